/*
 * Describes one geofence: an id, a week value, a name and address, a centre given as latitude and
 * longitude, start and end times kept as strings, and a float range. Setters return the bean for
 * chaining, except setEndTime, which returns void. toString emits the Gson JSON of all fields.
 */
package com.ellerix.famiguard.data.bean;

import com.google.gson.Gson;

public class ChildrenGeofenceBean {
    private String id;
    private int week;
    private String name;
    /**
     * The field name is capitalized, and Gson names JSON keys after fields, so it writes and reads
     * this key as "Address" while the accessors use getAddress and setAddress.
     */
    private String Address;
    private double latitude;
    private double longitude;
    private String startTime;
    private String endTime;
    /**
     * Stored as a float, while the coordinates are doubles. No unit conversion is done here.
     */
    private float range;

    /**
     * Arguments are stored as given, with no check on coordinate bounds or time format.
     */
    public ChildrenGeofenceBean(String id, int week, String name, String address, double latitude, double longitude, String startTime, String endTime, float range) {
        this.id = id;
        this.week = week;
        this.name = name;
        Address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.startTime = startTime;
        this.endTime = endTime;
        this.range = range;
    }

    public ChildrenGeofenceBean() {
    }

    public String getId() {
        return id;
    }

    public ChildrenGeofenceBean setId(String id) {
        this.id = id;
        return this;
    }

    public int getWeek() {
        return week;
    }

    public ChildrenGeofenceBean setWeek(int week) {
        this.week = week;
        return this;
    }

    public String getName() {
        return name;
    }

    public ChildrenGeofenceBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getAddress() {
        return Address;
    }

    public ChildrenGeofenceBean setAddress(String address) {
        Address = address;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public ChildrenGeofenceBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRange() {
        return range;
    }

    public ChildrenGeofenceBean setRange(float range) {
        this.range = range;
        return this;
    }

    public ChildrenGeofenceBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public ChildrenGeofenceBean setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
