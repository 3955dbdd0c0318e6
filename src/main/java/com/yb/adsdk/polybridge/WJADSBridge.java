/*
 * Holds a global on/off switch for WJ ads and logs every change to it.
 */
package com.yb.adsdk.polybridge;

import com.yb.adsdk.polyutils.LogUtil;

public class WJADSBridge {
    public static boolean enable = true;

    public static void setEnable(boolean value) {
        enable = value;
        LogUtil.d("WJ ads enabled: " + value);
    }
}
