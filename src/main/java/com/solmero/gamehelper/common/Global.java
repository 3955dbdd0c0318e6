/*
 * Holds an application-wide Context behind a weak reference, and initGlobal must set it before ctx
 * or Toast is used. Because the reference is weak, ctx can still return null after init once the
 * Context is collected.
 */
package com.solmero.gamehelper.common;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Global {

    private static WeakReference<Context> mContextWeakReference;

    public static void Toast(String message) {
        Toast.makeText(ctx(), message, Toast.LENGTH_SHORT).show();
        LogUtil.d(message);
    }

    public static Context ctx() {
        try {
            return mContextWeakReference.get();
        } catch (NullPointerException e) {
            LogUtil.e("ERROR!ERROR!ERROR! If you want to use Global class , Please invoke init ");
            return null;
        }
    }

    public static void initGlobal(Context context) {
        mContextWeakReference = new WeakReference<>(context);
    }
}
