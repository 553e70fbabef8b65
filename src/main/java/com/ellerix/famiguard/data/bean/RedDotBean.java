/*
 * Plain mutable record tying a device id string to a read flag and an expiry string. The all-args
 * constructor sets all three fields, while the empty one leaves them null and false.
 */
package com.ellerix.famiguard.data.bean;

public class RedDotBean {
    String deviceid;
    boolean isRead;
    String expiredTime;

    public RedDotBean(String deviceid, boolean isRead, String expiredTime) {
        this.deviceid = deviceid;
        this.isRead = isRead;
        this.expiredTime = expiredTime;
    }

    public RedDotBean() {
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
    /**
     * The accessors are named getIsRead and setIsRead; expiredTime stays a string with no date
     * parsing.
     */
    public boolean getIsRead() {
        return isRead;
    }
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
