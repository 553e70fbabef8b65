package com.ellerix.famiguard.parent.screentime;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.util.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A parent signed up on the stand-in, stored as sign-in stores the session, with child devices
 * bound on slots the test adds and the first one chosen as the dashboard chooses it.
 */
public final class Family {
    public final String token;

    public Family(Host host, String email, String... deviceCodes) throws IOException {
        // The password is a fixed string because these tests never sign in through the UI.
        token = post(host, "user/signup", "{\"email\":\"" + email + "\",\"password\":\"pw-hash\"}", "")
                .getAsJsonObject("data").get("token").getAsString();
        // The session keys are written on the main thread, where the app itself reads them.
        host.onMain(() -> {
            SharedPrefs.put("TOKEN_", token);
            SharedPrefs.put("USER_EMAIL_", email);
        });
        // Slots are added before binding, one per device code.
        host.server.addSlots(email, deviceCodes.length);
        for (String code : deviceCodes) {
            // The JSON is built by concatenation, so codes and emails must not contain quotes or
            // backslashes.
            post(host, "device/binding", "{\"device_id\":\"" + code + "\",\"device_name\":\"Phone " + code + "\"}", token);
        }
        LoginEntity info = new Gson().fromJson(post(host, "user/info", "{}", token), LoginEntity.class);
        // The first bound device becomes the dashboard's current device. With no device codes,
        // get(0) throws.
        DashBoardActivity.currentDevice = info.getData().getDevices().get(0);
    }

    /** What the app's HttpClient does for one call; the reply as JSON. */
    public JsonObject post(Host host, String path, String json) throws IOException {
        return post(host, path, json, token);
    }

    private static JsonObject post(Host host, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Signup passes "" as the token, so the header is always present.
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }
}
