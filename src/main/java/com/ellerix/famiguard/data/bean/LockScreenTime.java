package com.ellerix.famiguard.data.bean;

/**
 * Reply to the pause (lock screen now) request. Unlike BaseBean, msg is an object holding the
 * message text.
 */
public class LockScreenTime {
    private int code;
    /**
     * Gson throws here if the server sends msg as a plain string, because it expects a JSON
     * object.
     */
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
