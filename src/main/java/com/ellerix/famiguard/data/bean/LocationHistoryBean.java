package com.ellerix.famiguard.data.bean;

/**
 * 定位历史
 * One place where the child device was: filled by Gson from the server's reply, date
 * "yyyy-MM-dd HH:mm:ss".
 */
public class LocationHistoryBean {
    private String address;
    private double latitude;
    private double longitude;
    private String date;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }
}
