package com.ellerix.common.data.bean.parent;

import com.ellerix.common.data.bean.BaseModel;

import java.util.List;

/**
 * One page of a child device's geofence events for a day.
 */
public class GeofenceReportModel extends BaseModel<GeofenceReportModel.Data> {

    public static class Data {
        /**
         * Null when the reply has no geofenceReports key, so check it before iterating.
         */
        private List<GeofenceReportsBean> geofenceReports;

        public List<GeofenceReportsBean> getGeofenceReports() {
            return geofenceReports;
        }

        /**
         * destination is the geofence's name, date "yyyy-MM-dd HH:mm:ss".
         */
        public static class GeofenceReportsBean {
            private String destination;
            /**
             * Text in that format; parse it before comparing or sorting.
             */
            private String date;

            public String getDestination() {
                return destination;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
