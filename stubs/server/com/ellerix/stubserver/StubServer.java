package com.ellerix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend: its HTTP API and its websocket relay, on 127.0.0.1, with the
 * state in memory. What only a child phone produces (its apps, activity history, locations and
 * accessibility state) comes from the seed file (see Backend). It records every request and frame
 * it receives. It grants no paid time and no device slots: only markPaid/addSlots, called by a
 * test, do.
 */
public final class StubServer {
    /** One HTTP request: path without the leading '/', JSON body or query fields, "token" header. */
    public record Received(String method, String path, Map<String, String> params, String token) {
    }

    /** One websocket text frame and the userId its sender connected with. */
    public record Frame(String from, String text) {
    }

    private static final Gson GSON = new Gson();
    private final Backend backend;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final List<Frame> frames = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private Relay relay;

    public StubServer(File seedFile) throws IOException {
        JsonObject seed = seedFile == null ? new JsonObject()
                : JsonParser.parseString(Files.readString(seedFile.toPath())).getAsJsonObject();
        backend = new Backend(seed);
    }

    /** Starts on free ports; returns the HTTP port. */
    public int start() throws IOException {
        return start(0, 0);
    }

    public int start(int httpPort, int socketPort) throws IOException {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        relay = new Relay(new InetSocketAddress(host, socketPort), backend, frames);
        relay.startAndWait();
        return port();
    }

    public void stop() {
        http.stop(0);
        relay.close();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return relay.port();
    }

    /** The value for ApiEndpoints.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The value for ApiEndpoints.socketUrl. */
    public String socketUrl() {
        return "ws://127.0.0.1:" + socketPort() + "/?userId=fweb_";
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Frame> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** For tests only: the device's paid time runs until days from now. */
    public void markPaid(String deviceCode, int days) {
        backend.markPaid(deviceCode, days);
    }

    /** For tests only: the account may bind n more devices. */
    public void addSlots(String email, int n) {
        backend.addSlots(email, n);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
                }
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            if (!body.isBlank()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            received.add(new Received(exchange.getRequestMethod(), path, Map.copyOf(params), token));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Object reply = backend.handle(new Backend.Call(path, params, token == null ? "" : token, base));
            if (reply == null) {
                status = 404;
                type = "text/plain";
                out = "Not found".getBytes(UTF_8);
            } else if (reply instanceof String html) {
                type = "text/html; charset=utf-8";
                out = html.getBytes(UTF_8);
            } else {
                out = GSON.toJson(reply).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            type = "text/plain";
            out = ("Bad request: " + e).getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** java StubServer [seed.json] [httpPort wsPort]: the ports default to the app's settings. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? new File(args[0]) : null);
        server.start(args.length > 2 ? Integer.parseInt(args[1]) : 8808, args.length > 2 ? Integer.parseInt(args[2]) : 8809);
        System.out.println("Stand-in backend on " + server.baseUrl() + " and " + server.socketUrl());
    }
}
