package com.ellerix.common.data.bean.parent;

import com.ellerix.common.data.bean.BaseModel;

import java.util.List;

/**
 * One page of a child device's app use for a day.
 */
public class AppHistoryModel extends BaseModel<AppHistoryModel.Data> {

    public static class Data {
        /**
         * Gson fills fields by their JSON key names, so renaming one leaves it null. It is null
         * when the reply has no appActivity key.
         */
        private List<AppActivityBean> appActivity;

        public List<AppActivityBean> getAppActivity() {
            return appActivity;
        }

        /**
         * date is "yyyy-MM-dd HH:mm:ss", duration whole seconds as text, icon an image URL.
         */
        public static class AppActivityBean {
            private String name;
            private String icon;
            private String date;
            /**
             * Text, not a number: "90" is a minute and a half. Parse it before doing arithmetic.
             */
            private String duration;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDate() {
                return date;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
