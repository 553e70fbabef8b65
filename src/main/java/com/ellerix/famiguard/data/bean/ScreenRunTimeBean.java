/*
 * Holds a week number with start and end time strings. Its setters return this so calls chain, as
 * in new ScreenRunTimeBean().setWeek(1).setEndTime(end).
 */
package com.ellerix.famiguard.data.bean;

import com.google.gson.Gson;

public class ScreenRunTimeBean {

    private int week;
    private String staringTime;
    private String endTime;

    public ScreenRunTimeBean(int week, String staringTime, String endTime) {
        this.week = week;
        this.staringTime = staringTime;
        this.endTime = endTime;
    }

    public ScreenRunTimeBean() {

    }

    public int getWeek() {
        return week;
    }

    public ScreenRunTimeBean setWeek(int week) {
        this.week = week;
        return this;
    }

    public String getStaringTime() {
        return staringTime;
    }

    public ScreenRunTimeBean setStaringTime(String staringTime) {
        this.staringTime = staringTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public ScreenRunTimeBean setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Builds a new Gson on each call and returns JSON keyed week, staringTime and endTime. Default
     * Gson omits null fields, so an unset end time is left out rather than written as null.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
