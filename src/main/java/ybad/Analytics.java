/*
 * Each report writes its name to the log, and trackEvent adds the order's JSON details.
 */
package ybad;

import android.util.Log;

/** No analytics service is part of this project: each event is written to the log. */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void reportPayUser() {
        Log.i(TAG, "reportPayUser");
    }

    public static void trackEvent(String name, PayOrder order) {
        // order must not be null; its payInfo is printed through JSONObject's toString.
        Log.i(TAG, name + " " + order.payInfo);
    }

    public static void logError(String name, String message) {
        Log.e(TAG, name + " " + message);
    }
}
