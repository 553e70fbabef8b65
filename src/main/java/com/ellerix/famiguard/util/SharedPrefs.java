package com.ellerix.famiguard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The session store: user, token and the account's devices. Devices are kept as JSON under their
 * key ("DEVICE_LIST_" for the list, "DEVICE_CURRENT" for the device being viewed).
 */
public class SharedPrefs {
    /**
     * Every session key lives in this one file, so clear() wipes all of them.
     */
    private static final String FILE_NAME = "famiguard_session";

    private final Context context;

    public SharedPrefs(Context context) {
        // The application context, so the store holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Static methods use BaseApplication's context and instance methods use the one they were
     * given; both open the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(BaseApplication.getAppContext());
    }

    /**
     * The stored value, read as the type of the default (String, Integer, Boolean, Long or Float).
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // The default's type picks the getter. Reading a key stored as another type throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, and null, reads as a String; a non-String default is turned into text
        // by toString.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored by toString. putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, and the new value can be read at once.
        editor.apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    public void remove(String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * The stored list (a new mutable list), or null when none is stored.
     */
    public List<LoginEntity.DataBean.DevicesBean> getDeviceList(String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // The ArrayList type token makes Gson build DevicesBean items rather than plain maps.
        return GsonUtils.getGson().fromJson(json,
                new TypeToken<ArrayList<LoginEntity.DataBean.DevicesBean>>() {
                }.getType());
    }

    public void putList(String key, List<LoginEntity.DataBean.DevicesBean> list) {
        // The whole list is rewritten on each call.
        prefs(context).edit().putString(key, GsonUtils.getGson().toJson(list)).apply();
    }

    /**
     * The stored device, or null when none is stored.
     */
    public LoginEntity.DataBean.DevicesBean getDevice(String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, LoginEntity.DataBean.DevicesBean.class);
    }

    public void putDevice(String key, LoginEntity.DataBean.DevicesBean device) {
        prefs(context).edit().putString(key, GsonUtils.getGson().toJson(device)).apply();
    }
}
