// Stand-in for the pay SDK's login listener (see README: stubs/).
package com.jcsdk.pay.listener;

import com.jcsdk.pay.entry.LoginResult;

public interface JCPayLoginListener {
    void loginFailure(int code, String msg);

    void loginSuccess(LoginResult loginResult);
}
