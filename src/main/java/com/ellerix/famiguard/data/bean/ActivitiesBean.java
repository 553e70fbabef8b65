package com.ellerix.famiguard.data.bean;

import com.ellerix.common.data.bean.parent.AppHistoryModel;
import com.ellerix.common.data.bean.parent.GeofenceReportModel;
import com.ellerix.common.data.bean.parent.SummaryHistoryModel;
import com.ellerix.common.data.bean.parent.WebHistoryModel;

/**
 * One row of the activity history lists, built from a record of any of the history replies. The
 * type tells the adapters which of the other fields the row shows.
 */
public class ActivitiesBean {
    /**
     * "AppActivity", "WebActivity", "LocationHistory" or "GeofenceReports".
     */
    private String type;
    private String name;
    private String website;
    private String address;
    private String destination;
    /**
     * Date and time of the record.
     */
    private String date;
    /**
     * Seconds, as a number in text.
     */
    private String duration;
    /**
     * URL of the app or site icon.
     */
    private String icon;

    /**
     * The fields a row's type does not use stay null; for a web row these are name, address and
     * destination.
     */
    public ActivitiesBean(WebHistoryModel.Data.WebActivityBean bean) {
        type = "WebActivity";
        website = bean.getWebsite();
        date = bean.getDate();
        duration = bean.getDuration();
        icon = bean.getIcon();
    }

    public ActivitiesBean(AppHistoryModel.Data.AppActivityBean bean) {
        type = "AppActivity";
        name = bean.getName();
        date = bean.getDate();
        duration = bean.getDuration();
        icon = bean.getIcon();
    }

    /**
     * A summary record names its own type.
     */
    public ActivitiesBean(SummaryHistoryModel.Data.ActivitySummaryBean bean) {
        // A summary record may be of any of the four types, so every field is copied and those its
        // type does not use may be null.
        type = bean.getType();
        name = bean.getName();
        website = bean.getWebsite();
        address = bean.getAddress();
        destination = bean.getDestination();
        date = bean.getDate();
        duration = bean.getDuration();
        icon = bean.getIcon();
    }

    /**
     * Geofence and location rows carry no name, duration or icon; those getters return null for
     * them.
     */
    public ActivitiesBean(GeofenceReportModel.Data.GeofenceReportsBean bean) {
        type = "GeofenceReports";
        destination = bean.getDestination();
        date = bean.getDate();
    }

    public ActivitiesBean(LocationHistoryBean bean) {
        type = "LocationHistory";
        address = bean.getAddress();
        date = bean.getDate();
    }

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

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }
}
