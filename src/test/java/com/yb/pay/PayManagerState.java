/*
 * Clears PayManager's private isInit and loginSuccess flags by reflection and makes the pay SDK
 * answer unpaid.
 */
package com.yb.pay;

import com.jcsdk.pay.JCPaySDK;

import java.lang.reflect.Field;

/** Clears the pay set-up's static state, so that each test starts as a newly launched game. */
public class PayManagerState {
    public static void reset() throws Exception {
        for (String name : new String[] {"isInit", "loginSuccess"}) {
            Field field = PayManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, false);
        }
        JCPaySDK.getInstance().answerPaid(false);
    }
}
