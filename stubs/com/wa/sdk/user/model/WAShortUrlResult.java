// Stand-in for the com.wa.sdk SDK: the answer of the user-center notice.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WAShortUrlResult extends WAResult {
    public WAShortUrlResult(int code, String message) {
        super(code, message);
    }
}
