/*
 * Keeps app-wide settings in the private "permission_data" preferences file, behind one instance
 * created lazily from the application context. Most getters load a stored value into a field once
 * and answer later calls from that field. Setters write the field and the file together, with
 * asynchronous apply. Bind state drives the kid-running flag: binding sets both flags and starts
 * MainService, and the kid flag falls back to the bind state until it is stored. logout resets the
 * running flag, config page, name and age, then stops MainService.
 */
package com.ellerix.famiguard.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.service.MainService;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.StringUtils;

import java.util.TimeZone;

public class PermissionPrefs {
    private SharedPreferences prefs;
    private static PermissionPrefs instance;

    private PermissionPrefs(Context context) {
        prefs = context.getSharedPreferences("permission_data", Context.MODE_PRIVATE);
    }

    /**
     * The double check under the class lock makes concurrent first calls build a single instance.
     */
    public static PermissionPrefs getInstance() {
        if (instance == null) {
            synchronized (PermissionPrefs.class) {
                if (instance == null) {
                    instance = new PermissionPrefs(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * These fields cache stored values, and a cache miss is read from the file.
     */
    private String timezone;
    private String userToken,userEmail;
    private String userName;
    private String fcmToken;
    /**
     * Here 0 also means "not loaded", so a stored status of 0 is read from the file again on every
     * getExpireStatus call.
     */
    private int expireStatus = 0;
    /**
     * These are tri-state caches: -1 means not read yet, 1 means true and 0 means false.
     */
    private int bindStatus = -1;
    private int kidRunStatus = -1;

    /**
     * The code comes from the dashboard's currently selected device, not from this file, so
     * DashBoardActivity.currentDevice must already be set.
     */
    public String getDeviceCode() {
        return DashBoardActivity.currentDevice.getDevice_code();
    }

    public String getTimezone(){
        // When no timezone was saved, the device zone's short daylight-time display name is used
        // instead; the first result is kept for the life of the process.
        if(timezone == null){
            String s = TimeZone.getDefault().getDisplayName(true,TimeZone.SHORT);
            timezone = prefs.getString("DEVICE_TIMEZONE_",s);
        }
        return timezone;
    }

    public void setTimezone(String _timezone){
        this.timezone = _timezone;
        prefs.edit().putString("DEVICE_TIMEZONE_",_timezone).apply();
    }

    public boolean isDeviceBound() {
        if (bindStatus == -1) {
            bindStatus = prefs.getBoolean("BIND_DEVICE_", false) ? 1 : 0;
        }
        return bindStatus == 1;
    }

    /**
     * Writes the flag, updates the cache and copies the value into the kid-running flag. Only
     * binding starts MainService; unbinding does not stop it.
     */
    public void setDeviceBound(boolean deviceBound) {
        LogUtils.logBitCache("添加孩子绑定"+deviceBound);
        prefs.edit().putBoolean("BIND_DEVICE_", deviceBound).apply();
        bindStatus = deviceBound ? 1 : 0;
        setKidRunning(deviceBound);
        if (deviceBound) {
            MainService.start();
        }
    }

    // 未保存时以绑定状态为默认值
    public boolean isKidRunning() {
        if(kidRunStatus == -1){
            // getPrefs and putValue read and write the same file as prefs.
            kidRunStatus = getPrefs().getBoolean("needKidRun",isDeviceBound()) ? 1 : 0;
        }
        return kidRunStatus == 1;
    }

    public void setKidRunning(boolean needRun) {
        kidRunStatus = needRun ? 1 : 0;
       putValue("needKidRun",needRun);
    }

    /**
     * Only the in-memory flag changes; the stored value stays, so a new process reads the old one.
     */
    public void cacheBindStatus(boolean bound) {
        bindStatus = bound ? 1 : 0;
    }

    public boolean isParentBound() {
        return prefs.getBoolean("BIND_DEVICE_PARENT", false);
    }

    public void setParentBound(boolean parentBound) {
        prefs.edit().putBoolean("BIND_DEVICE_PARENT", parentBound).apply();
    }

    public void setExpireStatus(int expired) {

        this.expireStatus = expired;
        prefs.edit().putInt("DEVICE_EXPIRE_STATUS_",expired).apply();
    }

    public int getExpireStatus() {
        if (expireStatus  == 0) {
            expireStatus = prefs.getInt("DEVICE_EXPIRE_STATUS_", 0);
        }
        return expireStatus ;
    }

    public boolean isExpired() {
        // A status of 2 or -1 counts as expired; 0, 1 and any other value do not.
        return getExpireStatus() == 2 || getExpireStatus() == -1;
    }

    public String saveFcmToken(String t) {
        // A null token removes the stored one.
        this.fcmToken =  t;
        prefs.edit().putString("fcm_device_token", t).apply();
        return this.fcmToken;
    }

    /**
     * An empty cached token is read from the file again on every call, and an empty string comes
     * back when no token was ever saved.
     */
    public String getUserToken() {
        if (StringUtils.isEmpty(userToken)) {
            userToken = prefs.getString("userToken", "");
        }
        return userToken;
    }

    /**
     * Empty input is ignored, and the return value is the current token, which may be the earlier
     * one.
     */
    public String saveUserToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            this.userToken =  token;
            prefs.edit().putString("userToken", token).apply();
        }
        return userToken;
    }

    public String getUserEmail() {
        if (StringUtils.isEmpty(userEmail)) {
            userEmail = prefs.getString("userEmail", "");
        }
        return userEmail;
    }

    public String saveUserEmail(String email) {
        if (!StringUtils.isEmpty(email)) {
            this.userEmail =  email;
            prefs.edit().putString("userEmail", email).apply();
        }
        return userEmail;
    }

    /**
     * Empty names are not stored, but the field is still set to the empty value, so the next
     * getUserName reads the stored name again.
     */
    public void saveUserName(String name) {
        if (!StringUtils.isEmpty(name)) {
            this.userName = name;
            prefs.edit().putString("userName", name).apply();
        }
        this.userName = name;
    }

    public String getUserName() {
        if (StringUtils.isEmpty(userName) ) {
            userName = prefs.getString("userName", "");
        }
        return userName;
    }

    public String getCachedDeviceToken() {
        return prefs.getString("cacheddevicetoken", "");
    }

    public void saveCachedDeviceToken(String token) {
        prefs.edit().putString("cacheddevicetoken", token).apply();
    }

    /**
     * -1 means no page has been saved.
     */
    public int getConfigPage() {
        if (prefs != null) {
            return prefs.getInt("configPage", -1);
        }
        return -1;
    }

    public void saveConfigPage(int configPage) {
        if (prefs != null) {
            prefs.edit().putInt("configPage", configPage).apply();
        }
    }

    /**
     * Bind status, tokens and email are left as they are. saveUserName("") does not clear the
     * stored name, so putValue writes the empty name afterwards. Any exception along the way is
     * swallowed.
     */
    public void logout() {
        try {
            setKidRunning(false);
            saveConfigPage(-1);
            saveUserName("");
            putValue("userName", "");
            putValue("age",-1);
            Intent intent = new Intent(BaseApplication.getAppContext(), MainService.class);
            BaseApplication.getAppContext().stopService(intent);
        }catch (Exception e){

        }
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = BaseApplication.getAppContext()
                    .getSharedPreferences("permission_data", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Stores a Boolean, Float, Integer, Long or String under the key; a null key or value, or any
     * other type, writes nothing. Example: putValue("age", -1) autoboxes to Integer and so goes
     * through putInt.
     */
    public void putValue(String key,Object object){
        if(key == null || object == null) return;
        if(object instanceof Boolean){
            boolean value = (Boolean)object;
            getPrefs().edit().putBoolean(key,value).apply();
        }else if(object instanceof Float){
            float value = (Float)object;
            getPrefs().edit().putFloat(key,value).apply();
        }else if(object instanceof Integer){
            int value = (Integer)object;
            getPrefs().edit().putInt(key,value).apply();
        }else if(object instanceof Long){
            long value = (Long)object;
            getPrefs().edit().putLong(key,value).apply();
        }else if(object instanceof String){
            String value = (String)object;
            getPrefs().edit().putString(key,value).apply();
        }
    }
}
