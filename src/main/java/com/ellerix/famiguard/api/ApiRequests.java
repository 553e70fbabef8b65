package com.ellerix.famiguard.api;

import com.ellerix.famiguard.api.callback.LoginCallback;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.google.gson.Gson;

public class ApiRequests {

    /**
     * Fetches the signed-in user and their devices again.
     */
    public static void login(final LoginCallback callback) {
        HttpClient client = HttpClient.getInstance(BaseApplication.getAppContext());
        // getJson takes a full URL. getInstance above has already loaded baseUrl.
        client.getJson(1, ApiEndpoints.baseUrl + ApiEndpoints.userInfoPath, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                LoginEntity entity = new Gson().fromJson(response, LoginEntity.class);
                // Anything but code 200, including an unparseable or empty reply, passes the raw
                // reply to onError, not "code,msg".
                if (entity != null && entity.getCode() == 200) {
                    // The boolean result is ignored.
                    callback.isValid(entity);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
