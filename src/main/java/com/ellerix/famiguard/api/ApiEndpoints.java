package com.ellerix.famiguard.api;

import android.content.Context;

import com.ellerix.famiguard.R;

/**
 * Paths of the app's server, relative to baseUrl.
 */
public class ApiEndpoints {
    /**
     * From the settings R.string.server_base_url and R.string.websocket_url on first use; a test
     * points the app at its own server by assigning both before that.
     */
    public static String baseUrl;
    /**
     * Loaded by the same rule as baseUrl.
     */
    public static String socketUrl;

    /**
     * Paths have no leading slash, because HttpClient appends them straight to baseUrl; baseUrl
     * must therefore end in "/".
     */
    public static final String signupApp = "user/signup";
    public static final String signinApp = "user/signin";
    public static final String forgotPassword = "user/forgot_password";
    public static final String setPin = "user/set_pin";
    public static final String userInfoPath = "user/info";
    public static final String feedback = "user/feedback";
    public static final String pushToken = "user/push_token";
    public static final String collectError = "app/collect_error";
    /**
     * Ends in "/" because HttpClient.imageUrl appends a package name after it.
     */
    public static final String appIcon = "app/icon/";

    public static final String bindingKid = "device/binding_kid";
    public static final String binding = "device/binding";
    public static final String checkLicense = "device/check_license";
    public static final String uploadApps = "device/upload_apps";
    public static final String setDeviceRenew = "device/set_renew";
    public static final String setScreenTime = "device/set_screen_time";
    public static final String setPause = "device/set_pause";

    public static final String appBlocker = "device/app_blocker";
    public static final String appList = "device/app_list";
    public static final String addAppBlockerCategory = "device/add_app_blocker_category";
    public static final String readAppBlockerCategory = "device/read_app_blocker_category";
    public static final String updateAppBlockerCategory = "device/update_app_blocker_category";
    public static final String updateAppBlockerStatus = "device/update_app_blocker_status";
    public static final String deleteAppBlockerCategory = "device/delete_app_blocker_category";
    public static final String updateBlockerApp = "device/update_blocker_app";

    public static final String webBlocker = "device/web_blocker";
    public static final String setWebBlockerStatus = "device/set_web_blocker_status";
    public static final String setWebBlocker = "device/set_web_blocker";
    public static final String webExceptions = "device/web_exceptions";
    public static final String setWebExceptions = "device/set_web_exceptions";
    public static final String deleteWebExceptions = "device/delete_web_exceptions";

    public static final String geofence = "device/geofence";
    public static final String setGeofence = "device/set_geofence";
    public static final String deleteGeofence = "device/delete_geofence";

    public static final String webHistory = "history/web";
    public static final String appHistory = "history/app";
    public static final String activitySummary = "history/summary";
    public static final String geofenceReports = "history/geofence_reports";
    public static final String locationHistory = "history/location";

    public static void init(Context context) {
        // Only null is replaced, so values assigned earlier win and later calls change nothing.
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.server_base_url);
        }
        if (socketUrl == null) {
            socketUrl = context.getString(R.string.websocket_url);
        }
    }

    /**
     * Loads the settings itself, so it works before any HttpClient exists.
     */
    public static String socketUrl(Context context) {
        init(context);
        return socketUrl;
    }
}
