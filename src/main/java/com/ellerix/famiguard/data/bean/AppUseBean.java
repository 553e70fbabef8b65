/*
 * Describes one app-usage upload entry and its progress through STATUS_ACTION, STATUS_SUCCESS and
 * STATUS_FAIL (0, 1 and 2). parse is the factory that builds an entry from an AppRecordBean,
 * stamping the current device id and a fresh random key. The rest are plain accessors.
 */
package com.ellerix.famiguard.data.bean;

import com.ellerix.famiguard.util.DeviceUtils;

import java.util.UUID;

/**
 * 应用使用记录
 */
public class AppUseBean {

    /**
     * Each value is derived from the one before, so inserting a state between two of them shifts
     * every later value.
     */
    public static final int STATUS_ACTION = 0;
    public static final int STATUS_SUCCESS = STATUS_ACTION + 1;
    public static final int STATUS_FAIL = STATUS_SUCCESS + 1;

    private Long id;

    private String appName;

    private long lastUploadTime;

    private String pictureUrl;

    private long unUploadTime;

    private String deviceId;

    private String packageName;

    private String useKey;

    /**
     * Holds one of the STATUS_ constants. A bean from the no-argument constructor starts at 0,
     * which equals STATUS_ACTION.
     */
    private int status;


    public AppUseBean(Long id, String appName, long lastUploadTime, String pictureUrl,
                      long unUploadTime, String deviceId, String packageName, String useKey, int status) {
        this.id = id;
        this.appName = appName;
        this.lastUploadTime = lastUploadTime;
        this.pictureUrl = pictureUrl;
        this.unUploadTime = unUploadTime;
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.useKey = useKey;
        this.status = status;
    }

    public AppUseBean() {
    }


    /**
     * Copies name, picture, package and unuploaded time from the record, but fills lastUploadTime
     * from the record's last use time. Every call draws a new random UUID as useKey, so two calls
     * on the same record give two entries with different keys. id stays null and status starts at
     * STATUS_ACTION. A null record throws NullPointerException.
     */
    public static AppUseBean parse(AppRecordBean recordBean) {
        AppUseBean appUseBean = new AppUseBean();
        appUseBean.setAppName(recordBean.getAppName());
        appUseBean.setLastUploadTime(recordBean.getLastUseTime());
        appUseBean.setPictureUrl(recordBean.getPictureUrl());
        appUseBean.setUnUploadTime(recordBean.getUnUploadTime());
        appUseBean.setDeviceId(DeviceUtils.getDeviceId());
        appUseBean.setPackageName(recordBean.getPackageName());
        appUseBean.setUseKey(UUID.randomUUID().toString());
        appUseBean.setStatus(STATUS_ACTION);
        return appUseBean;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getLastUploadTime() {
        return this.lastUploadTime;
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getUnUploadTime() {
        return this.unUploadTime;
    }

    public void setUnUploadTime(long unUploadTime) {
        this.unUploadTime = unUploadTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getUseKey() {
        return this.useKey;
    }


    public void setUseKey(String useKey) {
        this.useKey = useKey;
    }
}
