// Stand-in for the pay SDK's payment listener (see README: stubs/).
package com.jcsdk.pay.listener;

import com.jcsdk.pay.entry.PayResult;

public interface JCPayListener {
    void onPayStart();

    void onPaySuccess(PayResult payResult);

    void onPayFailure(PayResult payResult);

    void onPayFinish(PayResult payResult);
}
