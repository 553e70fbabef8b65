package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * Apps installed on the child device, for picking the apps of a category. Filled by Gson, so
 * field names are the JSON keys.
 */
public class InstallAppBlockerBean {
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
        private String app_name;
        private String m_icon;
        /**
         * 1 when the app belongs to the category being edited, 2 when not.
         */
        private int category_app_status;
        /**
         * Selection state of the list row; not sent by the server.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getM_icon() {
            return m_icon;
        }

        public int getCategory_app_status() {
            return category_app_status;
        }

        public void setCategory_app_status(int category_app_status) {
            this.category_app_status = category_app_status;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Not transient, so Gson also writes "check" if this bean is ever turned back into JSON.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
