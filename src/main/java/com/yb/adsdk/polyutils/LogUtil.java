/*
 * Logs under its own tag and shows short toasts from any thread.
 */
package com.yb.adsdk.polyutils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
    private static final String TAG = "GBLog";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void exShowToast(Activity activity, String message) {
        // Toasts must be made on the UI thread, so the call is posted through the activity.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
