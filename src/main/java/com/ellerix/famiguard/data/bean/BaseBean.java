package com.ellerix.famiguard.data.bean;

/**
 * Plain server reply with only a code and a message. Filled by Gson, so field names are the JSON
 * keys.
 */
public class BaseBean {
    /**
     * Stays 0 when the reply has no "code" key.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
