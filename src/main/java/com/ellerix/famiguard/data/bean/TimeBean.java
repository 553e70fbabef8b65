/*
 * Bundles a start time, an end time and a duration as strings with an int array of week days. It
 * implements Parcelable, so it can be written to a Parcel and rebuilt in the same field order.
 */
package com.ellerix.famiguard.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeBean implements Parcelable {

    public TimeBean(String staringTime, String endTime, String duration, int[] weekDay) {
        this.staringTime = staringTime;
        this.endTime = endTime;
        this.duration = duration;
        // Stores the caller's array reference itself, so later changes to that array show through
        // weekDay.
        this.weekDay = weekDay;
    }

    public String staringTime;
    public String endTime;
    public String duration;
    public int[] weekDay;

    protected TimeBean(Parcel in) {
        staringTime= in.readString();
        endTime= in.readString();
        duration= in.readString();
        // createIntArray returns null when writeToParcel wrote a null array, so weekDay can come
        // back null.
        weekDay= in.createIntArray();
    }

    public static final Creator<TimeBean> CREATOR = new Creator<TimeBean>() {
        @Override
        public TimeBean createFromParcel(Parcel in) {
            return new TimeBean(in);
        }

        @Override
        public TimeBean[] newArray(int size) {
            return new TimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(staringTime);
        dest.writeString(endTime);
        dest.writeString(duration);
        dest.writeIntArray(weekDay);

    }
}
