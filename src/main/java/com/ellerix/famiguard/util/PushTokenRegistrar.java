package com.ellerix.famiguard.util;

import android.text.TextUtils;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.PermissionPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends this phone's push token, saved at app start, to the server for the signed-in account.
 */
public class PushTokenRegistrar {

    /**
     * The token is read from PermissionPrefs, not from SharedPrefs.
     */
    public static void registerPushToken() {
        String token = PermissionPrefs.getInstance().getPrefs().getString("fcm_device_token", "");
        // With no saved token nothing is sent, and nothing here tries again later.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("push_token", token);
        params.put("device_type", "android");
        // Failures are only logged, so a missed registration waits for the next call. Request id 1
        // is handed back to onSuccess.
        HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.pushToken, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                LogUtils.logDebug("push token registered");
            }

            @Override
            public void onError(String message) {
                LogUtils.logError("push token not registered: " + message);
            }
        });
    }
}
