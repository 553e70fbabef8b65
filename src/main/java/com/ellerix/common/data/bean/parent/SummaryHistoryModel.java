package com.ellerix.common.data.bean.parent;

import com.ellerix.common.data.bean.BaseModel;

import java.util.List;

/**
 * One page of all of a child device's activities for a day, newest first.
 */
public class SummaryHistoryModel extends BaseModel<SummaryHistoryModel.Data> {

    public static class Data {
        /**
         * Null when the reply has no activitySummary key. Entries of all four kinds are mixed in
         * one list.
         */
        private List<ActivitySummaryBean> activitySummary;

        public List<ActivitySummaryBean> getActivitySummary() {
            return activitySummary;
        }

        /**
         * type is "AppActivity", "WebActivity", "LocationHistory" or "GeofenceReports"; only the
         * fields of that kind are set.
         */
        public static class ActivitySummaryBean {
            /**
             * Read this first. The fields of other kinds are null; for example, website is null on
             * an "AppActivity" entry and name on a "WebActivity" entry.
             */
            private String type;
            private String name;
            private String website;
            private String address;
            private String destination;
            private String icon;
            private String date;
            private String duration;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getWebsite() {
                return website;
            }

            public String getAddress() {
                return address;
            }

            public String getDestination() {
                return destination;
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
