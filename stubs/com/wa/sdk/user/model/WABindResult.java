// Stand-in for the com.wa.sdk SDK: the result of binding an account.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WABindResult extends WAResult {
    public WABindResult(int code, String message) {
        super(code, message);
    }
}
