package com.ellerix.famiguard.data.bean;

/**
 * An app of this device already uploaded to the server, kept so its name and icon URL need not be
 * looked up again.
 */
public class UploadAppBean {
    /**
     * Boxed Long, so a bean not yet stored can have a null id.
     */
    private Long id;

    private String appName;

    private String packageName;

    private String pictureUrl;

    /**
     * Arguments follow the field order. The three Strings can be swapped without a compile error.
     */
    public UploadAppBean(Long id, String appName, String packageName, String pictureUrl) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.pictureUrl = pictureUrl;
    }

    public UploadAppBean() {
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

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
