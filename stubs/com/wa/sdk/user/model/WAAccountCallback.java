// Stand-in for the com.wa.sdk SDK: what the account manager answers.
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public interface WAAccountCallback {
    void onLoginAccountChanged(WALoginResult result);

    void onRealNameAuthChanged(WAResult<WACertificationInfo> result);

    void onBoundAccountChanged(boolean binding, WABindResult result);
}
