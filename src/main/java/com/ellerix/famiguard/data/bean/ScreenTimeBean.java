package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * Screen-time settings of one child device: whether the screen is paused now and the list of lock
 * windows. Filled by Gson, so field names are the JSON keys.
 */
public class ScreenTimeBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 when the child's screen is paused (locked) now.
         */
        private int puse;
        /**
         * The key is camelCase "screenList"; renaming the field breaks the mapping. Null when
         * absent.
         */
        private List<ScreenListBean> screenList;

        public int getPuse() {
            return puse;
        }

        public List<ScreenListBean> getScreenList() {
            return screenList;
        }

        public static class ScreenListBean {
            private int id;
            /**
             * 1 on, 2 off.
             */
            private int enable;
            /**
             * "HH:mm".
             */
            private String start_time;
            /**
             * Same "HH:mm" format as start_time.
             */
            private String end_time;
            /**
             * Day names "Mon" to "Sun".
             */
            private List<String> weeks;

            public int getId() {
                return id;
            }

            public int getEnable() {
                return enable;
            }

            /**
             * Only 1 and 2 have a meaning. The 0 that Gson leaves for a missing key is neither.
             */
            public void setEnable(int enable) {
                this.enable = enable;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public List<String> getWeeks() {
                return weeks;
            }
        }
    }
}
