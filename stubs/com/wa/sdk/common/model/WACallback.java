// Stand-in for the com.wa.sdk SDK: the callback of every SDK call.
package com.wa.sdk.common.model;

public interface WACallback<T> {
    int CODE_SUCCESS = 200;

    void onSuccess(int code, String message, T result);

    void onCancel();

    void onError(int code, String message, T result, Throwable throwable);
}
