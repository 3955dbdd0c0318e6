// Stand-in for the pay SDK's result of a payment (see README: stubs/).
package com.jcsdk.pay.entry;

public class PayResult {
    public String msg;

    public PayResult(String msg) {
        this.msg = msg;
    }
}
