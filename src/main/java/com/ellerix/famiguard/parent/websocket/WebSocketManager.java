/*
 * Holds one process-wide WebSocket connection for a user and turns incoming JSON frames into
 * callbacks on a single listener. connect replaces any earlier client with one whose URI is the
 * configured socket URL with the user id appended. sendMessage wraps outgoing text in a JSON
 * envelope for that same user. Incoming frames are split by their code field: 200 becomes a parsed
 * WebSocketResultBean, 203 is dropped and anything else is passed on as an error. failWithTimeout
 * feeds a timeout message through the same error path.
 */
package com.ellerix.famiguard.parent.websocket;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.data.bean.WebSocketResultBean;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {
    private static WebSocketManager instance;
    /**
     * Read once, from the application context, when the singleton is built.
     */
    private final String serverUrl = ApiEndpoints.socketUrl(BaseApplication.getAppContext());
    private SocketClient client;
    private String userId;

    /**
     * Lazily created singleton; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized WebSocketManager getInstance(){
        if(instance==null){
            instance=new WebSocketManager();
        }
       return instance;
    }

    /**
     * Only one listener at a time: setListener replaces it and null detaches it, which every
     * callback checks.
     */
    WebSocketListener listener;

    /**
     * Closes any earlier client and replaces it with a new one for this user; the id is kept for
     * later sends.
     */
    public void connect(String userId){

        if(client!=null){
            client.close();
        }
        this.userId=userId;
        URI uri=null;
        try {
            uri=new URI(serverUrl+this.userId);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // connect() returns at once and runs the handshake on the client's own thread, which also
        // delivers the callbacks, so listeners must move UI work to the main thread themselves.
        // The handshake gives up after 15000 ms.
        client=new SocketClient(uri,15000);
        client.connect();
    }

    /**
     * Must follow connect, since client is null before it.
     */
    public boolean isConnected(){
        return client.isOpen();
    }

    public void disconnect(){

        if(client!=null&&client.isOpen()){
            client.close();
        }
    }


    public void sendMessage(String data){
        // Does nothing before connect. The user id goes out twice, as deviceId and with a fapp_
        // prefix as userId. Any exception from send, such as one while the socket is not open, is
        // caught and printed.
        if(client!=null&&userId!=null){
            JSONObject object=new JSONObject();
            try {
                object.put("userId","fapp_"+userId);
                object.put("deviceId",userId);
                object.put("data",data);
                object.put("code","200");

                String json=object.toString();
                client.send(json);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public class SocketClient extends WebSocketClient{
        public SocketClient(URI serverUri, int connectTimeout) {
            super(serverUri, new Draft_6455(), null,connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtils.logDebug("MySocketClient打开通道");
            if(listener!=null)
                listener.onConnected();
        }

        @Override
        public void onMessage(String message) {
            LogUtils.logDebug("MySocketClient 接收消息" + message);

            try {
                // A frame without an integer code or a string data field throws JSONException and
                // is dropped after printing.
                JSONObject jsonObject=new JSONObject(message);
                int code=jsonObject.getInt("code");
                String data=jsonObject.getString("data");
                switch (code){
                    case 200:
                        Gson gson=new Gson();
                        WebSocketResultBean resultBean=gson.fromJson(data,WebSocketResultBean.class);
                        if(listener!=null)
                           listener.onResult(resultBean);
                        break;
                    case 203:
                        // code 203 is ignored
                        break;
                    default:
                        if(listener!=null)
                            listener.onError(data);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.logDebug("MySocketClient 通道关闭");
        }

        @Override
        public void onError(Exception ex) {
            LogUtils.logDebug("MySocketClient打开通道 链接错误" + ex.getMessage());
            // IllegalStateException errors are logged but not passed to the listener.
            if(listener!=null&&!(ex instanceof IllegalStateException))
                listener.onError(ex.getMessage());
        }

    }

    /**
     * Calls the client's onError directly, so the listener sees the timeout string as an ordinary
     * error. Does nothing if connect was never called.
     */
    public void failWithTimeout() {
        if(client!=null){
            client.onError(new Exception(BaseApplication.getAppContext().getResources().getString(R.string.Request_timed_out)));
        }
    }



    public void setListener(@Nullable WebSocketListener listener) {
        this.listener = listener;
    }


    public interface WebSocketListener{

        void onConnected();

        void onResult(WebSocketResultBean resultBean);

        void onError(String msg);
    }

}
