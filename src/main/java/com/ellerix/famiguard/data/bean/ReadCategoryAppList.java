package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * One app category with its schedule and apps, as read for editing. Filled by Gson, so field
 * names are the JSON keys.
 */
public class ReadCategoryAppList {
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String category_name;
        /**
         * "HH:mm"; empty when the category has no time window.
         */
        private String category_start_time;
        /**
         * Same "HH:mm" format as category_start_time.
         */
        private String category_end_time;
        /**
         * Daily allowance, "HH:mm".
         */
        private String category_duration;
        /**
         * Comma-joined day numbers, 0 for Sunday.
         */
        private String weeks;
        /**
         * The key is camelCase "appList", unlike the others. The field name must match it. Null
         * when absent.
         */
        private List<AppListBean> appList;

        public int getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_start_time() {
            return category_start_time;
        }

        public String getCategory_end_time() {
            return category_end_time;
        }

        /**
         * To get minutes, split on ':'. For example, "01:30" gives 1 * 60 + 30 = 90.
         */
        public String getCategory_duration() {
            return category_duration;
        }

        public String getWeeks() {
            return weeks;
        }

        public List<AppListBean> getAppList() {
            return appList;
        }

        public static class AppListBean {
            private int id;
            private String app_name;
            private String m_icon;

            public int getId() {
                return id;
            }

            public String getApp_name() {
                return app_name;
            }

            public String getM_icon() {
                return m_icon;
            }
        }
    }
}
