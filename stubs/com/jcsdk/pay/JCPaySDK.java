// Stand-in for the pay SDK, a billing service (see README: stubs/). No payment is ever made: pay()
// answers unpaid, unless a test's own call to answerPaid(true) sets it to answer paid.
package com.jcsdk.pay;

import android.app.Activity;

import com.jcsdk.pay.entry.LoginResult;
import com.jcsdk.pay.entry.PayResult;
import com.jcsdk.pay.listener.JCPayInitListener;
import com.jcsdk.pay.listener.JCPayListener;
import com.jcsdk.pay.listener.JCPayLoginListener;

import org.json.JSONObject;

public class JCPaySDK {
    private static final JCPaySDK INSTANCE = new JCPaySDK();

    private boolean initialized;
    private String userId;
    private boolean answerPaid;

    public static JCPaySDK getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether pay() answers paid. */
    public void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void init(Activity activity, String appId, String channel, String extra, JCPayInitListener listener) {
        initialized = true;
        listener.success();
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public void login(Activity activity, int type, JCPayLoginListener listener) {
        if (!initialized) {
            listener.loginFailure(-1, "not initialized");
            return;
        }
        listener.loginSuccess(new LoginResult(userId));
    }

    public void pay(Activity activity, JSONObject payInfo, int type, JCPayListener listener) {
        listener.onPayStart();
        if (answerPaid) {
            PayResult result = new PayResult("paid " + payInfo);
            listener.onPaySuccess(result);
            listener.onPayFinish(result);
        } else {
            listener.onPayFailure(new PayResult("stand-in: no payment service, not paid"));
        }
    }
}
