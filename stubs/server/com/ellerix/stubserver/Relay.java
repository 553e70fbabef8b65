package com.ellerix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's websocket relay. A parent connects as ?userId=fweb_<device code>, the
 * child app as ?userId=fapp_<device code>; a frame {"userId":<target>,...} goes to the target as
 * is and the sender gets {"code":203} (delivered or not). While the child is not connected, the
 * relay answers an accessibility query from that device's state.
 */
final class Relay extends WebSocketServer {
    static final String ACCESSIBILITY_REQUEST = "check_accessibility";
    private final Backend backend;
    private final List<StubServer.Frame> frames;
    private final Map<String, WebSocket> peers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    Relay(InetSocketAddress address, Backend backend, List<StubServer.Frame> frames) {
        super(address);
        setReuseAddr(true);
        this.backend = backend;
        this.frames = frames;
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IOException("websocket relay did not start", failure);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    int port() {
        return getPort();
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String userId = query == null ? "" : query.replaceFirst("^.*?userId=", "").replaceFirst("&.*$", "");
        conn.setAttachment(userId);
        peers.put(userId, conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String userId = conn.getAttachment();
        if (userId != null) {
            peers.remove(userId, conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        frames.add(new StubServer.Frame(conn.getAttachment(), text));
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        WebSocket peer = peers.get(field(message, "userId"));
        Boolean enabled;
        if (peer != null && peer.isOpen()) {
            peer.send(text);
            conn.send(reply(203, "delivered"));
        } else if (ACCESSIBILITY_REQUEST.equals(field(message, "data"))
                && (enabled = backend.accessibility(field(message, "deviceId"))) != null) {
            conn.send(reply(200, "{\"isenable\":" + enabled + "}"));
        } else {
            conn.send(reply(203, "offline"));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String reply(int code, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("data", data);
        return o.toString();
    }
}
