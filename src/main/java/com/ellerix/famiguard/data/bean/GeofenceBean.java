package com.ellerix.famiguard.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The geofences set for a child device. Filled by Gson, so field names are the JSON keys.
 */
public class GeofenceBean {
    private int code;
    private String msg;
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * One geofence. Every value is kept as the string the server sends; the screens parse
     * latitude, longitude and radius as numbers. It is passed between the geofence screens as a
     * Parcelable.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String name;
        private String address;
        /**
         * Kept as text; Double.parseDouble throws on null or empty text, so check before parsing.
         */
        private String latitude;
        private String longitude;
        /**
         * Metres, a whole number.
         */
        private String radius;
        /**
         * "1" sends an e-mail on enter and leave, "2" does not.
         */
        private String is_email;
        /**
         * Comma-joined day numbers, 0 for Sunday.
         */
        private String weeks;
        /**
         * "HH:mm".
         */
        private String start_time;
        private String end_time;

        public DataBean() {
        }

        /**
         * Reads the strings in the order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            address = in.readString();
            latitude = in.readString();
            longitude = in.readString();
            radius = in.readString();
            is_email = in.readString();
            weeks = in.readString();
            start_time = in.readString();
            end_time = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getRadius() {
            return radius;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        public String getIs_email() {
            return is_email;
        }

        public void setIs_email(String is_email) {
            this.is_email = is_email;
        }

        public String getWeeks() {
            return weeks;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        @Override
        public int describeContents() {
            // Nothing here holds a file descriptor, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must write in exactly the order the Parcel constructor reads. A Parcel holds no
            // field names, so a mismatch shifts every later value without any error. A new field
            // has to be added in both places at the same position.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeString(latitude);
            dest.writeString(longitude);
            dest.writeString(radius);
            dest.writeString(is_email);
            dest.writeString(weeks);
            dest.writeString(start_time);
            dest.writeString(end_time);
        }

        /**
         * Android finds this field by name to rebuild the bean from a Parcel. It has to stay
         * public, static and named CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Slots start null; the caller fills them.
                return new DataBean[size];
            }
        };
    }
}
