/*
 * Builds the request bodies for sign-in and sign-up and passes them to the shared HttpClient,
 * which reports back through the caller's JsonCallback. Both methods send the same three fields:
 * email, password and a fixed device_type of android. They differ only in the endpoint they post
 * to.
 */
package com.ellerix.famiguard.account;

import android.content.Context;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;

import java.util.HashMap;
import java.util.Map;

public class RegisterModel implements RegisterContract.Model {
    private io.reactivex.disposables.CompositeDisposable client = new io.reactivex.disposables.CompositeDisposable();

    private Context context;
    /**
     * The context is used only to get the HttpClient instance on each request.
     */
    public RegisterModel(Context context) {
        this.context = context;
    }
    @Override
    public void login(String email, String password,
                      JsonCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("device_type", "android");
        HttpClient.getInstance(context).postJson(true, ApiEndpoints.signinApp, params, 1, callback);
    }

    @Override
    public void register(String email, String password, JsonCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("device_type", "android");
        HttpClient.getInstance(context).postJson(true, ApiEndpoints.signupApp, params, 1, callback);
    }

}
