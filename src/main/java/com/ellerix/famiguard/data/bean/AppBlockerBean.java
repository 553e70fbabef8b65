package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * App-blocker settings of a child device: the app categories and the apps in no category. Filled
 * by Gson, so field names are the JSON keys.
 */
public class AppBlockerBean {
    /**
     * code and msg are the reply status; the settings themselves are in data.
     */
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
         * Either list is null when the JSON lacks its key.
         */
        private List<CategoryBean> category;
        private List<NoCategoryBean> noCategory;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<NoCategoryBean> getNoCategory() {
            return noCategory;
        }

        public static class CategoryBean {
            private int id;
            private String category_name;
            /**
             * 1 on, 2 off.
             */
            private int category_status;
            /**
             * 1 for a built-in category, which cannot be deleted.
             */
            private int is_system;
            /**
             * The category's schedule, as on NoCategoryBean; the duration is "HH:mm".
             */
            private String weeks;
            private String category_start_time;
            private String category_end_time;
            private String category_duration;
            private List<AppListBean> appList;
            /**
             * Selection state of the list row; not sent by the server.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public int getCategory_status() {
                return category_status;
            }

            public int getIs_system() {
                return is_system;
            }

            public String getWeeks() {
                return weeks;
            }

            public String getCategory_start_time() {
                return category_start_time;
            }

            public String getCategory_end_time() {
                return category_end_time;
            }

            public String getCategory_duration() {
                return category_duration;
            }

            public List<AppListBean> getAppList() {
                return appList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Apps of a category carry only their package and icon, with no name or schedule of
             * their own; the category's schedule applies to them.
             */
            public static class AppListBean {
                private String m_icon;
                private String package_name;

                public String getPackage_name() {
                    return package_name;
                }

                public String getM_icon() {
                    return m_icon;
                }
            }
        }

        /**
         * An app in no category, with its own status, schedule and allowance.
         */
        public static class NoCategoryBean {
            private int id;
            private String app_name;
            private String package_name;
            private String m_icon;
            /**
             * 1 on, 2 off.
             */
            private int status;
            /**
             * Comma-joined day numbers, 0 for Sunday, e.g. "0,1,2".
             */
            private String weeks;
            private String start_time;
            private String end_time;
            /**
             * "HH:mm".
             */
            private String time_allowance;

            public int getId() {
                return id;
            }

            public String getApp_name() {
                return app_name;
            }

            public String getPackage_name() {
                return package_name;
            }

            public String getM_icon() {
                return m_icon;
            }

            public int getStatus() {
                return status;
            }

            public String getWeeks() {
                return weeks;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getTime_allowance() {
                return time_allowance;
            }
        }
    }
}
