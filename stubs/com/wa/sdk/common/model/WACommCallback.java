// Stand-in for the com.wa.sdk SDK: a WACallback whose callbacks do nothing until overridden.
package com.wa.sdk.common.model;

public class WACommCallback<T> implements WACallback<T> {
    @Override
    public void onSuccess(int code, String message, T result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int code, String message, T result, Throwable throwable) {
    }
}
