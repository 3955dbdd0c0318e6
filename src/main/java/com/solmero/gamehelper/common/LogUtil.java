/*
 * Sends debug and error messages to the Android log under one shared tag, so all of this helper's
 * output can be filtered together.
 */
package com.solmero.gamehelper.common;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GameHelper";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        // valueOf writes the text "null" for a throwable without a message, and passing the
        // throwable also logs its stack trace.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
