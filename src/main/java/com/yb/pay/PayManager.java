/*
 * Drives an optional paid ad-removal purchase. init is gated by RemoteConfig.PAY_MODE,
 * InitManager.SAFE_CITY and the user not already being a pay user; it runs once, starts the
 * JCPaySDK chain, and places a draggable pay button and a tips view on the host activity. Payment
 * setup is asynchronous: payInit's success callback calls payLogin, payLogin's success sets
 * loginSuccess, and pay refuses to run until then, restarting payInit instead. A successful
 * payment marks the user as paid, hides the button, stops the banner and disables WJADSBridge. The
 * static view fields tie viewInit to showTips, hideTips and closePayIcon.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.jcsdk.pay.JCPaySDK;
import com.jcsdk.pay.entry.LoginResult;
import com.jcsdk.pay.entry.PayResult;
import com.jcsdk.pay.listener.JCPayInitListener;
import com.jcsdk.pay.listener.JCPayListener;
import com.jcsdk.pay.listener.JCPayLoginListener;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.LogUtil;

import ybad.Analytics;
import ybad.DragView;
import ybad.PayOrder;

@Keep
public class PayManager {
    private static DragView mSonnyJackDragView;
    private static FrameLayout mLayoutTips;
    private static ImageView mImageView;
    /**
     * isInit makes init run once; loginSuccess is only ever set to true, by the payLogin callback,
     * and it gates pay.
     */
    private static boolean isInit = false;
    private static boolean loginSuccess = false;

    /**
     * Called from onPaySuccess. closePayIcon clears mImageView, so later calls leave the icon
     * alone.
     */
    public static void activePayUser() {
        InitManager.activePayUser();
        Analytics.reportPayUser();
        closePayIcon();
        SDKBridge.stopBanner();
        WJADSBridge.setEnable(false);
        LogUtil.exShowToast(SDKBridge.getUnityPlayerActivity(),"支付成功!!!");
    }
    public static void closePayIcon() {
        // mImageView is null before viewInit or after a close, so repeated calls do nothing. The
        // view is hidden, not removed.
        if(mImageView == null) return;
        mImageView.setVisibility(View.INVISIBLE);
        mImageView = null;
    }

    public static void hideTips() {
        // Does nothing when PAY_MODE is off or viewInit never ran.
        if (RemoteConfig.PAY_MODE == false) return;
        if(mLayoutTips == null) return;
        mLayoutTips.setVisibility(View.INVISIBLE);
    }

    /**
     * synchronized together with isInit stops two concurrent calls from both building the views.
     * isInit is set only after payInit and viewInit return, and the early returns leave it false,
     * so a later call can still succeed, for example once PAY_MODE is on.
     */
    public static synchronized void init(Activity mainActivity) {
        //充值模式开关
        if (RemoteConfig.PAY_MODE == false) return;
        if (InitManager.SAFE_CITY == false) return;
        if (InitManager.isPayUser()) return;
        if (isInit == true) return;
        if (mainActivity == null) return;
        payInit();
        viewInit(mainActivity);
        isInit = true;
    }

    public static void lostPayUser() {
        InitManager.lostPayUser();
    }

    public static void openPayActivity(Activity mainActivity) {
        Intent intent = new Intent(mainActivity, PayActivity.class);
        // Request code 0; the zero transition pairs with the zero exit animation in PayActivity.
        mainActivity.startActivityForResult(intent, 0);
        mainActivity.overridePendingTransition(0, 0); //取消过渡动画
    }

    public static void pay() {

        // Login has not completed, so this shows a toast and restarts the init-and-login chain.
        // The user must confirm again once loginSuccess is true.
        if (loginSuccess == false) {
            LogUtil.exShowToast(SDKBridge.getUnityPlayerActivity(), "支付功能初始化失败");
            payInit();
            return;
        }

        PayOrder order = new PayOrder();
        order.setAmount(9.9);
        order.setChannel("xinyue");
        order.setType(1);
        order.setProductId(InitManager.PAY_GOODS_PRODUCTId);
        order.setDescription("免广告服务");//商品描述
        // DEBUG_MODE from the remote config replaces the 9.9 amount with 0.01 and uses the test
        // product id.
        if (RemoteConfig.DEBUG_MODE) {
            order.setAmount(0.01);//测试模式1分钱
            order.setProductId("gb_test");
        }
        // Every callback captures the same order, so error messages and events all refer to this
        // one purchase.
        JCPaySDK.getInstance().pay(SDKBridge.getActivity(), order.payInfo, 1, new JCPayListener() {
            //支付失败
            @Override
            public void onPayFailure(PayResult payResult) {
                LogUtil.d("支付失败:"+payResult.msg);
                order.setErrorMsg(payResult.msg);
                Analytics.trackEvent("trackPayFail",order);
            }
            //支付完成
            @Override
            public void onPayFinish(PayResult payResult) {
                Analytics.trackEvent("trackPayFinish",order);
                LogUtil.d("支付完成");
            }
            //支付发起
            @Override
            public void onPayStart() {
                Analytics.trackEvent("trackPayStart",order);
                LogUtil.d("支付发起");
            }
            //支付成功
            @Override
            public void onPaySuccess(PayResult payResult) {
                Analytics.trackEvent("trackPaySuccess",order);
                LogUtil.d("支付成功!");
                // Only the success callback grants the paid state; onPayFinish only records an
                // event.
                activePayUser();
            }
        });
    }

    public static void payInit() {
        // A failure is only logged; nothing retries until pay is called again.
        JCPaySDK.getInstance().init(SDKBridge.getActivity(), InitManager.PAY_APP_ID, InitManager.PAY_OTHER_CHANNEL, "", new JCPayInitListener() {
            @Override
            public void failure(int i, String s) {
                Log.e("GBLog", "JC支付SDK初始化失败:" + s);
            }

            @Override
            public void success() {
                LogUtil.d("JC支付SDK初始化成功");
                payLogin();
            }
        });
    }

    public static void payLogin() {
        LogUtil.d("deviceId:" + SDKBridge.getDeviceId());
        // The device id is set as the user id before login, so a purchase is tied to the device.
        JCPaySDK.getInstance().setUserid(SDKBridge.getDeviceId());
        JCPaySDK.getInstance().login(SDKBridge.getActivity(), 1, new JCPayLoginListener() {
            @Override
            public void loginFailure(int i, String s) {
                Log.e("GBLog", "JC支付SDK登录失败:" + s);
            }

            @Override
            public void loginSuccess(LoginResult loginResult) {
                LogUtil.d("JC支付SDK登录成功");
                loginSuccess = true;
            }
        });
    }

    /**
     * Shows the tips for about 10 seconds: the timer runs 10000 ms with a 10000 ms interval, and
     * onFinish hides the tips again through hideTips.
     */
    public static void showTips() {
        if (RemoteConfig.PAY_MODE == false) return;
        if (InitManager.isPayUser()) return;
        if(mLayoutTips == null) return;
        mLayoutTips.setVisibility(View.VISIBLE);

        new CountDownTimer(10000,10000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideTips();
            }
        }.start();
    }

    public static void viewInit(Activity mainActivity) {
        // The click handler captures mainActivity, so PayActivity is always opened from the
        // activity passed to init.
        mImageView = new ImageView(mainActivity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageResource(R.drawable.yl_pay_icon);
        mImageView.setOnClickListener((v) -> {
            openPayActivity(mainActivity);
        });
        // 悬浮的支付按钮
        DragView.Builder builder = new DragView.Builder();
        builder.setActivity(mainActivity);
        builder.setDraggable(true);
        builder.setLeft(InitManager.PAY_BTN_POS_LEFT);
        builder.setTop(InitManager.PAY_BTN_POS_TOP);
        builder.setAdsorb(false);
        builder.setVibrate(false);
        builder.setSize(InitManager.PAY_BTN_SIZE);
        builder.setView(mImageView);
        mSonnyJackDragView = builder.build();

        // The layout is inflated with a null parent, so yl_pay_tips sits inside the inflated root.
        // It is detached below because a view that already has a parent cannot be added to another
        // container.
        mLayoutTips = mainActivity.getLayoutInflater().inflate(R.layout.yl_content_pay_tips, null).findViewById(R.id.yl_pay_tips);

        // 提示视图先从布局中移出, 再放入悬浮容器
        ViewGroup vg = (ViewGroup) mLayoutTips.getParent();
        vg.removeView(mLayoutTips);
        DragView.Builder builder_tips = new DragView.Builder();
        builder_tips.setActivity(mainActivity);
        builder_tips.setDraggable(true);
        builder_tips.setLeft(InitManager.PAY_BTN_POS_LEFT);
        // The tips' top is twice the button's; for example, 100 becomes 200. Alpha 0.1666f and
        // scale 0.5f are handed to DragView.
        builder_tips.setTop(InitManager.PAY_BTN_POS_TOP * 2.0f);
        builder_tips.setAdsorb(false);
        builder_tips.setVibrate(false);
        builder_tips.setAlpha(0.1666f);
        builder_tips.setScale(0.5f);
        builder_tips.setView(mLayoutTips);
        // This DragView is not stored, unlike the button's; mLayoutTips keeps the reference that
        // showTips and hideTips use.
        builder_tips.build();
        // Starts hidden; only showTips reveals it.
        mLayoutTips.setVisibility(View.INVISIBLE);

        LogUtil.d("支付UI初始化成功");
    }


}
