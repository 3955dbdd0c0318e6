/*
 * Holds pay settings as static fields and records whether this install belongs to a paying user.
 * That record is one boolean in private SharedPreferences, opened through the activity SDKBridge
 * stored, so every call needs SDKBridge.init first. activePayUser sets it, lostPayUser removes it,
 * and isPayUser reads it with false as the default.
 */
package com.yb.adsdk.polysdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.yb.adsdk.polybridge.SDKBridge;

@Keep
public class InitManager {
    private static final String PREFS = "yb_adsdk";
    private static final String KEY_PAY_USER = "pay_user";

    // Nothing in this project checks a city.
    public static boolean SAFE_CITY = true;
    public static String PAY_APP_ID = "";
    public static String PAY_OTHER_CHANNEL = "";
    public static String PAY_GOODS_PRODUCTId = "no_ads";
    public static String um_app_channel = "";
    // Position of the floating pay button, as a fraction of the screen, and its size in dp.
    public static float PAY_BTN_POS_LEFT = 0.0f;
    public static float PAY_BTN_POS_TOP = 0.3f;
    public static int PAY_BTN_SIZE = 60;

    private static SharedPreferences prefs() {
        return SDKBridge.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void activePayUser() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following isPayUser already sees true.
        prefs().edit().putBoolean(KEY_PAY_USER, true).apply();
    }

    public static void lostPayUser() {
        // Removing the key, rather than writing false, makes isPayUser fall back to its default of
        // false.
        prefs().edit().remove(KEY_PAY_USER).apply();
    }

    public static boolean isPayUser() {
        return prefs().getBoolean(KEY_PAY_USER, false);
    }
}
