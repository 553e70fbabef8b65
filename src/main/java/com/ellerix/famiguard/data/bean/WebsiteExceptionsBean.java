package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * The URL exception list of a child device. Filled by Gson, so field names are the JSON keys.
 */
public class WebsiteExceptionsBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no "data" key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String url;
        /**
         * 2 allows the site, any other value blocks it.
         */
        private int enable;
        /**
         * Selection state of the list row; not sent by the server.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The 0 that Gson leaves for a missing key counts as blocked.
         */
        public int getEnable() {
            return enable;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Not transient, so Gson also writes "check" if the bean is turned back into JSON.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
