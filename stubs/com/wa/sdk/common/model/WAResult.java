// Stand-in for the com.wa.sdk SDK: a result code and message, with optional data.
package com.wa.sdk.common.model;

public class WAResult<T> {
    private int code;
    private String message;
    private T data;

    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public WAResult(int code, String message, T data) {
        this(code, message);
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
