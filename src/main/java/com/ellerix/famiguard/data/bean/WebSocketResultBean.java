package com.ellerix.famiguard.data.bean;

/**
 * Result a child device sends back through the websocket relay, parsed from the message's data
 * string.
 */
public class WebSocketResultBean {
    /**
     * JSON key "isenable"; Gson leaves false when the key is absent.
     */
    private boolean isenable;

    public boolean isIsenable() {
        return isenable;
    }
}
