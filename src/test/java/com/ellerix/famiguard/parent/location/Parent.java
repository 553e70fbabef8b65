package com.ellerix.famiguard.parent.location;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.util.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** A parent account on the stand-in with bound devices, signed in as the app stores its session. */
final class Parent {
    final Host host;
    final String token;

    /** Starts the stand-in with the seed, signs up, binds the devices (slots granted by the test). */
    Parent(String seedJson, String... devices) throws IOException {
        // Host takes the seed as a file, so the JSON is written to a temp file that is removed
        // when the JVM exits.
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), seedJson.getBytes(StandardCharsets.UTF_8));
        host = new Host(seed, false);
        // Signup is the only call made without a token. call() sends no token header when given
        // null.
        token = call(null, "user/signup", "email", "p@x.org", "password", "pw").getAsJsonObject("data").get("token").getAsString();
        // One slot is added per device before any binding, so every binding in the loop has a slot
        // to use.
        host.server.addSlots("p@x.org", devices.length);
        for (String device : devices) {
            call(token, "device/binding", "device_id", device, "device_name", device + " phone");
        }
        // These are the keys the app reads its session from, so screens opened afterwards act as
        // this parent.
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("USER_EMAIL_", "p@x.org");
    }

    JsonObject call(String token, String path, String... keyValues) throws IOException {
        JsonObject body = new JsonObject();
        // keyValues alternate key and value, and every value becomes a JSON string. An odd count
        // throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here on an error status, so a refused call fails
        // the test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** A geofence saved on the stand-in as the app saves one. */
    void fence(String device, String name, String lat, String lng) throws IOException {
        call(token, "device/set_geofence", "device_id", device, "name", name, "address", name + " Street 1", "latitude", lat,
                "longitude", lng, "radius", "100", "is_email", "1", "weeks", "1,2", "start_time", "08:00", "end_time", "17:00");
    }

    /** The last request to path, or null. */
    Map<String, String> sent(String path) {
        Map<String, String> last = null;
        for (com.ellerix.stubserver.StubServer.Received r : host.server.received()) {
            // Matches keep overwriting, so the last request wins. The result stays null when the
            // path was never called.
            if (r.path().equals(path)) last = r.params();
        }
        return last;
    }

    /** "yyyy-MM-dd" of today plus days. */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year ends, so day(-1) on the first of a month gives the
        // last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
