package com.ellerix.famiguard.parent;

import com.ellerix.famiguard.data.bean.WebSocketResultBean;
import com.ellerix.famiguard.parent.websocket.WebSocketManager;

/**
 * The parent's link to one child device through the websocket relay, shared by the screens: each
 * screen's connect or startListening is paired with its disconnect, and the link stays open while a
 * screen holds it. A connect to another device opens a new WebSocketManager (it reads the relay
 * address of that moment) and drops the one before.
 */
public class SocketManager {
    /**
     * The request the child device answers with {"isenable":true|false}.
     */
    private static final String ACCESSIBILITY_REQUEST = "check_accessibility";
    private static SocketManager instance;
    private WebSocketManager manager;
    private String device;
    private int holders;

    /**
     * Synchronized so two threads asking at once cannot each create an instance.
     */
    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void connect(String deviceCode) {
        startListening(deviceCode, null);
    }

    /**
     * Every call counts one holder and must be matched by one disconnect, or the link is never
     * closed.
     */
    public synchronized void startListening(String deviceCode, SocketCallbackAdapter callback) {
        holders++;
        open(deviceCode, callback);
    }

    private synchronized void open(String deviceCode, SocketCallbackAdapter callback) {
        // The open link is reused only for the same device while it is still connected. deviceCode
        // must not be null, as equals is called on it.
        if (manager != null && deviceCode.equals(device) && manager.isConnected()) {
            if (callback != null) {
                // The new callback replaces the previous screen's listener. onConnected is called
                // at once, on the caller's thread, because the link is already up.
                manager.setListener(callback);
                callback.onConnected();
            }
            return;
        }
        // The old manager is closed first, so its listener is cleared and it cannot report to the
        // new callback.
        close();
        device = deviceCode;
        manager = new WebSocketManager();
        manager.setListener(callback);
        manager.connect(deviceCode);
    }

    /**
     * Asks the child device, once connected, whether its accessibility service is on; the answer
     * arrives in callback.onResult.
     */
    public void checkAccessibility(String deviceCode, final SocketCallbackAdapter callback) {
        // This call does not count as a holder. The link it opens is closed by the next disconnect
        // that leaves holders at zero.
        open(deviceCode, new SocketCallbackAdapter() {
            @Override
            public void onConnected() {
                // The request is sent only once the link is up. On a reused link this runs inside
                // open, still under the lock.
                sendRequest(ACCESSIBILITY_REQUEST);
                callback.onConnected();
            }

            @Override
            public void onResult(WebSocketResultBean resultBean) {
                callback.onResult(resultBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public synchronized void sendRequest(String action) {
        if (manager != null) {
            manager.sendMessage(action);
        }
    }

    public synchronized void disconnect() {
        // Extra disconnect calls never take holders below zero. At zero they close again, which
        // does nothing once manager is null.
        if (holders > 0) {
            holders--;
        }
        if (holders == 0) {
            close();
        }
    }

    /**
     * Callers hold the lock. The listener is cleared before disconnecting, so the closing socket's
     * callbacks reach no screen.
     */
    private void close() {
        if (manager != null) {
            manager.setListener(null);
            manager.disconnect();
            manager = null;
        }
    }

    /**
     * Callbacks come on the socket's thread; override the ones needed.
     */
    public static class SocketCallbackAdapter implements WebSocketManager.WebSocketListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onResult(WebSocketResultBean resultBean) {
        }

        @Override
        public void onError(String msg) {
        }
    }
}
