/*
 * Callback that remote config calls once its values are active; SDKBridge uses it to start pay
 * set-up.
 */
package com.yb.adsdk.listener;

public interface RemoteConfigChangeListener {
    void onActiveComplete();
}
