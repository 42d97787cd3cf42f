// Stand-in for the com.wa.sdk SDK: the parameters its server gives the client.
package com.wa.sdk.wa.core;

import com.wa.sdk.wa.core.model.WAParameterResult;

public class WASdkOnlineParameter {
    private static final WASdkOnlineParameter INSTANCE = new WASdkOnlineParameter();
    private final WAParameterResult clientParameter = new WAParameterResult();

    public static WASdkOnlineParameter getInstance() {
        return INSTANCE;
    }

    public WAParameterResult getClientParameter() {
        return clientParameter;
    }
}
