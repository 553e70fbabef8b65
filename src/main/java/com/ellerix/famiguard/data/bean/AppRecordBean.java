/*
 * Records one app's usage: identity fields (type, third-party flag, name, package, picture URL),
 * the day of use, accumulated use time, time not yet uploaded and the last use moment. Its setters
 * are chainable. The two time stamps are epoch milliseconds, since toString wraps them in
 * java.sql.Date and formats useDate as a day and lastUseTime to the minute through DateUtils.
 * AppUseBean.parse reads the name, picture, package, last use and unuploaded time from a record to
 * build an upload entry.
 */
package com.ellerix.famiguard.data.bean;

import com.ellerix.famiguard.util.DateUtils;

import java.sql.Date;

public class AppRecordBean {
    private Long id;

    private String type;

    private boolean isThirdApp;

    private String appName;

    private String packageName;

    private String pictureUrl;

    private long useDate;

    private long useTotalTime;

    private long unUploadTime;

    private long lastUseTime;

    public AppRecordBean(Long id, String type, boolean isThirdApp, String appName, String packageName,
                         String pictureUrl, long useDate, long useTotalTime, long unUploadTime,
                         long lastUseTime) {
        this.id = id;
        this.type = type;
        this.isThirdApp = isThirdApp;
        this.appName = appName;
        this.packageName = packageName;
        this.pictureUrl = pictureUrl;
        this.useDate = useDate;
        this.useTotalTime = useTotalTime;
        this.unUploadTime = unUploadTime;
        this.lastUseTime = lastUseTime;
    }

    public AppRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public AppRecordBean setId(Long id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public AppRecordBean setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * isThirdApp/setThirdApp and getIsThirdApp/setIsThirdApp below both read and write this same
     * field, so either pair can be used.
     */
    public boolean isThirdApp() {
        return isThirdApp;
    }

    public AppRecordBean setThirdApp(boolean thirdApp) {
        isThirdApp = thirdApp;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppRecordBean setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppRecordBean setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public AppRecordBean setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    public long getUseDate() {
        return useDate;
    }

    public AppRecordBean setUseDate(long useDate) {
        this.useDate = useDate;
        return this;
    }

    public long getUseTotalTime() {
        return useTotalTime;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain. Use
     * addUseTotalTime to add to the running total instead of replacing it.
     */
    public void setUseTotalTime(long useTotalTime) {
        this.useTotalTime = useTotalTime;
    }

    /**
     * Adds to the total rather than replacing it: a total of 600 plus an increment of 120 gives
     * 720. The increment is added as given, with no unit conversion.
     */
    public AppRecordBean addUseTotalTime(long increment) {
        this.useTotalTime += increment;
        return this;
    }

    public long getUnUploadTime() {
        return unUploadTime;
    }

    public AppRecordBean setUnUploadTime(long unUploadTime) {
        this.unUploadTime = unUploadTime;
        return this;
    }

    public boolean getIsThirdApp() {
        return this.isThirdApp;
    }

    public AppRecordBean setIsThirdApp(boolean isThirdApp) {
        this.isThirdApp = isThirdApp;
        return this;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public AppRecordBean setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
        return this;
    }

    @Override
    public String toString() {
        return "AppRecordBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", isThirdApp=" + isThirdApp +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", useDate=" + DateUtils.format(new Date(useDate), "yyyy-MM-dd") +
                ", useTotalTime=" + useTotalTime +
                ", unUploadTime=" + unUploadTime +
                ", lastUseTime=" + DateUtils.format(new Date(lastUseTime), "yyyy-MM-dd HH:mm") +
                '}';
    }
}
