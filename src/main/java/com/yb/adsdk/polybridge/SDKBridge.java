/*
 * Static entry point for a game. init stores the game's activity for the rest of the SDK, then
 * starts remote config with a listener that runs PayManager.init once config is active. The later
 * getters read through that stored activity or through remote config, so they need init first.
 */
package com.yb.adsdk.polybridge;

import android.app.Activity;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.umeng.cconfig.UMRemoteConfig;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayManager;

@Keep
public class SDKBridge {
    private static Activity activity;
    // No banner ad exists in this project: stopping one only keeps that it was asked for.
    public static boolean bannerStopped = false;

    /** The one call a game makes at launch, with its activity. */
    public static void init(Activity gameActivity) {
        activity = gameActivity;
        // The listener is set before RemoteConfig.init so it is in place whenever config turns
        // active; the tests find pay set-up done once the main looper has idled.
        RemoteConfig.setListener(() -> PayManager.init(gameActivity));
        RemoteConfig.init();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Activity getUnityPlayerActivity() {
        return activity;
    }

    /**
     * Call only after init, since it reads through the stored activity, which is null until then.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getConfigValue(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }

    public static void stopBanner() {
        bannerStopped = true;
        LogUtil.d("banner stopped");
    }
}
