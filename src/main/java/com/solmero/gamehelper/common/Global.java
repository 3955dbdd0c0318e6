package com.solmero.gamehelper.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Global {

    /**
     * Held weakly so the context can still be garbage-collected. ctx() then returns null, as it
     * also does before initGlobal.
     */
    private static WeakReference<Context> mContextWeakReference;

    @SuppressLint("WrongConstant")
    public static void Toast(String message) {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(ctx(), message, 0).show();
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

    public static void initGlobal(Context contextWeakReference) {
        mContextWeakReference = new WeakReference<>(contextWeakReference);
    }
}
