package com.ellerix.famiguard.children.guard;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.Test.InstallApps;
import com.ellerix.famiguard.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child-side calls to the server: the licence of this phone and its installed apps.
 */
public class DeviceSync {
    /**
     * Stores the answer in PermissionPrefs: 1 licensed, 2 refused by the server, -1 not reached;
     * isExpired() counts 2 and -1 as expired.
     */
    public static void checkLicense() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId());
        // The request id 1 is only passed to the callback, which ignores it here.
        HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.checkLicense, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                PermissionPrefs.getInstance().setExpireStatus(1);
            }

            @Override
            public void onError(String error) {
                // An error text holding a comma counts as a refusal by the server; any other error
                // text, or null, counts as the server not being reached.
                PermissionPrefs.getInstance().setExpireStatus(error != null && error.contains(",") ? 2 : -1);
            }
        });
    }

    /**
     * Sends one app through the list upload and ignores the result; null sends nothing.
     */
    public static void uploadInstalledApp(InstallApps app) {
        if (app == null) {
            return;
        }
        uploadInstalledApps(Collections.singletonList(app), new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * app_list is the whole list as one JSON array string inside the form params, for example
     * [{"app_name":"Maps","package_name":"com.x.maps"}]. An empty list still posts "[]".
     */
    public static void uploadInstalledApps(List<InstallApps> apps, JsonCallback callback) {
        JSONArray list = new JSONArray();
        try {
            for (InstallApps app : apps) {
                list.put(new JSONObject().put("app_name", app.getAppName()).put("package_name", app.getPackageName()));
            }
        } catch (JSONException e) {
            // A JSON failure is reported through the same callback, and nothing is sent.
            callback.onError(e.getMessage());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId());
        params.put("app_list", list.toString());
        HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.uploadApps, params, 1, callback);
    }
}
