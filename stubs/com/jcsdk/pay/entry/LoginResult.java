// Stand-in for the pay SDK's result of a login (see README: stubs/).
package com.jcsdk.pay.entry;

public class LoginResult {
    public String userId;

    public LoginResult(String userId) {
        this.userId = userId;
    }
}
