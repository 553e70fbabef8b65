package com.ellerix.famiguard.api.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.manager.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the app's server off the main thread and answers on it. A call whose first argument is
 * false sends the session token in the "token" header; postJson hands replies whose code is not
 * 200 to onError as "code,msg", the other calls hand every reply to onSuccess. A reply that
 * onSuccess can't parse goes to onError as "Invalid reply".
 */
public class HttpClient {
    /**
     * Made by the first getInstance; the context only serves to load the URLs.
     */
    private static HttpClient instance;
    /**
     * Unbounded pool: each request runs on a thread, and idle threads are reused. Daemon threads
     * never hold the process open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized HttpClient getInstance(Context context) {
        // Runs on every call so the URLs are set before any request builds one from them.
        ApiEndpoints.init(context);
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static String imageUrl(String packageName) {
        ApiEndpoints.init(BaseApplication.getAppContext());
        return ApiEndpoints.baseUrl + ApiEndpoints.appIcon + packageName;
    }

    /**
     * Set withoutToken to true only for calls made before sign-in, which have no token to send.
     */
    public void postJson(boolean withoutToken, String path, Map<String, String> params, int requestId, JsonCallback callback) {
        request(ApiEndpoints.baseUrl + path, params, withoutToken, true, requestId, callback);
    }

    public void postJsonRaw(boolean withoutToken, String path, Map<String, String> params, int requestId, JsonCallback callback) {
        request(ApiEndpoints.baseUrl + path, params, withoutToken, false, requestId, callback);
    }

    /**
     * url must be absolute, unlike the path taken by the other methods.
     */
    public void getJson(int requestId, String url, JsonCallback callback) {
        request(url, null, false, false, requestId, callback);
    }

    /**
     * suffix is appended as given, with no encoding, for example an id after a path ending in "/".
     */
    public void getWithSuffix(int requestId, String path, String suffix, JsonCallback callback) {
        request(ApiEndpoints.baseUrl + path + suffix, null, false, false, requestId, callback);
    }

    /**
     * POSTs params as a JSON object, or GETs when params is null.
     */
    private void request(final String url, final Map<String, String> params, final boolean withoutToken,
                         final boolean checkCode, final int requestId, final JsonCallback callback) {
        // Read now: a sign-out clears the session right after its last call.
        final String token = withoutToken ? null : UserSession.getInstance(BaseApplication.getAppContext()).getToken();
        executor.execute(() -> {
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // 15 s to connect and 15 s per read. A stalled server ends in onError with the
                // timeout's message.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (token != null) {
                    connection.setRequestProperty("token", token);
                }
                if (params != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new Gson().toJson(params).getBytes("UTF-8"));
                    }
                }
                int status = connection.getResponseCode();
                // Any status but 200 is an error, even another 2xx, and the body is then not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    deliverError(callback, "HTTP " + status);
                    return;
                }
                body = read(connection.getInputStream());
            } catch (IOException e) {
                // Some IOExceptions have no message; toString at least names the class.
                deliverError(callback, e.getMessage() == null ? e.toString() : e.getMessage());
                return;
            }
            final String response = body;
            // Parsing and both callbacks run on the main thread, so callbacks may touch views.
            new Handler(Looper.getMainLooper()).post(() -> deliver(response, checkCode, requestId, callback));
        });
    }

    private void deliver(String response, boolean checkCode, int requestId, JsonCallback callback) {
        if (checkCode) {
            JsonObject reply;
            try {
                // A body that is not a JSON object, such as an array, a bare string or an empty
                // body, is an invalid reply.
                reply = JsonParser.parseString(response).getAsJsonObject();
            } catch (RuntimeException e) {
                callback.onError("Invalid reply");
                return;
            }
            // A missing code counts as 0, which is failure.
            int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
            if (code != 200) {
                JsonElement msg = reply.get("msg");
                // {"code":401,"msg":"Token expired"} gives "401,Token expired"; a missing or null
                // msg gives "401,". Callers split at the first comma.
                callback.onError(code + "," + (msg == null || msg.isJsonNull() ? "" : msg.isJsonPrimitive() ? msg.getAsString() : msg.toString()));
                return;
            }
        }
        try {
            // After a JSONException neither callback is called. Runtime exceptions other than
            // JsonParseException propagate on the main thread.
            callback.onSuccess(response, requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            callback.onError("Invalid reply");
        }
    }

    /**
     * Transport errors carry no comma, so callers never take them for "code,msg".
     */
    private void deliverError(final JsonCallback callback, final String message) {
        // "connect failed, timeout" arrives as "connect failed  timeout", so a split at the first
        // comma never cuts it.
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(message.replace(',', ' ')));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }
}
