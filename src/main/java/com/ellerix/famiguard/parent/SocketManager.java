package com.ellerix.famiguard.parent;

import com.ellerix.famiguard.data.bean.WebSocketResultBean;
import com.ellerix.famiguard.parent.websocket.WebSocketManager;

/**
 * The parent's link to one child device through the websocket relay. Each connect opens a new
 * WebSocketManager, so it reads the relay address of that moment, and drops the one before.
 */
public class SocketManager {
    /**
     * The request the child device answers with {"isenable":true|false}.
     */
    private static final String ACCESSIBILITY_REQUEST = "check_accessibility";
    private static SocketManager instance;
    private WebSocketManager manager;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void connect(String deviceCode) {
        startListening(deviceCode, null);
    }

    public synchronized void startListening(String deviceCode, SocketCallbackAdapter callback) {
        disconnect();
        manager = new WebSocketManager();
        manager.setListener(callback);
        manager.connect(deviceCode);
    }

    /**
     * Asks the child device, once connected, whether its accessibility service is on; the answer
     * arrives in callback.onResult.
     */
    public void checkAccessibility(String deviceCode, final SocketCallbackAdapter callback) {
        startListening(deviceCode, new SocketCallbackAdapter() {
            @Override
            public void onConnected() {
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
