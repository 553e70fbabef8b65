package com.ellerix.common.data.bean;

/**
 * Reply envelope of the app's server: {"code":200,"msg":"…","data":…}; 200 means success.
 */
public class BaseModel<T> {
    /**
     * Stays 0 when the reply has no code, so it never reads as success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
