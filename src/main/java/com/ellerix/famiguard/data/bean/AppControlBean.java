/*
 * Holds one app's control settings (type, name, version, package, a status code) plus a table of
 * run windows keyed by an int day number in a SparseArray. getWeekRunTimes, getWeekRunTime and
 * putWeekRunTime create that table lazily, so they never work on null, though setWeekRunTimes can
 * store null again. MapConverter, a greenDAO PropertyConverter, turns the table into one JSON
 * object string for a database column and back. WeekRunTimeBean is the value kept per day.
 */
package com.ellerix.famiguard.data.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 应用控制
 */
public class AppControlBean {

    public static final String CONSTANT_OTHER_TYPE = "other";

    private String type;

    private String appName;

    private int status;

    private String appVersion;

    private String appPackage;

    private SparseArray<WeekRunTimeBean> weekRunTimes;

    public AppControlBean(int status, String appName, String appVersion, String type,
                          String appPackage, SparseArray<WeekRunTimeBean> weekRunTimes) {
        this.status = status;
        this.appName = appName;
        this.appVersion = appVersion;
        this.type = type;
        this.appPackage = appPackage;
        this.weekRunTimes = weekRunTimes;
    }

    public AppControlBean() {
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getType() {
        return type;
    }

    public AppControlBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppControlBean setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public AppControlBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppControlBean setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public AppControlBean setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public SparseArray<WeekRunTimeBean> getWeekRunTimes() {
        if (weekRunTimes == null) {
            weekRunTimes = new SparseArray<>();
        }
        return weekRunTimes;
    }

    /**
     * Returns null when the day has no entry. The table is created first, so the lookup cannot
     * throw on a new bean.
     */
    public WeekRunTimeBean getWeekRunTime(int day) {
        if (weekRunTimes == null) {
            weekRunTimes = new SparseArray<>();
        }
        return weekRunTimes.get(day);
    }

    public AppControlBean setWeekRunTimes(SparseArray<WeekRunTimeBean> weekRunTimes) {
        this.weekRunTimes = weekRunTimes;
        return this;
    }

    /**
     * Replaces any earlier window for the same day.
     */
    public AppControlBean putWeekRunTime(int day, WeekRunTimeBean runTime) {
        if (weekRunTimes == null) {
            weekRunTimes = getWeekRunTimes();
        }
        weekRunTimes.put(day, runTime);
        return this;
    }

    public AppControlBean putWeekRunTime(int day, long duration, String staringTime, String endTime) {
        return putWeekRunTime(day, new WeekRunTimeBean(duration, staringTime, endTime));
    }

    public static class MapConverter implements PropertyConverter<SparseArray<WeekRunTimeBean>, String> {

        /**
         * Reverses convertToDatabaseValue: each key is parsed with Integer.valueOf as the day, and
         * each value is read by Gson as a WeekRunTimeBean. An empty column gives an empty table. A
         * non-numeric key throws NumberFormatException, and a top-level value that is not a JSON
         * object makes getAsJsonObject throw.
         */
        @Override
        public SparseArray<WeekRunTimeBean> convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return new SparseArray<>();
            } else {
                SparseArray<WeekRunTimeBean> arrayMap = new SparseArray<>();
                JsonElement json = new JsonParser().parse(databaseValue);
                if (json == null) {
                    return new SparseArray<>();
                }
                JsonObject jsonObject = json.getAsJsonObject();
                Gson gson = new Gson();
                for (Map.Entry<String, JsonElement> v : jsonObject.entrySet()) {
                    WeekRunTimeBean weekRunTimeBean = gson.fromJson(v.getValue().toString(), WeekRunTimeBean.class);
                    arrayMap.put(Integer.valueOf(v.getKey()), weekRunTimeBean);
                }

                return arrayMap;
            }
        }

        @Override
        public String convertToDatabaseValue(SparseArray<WeekRunTimeBean> entityProperty) {
            if (entityProperty == null || entityProperty.size() == 0) {
                return "";
            } else {
                Gson gson = new Gson();
                StringBuilder json = new StringBuilder("{\n");

                for (int i = 0; i < entityProperty.size(); i++) {
                    int k = entityProperty.keyAt(i);
                    json.append("\"" + k + "\":");
                    json.append(gson.toJson(entityProperty.get(k), WeekRunTimeBean.class) + ",\n");
                }
                // Every entry ends in a comma and newline, so these two deletions strip that pair
                // from after the last entry. The early return above guarantees there is at least
                // one entry here.
                if (json.length() > 2) json.deleteCharAt(json.length() - 1);
                if (json.length() > 2) json.deleteCharAt(json.length() - 1);

                json.append("\n}");

                return json.toString();
            }
        }
    }

    /**
     * Run window for one day: a duration plus start and end times kept as strings this class does
     * not check, serialized field by field by Gson.
     */
    public static class WeekRunTimeBean {
        private long duration;
        private String staringTime;
        private String endTime;

        public WeekRunTimeBean(long duration, String staringTime, String endTime) {
            this.duration = duration;
            this.staringTime = staringTime;
            this.endTime = endTime;
        }

        public WeekRunTimeBean() {
        }

        public long getDuration() {
            return duration;
        }

        /**
         * Treats duration as seconds: a duration of 90 gives 90000.
         */
        public long getDurationMillis() {
            return duration * 1000;
        }

        public WeekRunTimeBean setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public String getStaringTime() {
            return staringTime;
        }

        public WeekRunTimeBean setStaringTime(String staringTime) {
            this.staringTime = staringTime;
            return this;
        }

        public String getEndTime() {
            return endTime;
        }

        public WeekRunTimeBean setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
