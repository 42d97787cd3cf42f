// Stand-in for the com.wa.sdk SDK: a signed-in account.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

public class WALoginResult extends WAResult {
    private final String userId;
    private final String token;

    public WALoginResult(String userId, String token) {
        super(WACallback.CODE_SUCCESS, "ok");
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "WALoginResult{userId='" + userId + "', token='" + token + "'}";
    }
}
