// Stand-in for the pay SDK's init listener (see README: stubs/).
package com.jcsdk.pay.listener;

public interface JCPayInitListener {
    void failure(int code, String msg);

    void success();
}
