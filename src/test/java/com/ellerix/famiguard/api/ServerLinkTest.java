package com.ellerix.famiguard.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.data.bean.WebSocketResultBean;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The HTTP client and the websocket link against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ServerLinkTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        Files.writeString(seed.toPath(), "{\"devices\":{\"device-2\":{\"accessibility\":true}}}");
        server = new StubServer(seed);
        server.start();
        // The endpoints are static. They are set again before every test because a test may
        // overwrite baseUrl.
        ApiEndpoints.baseUrl = server.baseUrl();
        ApiEndpoints.socketUrl = server.socketUrl();
    }

    @After
    public void tearDown() {
        // The socket manager is a singleton, so it is disconnected here to stop a link from
        // leaking into the next test.
        SocketManager.getInstance().disconnect();
        server.stop();
    }

    /** One call's outcome, and whether it came on the main thread. */
    private static class Reply implements JsonCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String response;
        String error;
        /**
         * This stays -1 when only onError runs, because that path carries no request id.
         */
        int requestId = -1;
        boolean onMain;

        @Override
        public void onSuccess(String response, int requestId) {
            this.response = response;
            this.requestId = requestId;
            finish();
        }

        @Override
        public void onError(String message) {
            error = message;
            finish();
        }

        private void finish() {
            // The tests assert that every callback, success or error, is delivered on the main
            // thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done.countDown();
        }

        Reply await() throws InterruptedException {
            // Waits at most 200 × 50 ms = 10 s. Idling the main looper between waits delivers
            // callbacks queued there.
            for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done.getCount() == 0);
            return this;
        }
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private HttpClient client() {
        return HttpClient.getInstance(RuntimeEnvironment.getApplication());
    }

    private Reply signIn(String email) throws InterruptedException {
        Reply r = new Reply();
        client().postJson(true, ApiEndpoints.signinApp, params("email", email, "password", "x"), 5, r);
        return r.await();
    }

    @Test
    public void aSuccessHandsBackTheRequestIdAndTheTokenGoesWhereAsked() throws Exception {
        Reply signUp = new Reply();
        client().postJson(true, ApiEndpoints.signupApp, params("email", "parent@example.com", "password", "hash"), 7, signUp);
        signUp.await();
        assertEquals(7, signUp.requestId);
        assertTrue(signUp.onMain);
        // Pulls the token value out of the raw JSON reply.
        String token = signUp.response.replaceFirst("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        // Sign-up goes out with no token header.
        assertNull(server.received().get(0).token());

        // The client reads the token from here for later requests.
        SharedPrefs.put("TOKEN_", token);
        Reply info = new Reply();
        client().getJson(3, ApiEndpoints.baseUrl + ApiEndpoints.userInfoPath, info);
        info.await();
        assertEquals(3, info.requestId);
        assertTrue(info.response.contains("\"code\":200"));
        assertEquals(token, server.received().get(1).token());
    }

    @Test
    public void aRefusalReachesOnErrorAsCodeAndMessage() throws Exception {
        Reply r = signIn("nobody@example.com");
        // A server refusal arrives as "code,message".
        assertEquals("203,This e-mail is not registered", r.error);
        // onError carries no request id, so it stays -1.
        assertEquals(-1, r.requestId);
        assertTrue(r.onMain);
    }

    @Test
    public void anUnreachableServerGivesPlainText() throws Exception {
        int closed;
        // Binding port 0 and closing it at once yields a free port nobody listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ApiEndpoints.baseUrl = "http://127.0.0.1:" + closed + "/";
        Reply r = signIn("parent@example.com");
        assertFalse(r.error.isEmpty());
        // A network failure gives plain text with no comma, which keeps it apart from
        // "code,message".
        assertFalse(r.error.contains(","));
        assertTrue(r.onMain);
    }

    @Test
    public void aRequestReachesTheChildAndItsReplyComesBack() throws Exception {
        BlockingQueue<String> toChild = new LinkedBlockingQueue<>();
        // The server routes between parent ("fweb_") and child ("fapp_") sockets of the same
        // device id.
        WebSocketClient child = new WebSocketClient(URI.create(server.socketUrl().replace("fweb_", "fapp_") + "device-1")) {
            @Override
            public void onOpen(ServerHandshake h) {
            }

            @Override
            public void onMessage(String text) {
                toChild.add(text);
                // The reply is addressed to the parent socket, and its data is a JSON string
                // inside the JSON.
                send("{\"userId\":\"fweb_device-1\",\"code\":200,\"data\":\"{\\\"isenable\\\":true}\"}");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        assertTrue(child.connectBlocking(10, TimeUnit.SECONDS));
        Link link = new Link();
        SocketManager.getInstance().startListening("device-1", link);
        // The request is sent only after the link reports connected, or it could go out before the
        // socket is open.
        assertTrue(link.connected.await(10, TimeUnit.SECONDS));
        SocketManager.getInstance().sendRequest("appblocker");

        String request = toChild.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.contains("\"data\":\"appblocker\"") && request.contains("\"deviceId\":\"device-1\""));
        assertTrue(link.results.poll(10, TimeUnit.SECONDS).isIsenable());
        child.closeBlocking();
    }

    @Test
    public void theAccessibilityCheckIsAnsweredFromTheDevicesState() throws Exception {
        Link link = new Link();
        SocketManager.getInstance().checkAccessibility("device-2", link);
        // device-2 is seeded with accessibility on, so no child socket is needed for the answer.
        assertTrue(link.results.poll(10, TimeUnit.SECONDS).isIsenable());
        List<StubServer.Frame> frames = server.frames();
        // The first frame the server sees comes from the parent side of device-2.
        assertEquals("fweb_device-2", frames.get(0).from());
    }

    private static class Link extends SocketManager.SocketCallbackAdapter {
        final CountDownLatch connected = new CountDownLatch(1);
        final BlockingQueue<WebSocketResultBean> results = new LinkedBlockingQueue<>();

        @Override
        public void onConnected() {
            connected.countDown();
        }

        @Override
        public void onResult(WebSocketResultBean resultBean) {
            results.add(resultBean);
        }
    }
}
