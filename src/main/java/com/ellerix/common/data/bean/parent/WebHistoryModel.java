package com.ellerix.common.data.bean.parent;

import com.ellerix.common.data.bean.BaseModel;

import java.util.List;

/**
 * One page of a child device's visited websites for a day.
 */
public class WebHistoryModel extends BaseModel<WebHistoryModel.Data> {

    public static class Data {
        /**
         * Null when the reply has no webActivity key; Gson matches it by name.
         */
        private List<WebActivityBean> webActivity;

        public List<WebActivityBean> getWebActivity() {
            return webActivity;
        }

        /**
         * date is "yyyy-MM-dd HH:mm:ss", duration whole seconds as text.
         */
        public static class WebActivityBean {
            private String website;
            private String icon;
            private String date;
            /**
             * Text, not a number: "125" is 2 minutes 5 seconds.
             */
            private String duration;

            public String getWebsite() {
                return website;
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
