/*
 * Carries a child device's activity snapshot: when it was last active, its id and type, and three
 * flags telling whether the loop task, accessibility and location are enabled. It has plain
 * getters and setters, and toString prints every field.
 */
package com.ellerix.famiguard.data.bean;

/**
 * 孩子 活动信息
 */

public class ChildrenActiveBean {
    /**
     * A plain long with no unit conversion here. It is 0 until set.
     */
    private long lastActiveTime;

    private String deviceId;
    private String deviceType;
    /**
     * This flag and the two below it stay false on a new bean until a setter or a deserializer
     * sets them.
     */
    private boolean loopTaskRunEnable;
    private boolean accessibilityEnable;
    private boolean locationEnable;

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isLoopTaskRunEnable() {
        return loopTaskRunEnable;
    }

    public void setLoopTaskRunEnable(boolean loopTaskRunEnable) {
        this.loopTaskRunEnable = loopTaskRunEnable;
    }

    public boolean isAccessibilityEnable() {
        return accessibilityEnable;
    }

    public void setAccessibilityEnable(boolean accessibilityEnable) {
        this.accessibilityEnable = accessibilityEnable;
    }

    public boolean isLocationEnable() {
        return locationEnable;
    }

    public void setLocationEnable(boolean locationEnable) {
        this.locationEnable = locationEnable;
    }

    @Override
    public String toString() {
        return "ChildrenActiveBean{" +
                "lastActiveTime=" + lastActiveTime +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", loopTaskRunEnable=" + loopTaskRunEnable +
                ", accessibilityEnable=" + accessibilityEnable +
                ", locationEnable=" + locationEnable +
                '}';
    }
}
