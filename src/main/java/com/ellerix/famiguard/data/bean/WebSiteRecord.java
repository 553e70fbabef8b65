/*
 * Holds a URL and two long time values, with no accessors.
 */
package com.ellerix.famiguard.data.bean;

public class WebSiteRecord {
    private String url;
    private long lastBrowseTime;
    private long unUploadTime;
}
