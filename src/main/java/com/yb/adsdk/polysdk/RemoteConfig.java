/*
 * Holds the SDK's ad and payment settings as public static fields with local defaults, and
 * overwrites them from the Umeng remote config service. init turns auto update off and registers a
 * callback. When a fetch completes, the fetched config is activated. When activation completes,
 * initConfig copies each listed key into the static field of the same name by reflection, and then
 * the optional listener is told. Each value must pass a flag check first, so a missing, empty or,
 * for some keys, "0" value leaves the default in place. Other classes read the fields directly;
 * PayManager, for example, reads PAY_MODE and DEBUG_MODE.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import androidx.annotation.Keep;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.yb.adsdk.listener.RemoteConfigChangeListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ybad.Analytics;
import ybad.RemoteConfigItem;

@Keep
public class RemoteConfig {
    /**
     * Key descriptors walked by initConfig. Each item's name must exactly match a static field
     * declared in this class, or getDeclaredField throws and that key is only logged as an error.
     */
    private static List<RemoteConfigItem> configList = new ArrayList<>();
    /**
     * Single listener, notified after each activation once the fields have been refreshed.
     */
    private static RemoteConfigChangeListener listener;

    /**
     * Bit flags that RemoteConfigItem combines with |. FLAG_NON_ZERO is 1<<4 = 16, so both flags
     * together give 17 without overlapping.
     */
    public static final int FLAG_NON_EMPTY = 1;
    public static final int FLAG_NON_ZERO = FLAG_NON_EMPTY<<4;

    /**
     * Local defaults stay in use until a remote value passes checkValue. INTER_AD_GAP and
     * COUNT_DOWN default to Integer.MAX_VALUE and carry FLAG_NON_ZERO, so a remote "0" never
     * replaces them in initConfig.
     */
    public static int BANNER_REFRESH_TIME = 60000;
    public static int COOL_DOWN = 0;
    public static int INTER_AD_GAP = Integer.MAX_VALUE; //插屏间隔时间
    public static int COUNT_DOWN = Integer.MAX_VALUE;
    public static int LAUNCH_FREE_INTER = 0; // 开启减免插屏的次数
    public static int DAILY_FREE_INTER = 0; // 日减免
    public static int NOVICE_FREE_INTER = 0; // 新手期减免
    public static int INTERIMAGAE_COUNT_DOWN = Integer.MAX_VALUE;
    public static boolean DEBUG_MODE = false;
    public static boolean WJ_ENABLE = true;
    public static boolean NEED_PERMANENT_PRIVACY = false;
    public static int DESTORY_PERMANENT_PRIVACY_TIME = 0;
    public static boolean PAY_MODE = false; //充值模式

    /**
     * Ad keys start empty and are only replaced by non-empty remote strings.
     */
    public static String NAK = "";
    public static String IVK = "";//插屏广告key
    public static String RVK = "";//激励广告key
    public static String SK = "";//开屏广告key
    public static String BK = "";//banner广告key
    public static String NK = "";//原生广告key
    public static String IMK = "";
    public static boolean CRAZY_NETWORK_CHECKER = false;

    /**
     * Decides whether a remote value may overwrite its field. null always fails, and each flag bit
     * that is set adds one rejection. For example, flag 17 rejects both "" and "0", while flag 1
     * accepts "0".
     */
    private static boolean checkValue(String value,int flag)
    {
        if (value == null) return false;
        if ((flag&FLAG_NON_EMPTY) != 0 && value.equals("")) return false;
        if ((flag&FLAG_NON_ZERO) != 0 && value.equals("0")) return false;
        return true;
    }

    /**
     * Builds a one-line summary for logging; the labels use long names, while the values come from
     * the short fields.
     */
    public static String dumpParam()
    {
        return "[um_app_channel:"+InitManager.um_app_channel+"][INTER_VIDEO_KEY:"+IVK+"][REWARD_VIDEO_KEY:"+RVK
                +"][BANNER_KEY:"+BK+"][SPLASH_KEY:"+SK+"]";
    }

    public static void init() {

        Log.i("RemoteConfig","init");

        // With auto update off, new values only take effect through the explicit activeFetchConfig
        // call in onFetchComplete.
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false).build());
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                Log.i("RemoteConfig","onFetchComplete");
                //激活已拉取的最新配置
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                Log.i("RemoteConfig","onActiveComplete");
                // Fields are refreshed before the listener fires, so the listener already sees the
                // new values.
                initConfig();
                if (listener != null) {
                    listener.onActiveComplete();
                }
            }
        });

    }

    /**
     * Registers the descriptors, then for each one reads the remote string, looks up the static
     * field of the same name, and writes the converted value if checkValue allows it.
     */
    public static void initConfig()
    {
        configList.add(new RemoteConfigItem("BANNER_REFRESH_TIME","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("COOL_DOWN","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("INTER_AD_GAP","int",FLAG_NON_EMPTY|FLAG_NON_ZERO));
        configList.add(new RemoteConfigItem("COUNT_DOWN","int",FLAG_NON_EMPTY|FLAG_NON_ZERO));
        configList.add(new RemoteConfigItem("LAUNCH_FREE_INTER","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("INTERIMAGAE_COUNT_DOWN","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("DAILY_FREE_INTER","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NOVICE_FREE_INTER","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("DEBUG_MODE","bool",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("WJ_ENABLE","bool",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NEED_PERMANENT_PRIVACY","bool",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("DESTORY_PERMANENT_PRIVACY_TIME","int",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("PAY_MODE","bool",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NAK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("IVK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("RVK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("SK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("BK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("NK","string",FLAG_NON_EMPTY));
        configList.add(new RemoteConfigItem("IMK","string",FLAG_NON_EMPTY));

        // Each key has its own try, so one failing key is reported to Analytics and logged without
        // stopping the remaining keys.
        for(RemoteConfigItem item:configList){
            try {
                String value = UMRemoteConfig.getInstance().getConfigValue(item.name);
                Field f = RemoteConfig.class.getDeclaredField(item.name);
                if(checkValue(value,item.flag)) {
                    // A value such as "30000" becomes 30000. A value such as "abc" throws
                    // NumberFormatException, which is caught below, and the field keeps its
                    // previous value.
                    if(item.type.equals("int")) f.setInt(RemoteConfig.class,Integer.parseInt(value));
                    if(item.type.equals("string")) f.set(RemoteConfig.class,value);
                    // Only the exact lowercase strings change the field; "TRUE" or "1" pass
                    // checkValue but leave the value as it was.
                    if(item.type.equals("bool")){
                        if(value.equals("true")) f.set(RemoteConfig.class,true);
                        if(value.equals("false")) f.set(RemoteConfig.class,false);
                    }
                }
                // Logs the raw remote value next to the field's value after any update, so a
                // skipped key shows its unchanged local value.
                LogUtil.d(item.name+"|Remote:"+value+"|Local:"+f.get(RemoteConfig.class));
            } catch (Exception e) {
                Analytics.logError("RemoteConfigError",e.getMessage());
                Log.e("RemoteConfig","RemoteConfigError:",e);
            }
        }

    }

    /**
     * Assigns the same kind of fields with explicit per-key checks instead of reflection. All keys
     * share one try, so the first value that fails to parse stops the assignments after it.
     * LAUNCH_FREE_INTER is read from the HAPPY_TIMES key here, and the results are logged through
     * SDKBridge.getConfigValue.
     */
    public static void initConfig_old() {
        try {
            String BANNER_REFRESH_TIME_Value = UMRemoteConfig.getInstance().getConfigValue("BANNER_REFRESH_TIME");
            if(BANNER_REFRESH_TIME_Value != null && BANNER_REFRESH_TIME_Value.equals("") == false) BANNER_REFRESH_TIME = Integer.valueOf(BANNER_REFRESH_TIME_Value);

            String COOL_DOWN_Value = UMRemoteConfig.getInstance().getConfigValue("COOL_DOWN");
            if(COOL_DOWN_Value != null && COOL_DOWN_Value.equals("") == false) COOL_DOWN = Integer.valueOf(COOL_DOWN_Value);

            String INTER_AD_GAP_Value = UMRemoteConfig.getInstance().getConfigValue("INTER_AD_GAP");
            // As with FLAG_NON_ZERO in initConfig, "0" is rejected, so the MAX_VALUE default
            // remains.
            if(INTER_AD_GAP_Value != null && INTER_AD_GAP_Value.equals("") == false && INTER_AD_GAP_Value.equals("0") == false) INTER_AD_GAP = Integer.valueOf(INTER_AD_GAP_Value);

            String COUNT_DOWN_Value = UMRemoteConfig.getInstance().getConfigValue("COUNT_DOWN");
            if(COUNT_DOWN_Value != null && COUNT_DOWN_Value.equals("") == false && COUNT_DOWN_Value.equals("0") == false) COUNT_DOWN = Integer.valueOf(COUNT_DOWN_Value);

            String HAPPY_TIMES_Value = UMRemoteConfig.getInstance().getConfigValue("HAPPY_TIMES");
            if(HAPPY_TIMES_Value != null && HAPPY_TIMES_Value.equals("") == false) LAUNCH_FREE_INTER = Integer.valueOf(HAPPY_TIMES_Value);

            String NAK_Value = UMRemoteConfig.getInstance().getConfigValue("NAK");
            if(NAK_Value != null && NAK_Value.equals("") == false) NAK = NAK_Value;

            String IVK_Value = UMRemoteConfig.getInstance().getConfigValue("IVK");
            if(IVK_Value != null && IVK_Value.equals("") == false) IVK = IVK_Value;

            String RVK_Value = UMRemoteConfig.getInstance().getConfigValue("RVK");
            if(RVK_Value != null && RVK_Value.equals("") == false) RVK = RVK_Value;

            String SK_Value = UMRemoteConfig.getInstance().getConfigValue("SK");
            if(SK_Value != null && SK_Value.equals("") == false) SK = SK_Value;

            String BK_Value = UMRemoteConfig.getInstance().getConfigValue("BK");
            if(BK_Value != null && BK_Value.equals("") == false) BK = BK_Value;

            String NK_Value = UMRemoteConfig.getInstance().getConfigValue("NK");
            if(NK_Value != null && NK_Value.equals("") == false) NK = NK_Value;

            LogUtil.d("BANNER_REFRESH_TIME:"+SDKBridge.getConfigValue("BANNER_REFRESH_TIME"));
            LogUtil.d("COUNT_DOWN:"+SDKBridge.getConfigValue("COUNT_DOWN"));
            LogUtil.d("COOL_DOWN:"+SDKBridge.getConfigValue("COOL_DOWN"));
            LogUtil.d("INTER_AD_GAP:"+SDKBridge.getConfigValue("INTER_AD_GAP"));
            LogUtil.d("HAPPY_TIMES:"+SDKBridge.getConfigValue("HAPPY_TIMES"));
            LogUtil.d("NAK:"+SDKBridge.getConfigValue("NAK"));
            LogUtil.d("IVK:"+SDKBridge.getConfigValue("IVK"));
            LogUtil.d("RVK:"+SDKBridge.getConfigValue("RVK"));
            LogUtil.d("SK:"+SDKBridge.getConfigValue("SK"));
            LogUtil.d("BK:"+SDKBridge.getConfigValue("BK"));
            LogUtil.d("NK:"+SDKBridge.getConfigValue("NK"));

        } catch (Exception e) {
            Analytics.logError("RemoteConfigError",e.getMessage());
            Log.e("RemoteConfig",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; the null check in onActiveComplete means passing null stops
     * notifications.
     */
    public static void setListener(RemoteConfigChangeListener lr)
    {
        listener = lr;
    }



}
