package com.ellerix.famiguard.parent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.LoginActivity;
import com.ellerix.famiguard.account.RegisterActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.activites.ActivitiesListActivity;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerActivity;
import com.ellerix.famiguard.parent.location.geofence.SetGeofenceListActivity;
import com.ellerix.famiguard.parent.location.history.LocationHistoryActivity;
import com.ellerix.famiguard.parent.location.realtime.RealTimeActivity;
import com.ellerix.famiguard.parent.pay.PayActivity;
import com.ellerix.famiguard.parent.screentime.ScreenTimeActivity;
import com.ellerix.famiguard.parent.setrule.SetRuleActivity;
import com.ellerix.famiguard.parent.webfilter.WebFilterActivity;
import com.ellerix.famiguard.service.FloatViewService;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.Md5Utils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

/**
 * The parent's dashboard against the stand-in: child phones are bound with the child side's own
 * calls, on slots and paid time only the test grants.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DashBoardTest {
    private Host host;
    private String token;
    private String email;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void signInShowsTheExpiredChildThenSwitchesToAPaidOneWhoseEntriesOpen() throws Exception {
        host = new Host(null, false);
        // Each kid is a triple of code, name and paid days: d1 is paid for 30 days and d2 is
        // unpaid.
        family("mum@example.com", 0, "d1", "Anna", 30, "d2", "Ben", 0);
        host.open(LoginActivity.class);
        host.type("et_userEmail", "mum@example.com");
        host.type("et_userPwd", "secret1");
        host.click("btn_login");
        // The dashboard starts on d2, which is unpaid, so it first opens the renew page for that
        // phone.
        host.click("ll_choose_parent");
        assertTrue(host.top() instanceof PayActivity);
        assertEquals("d2", host.top().getIntent().getStringExtra("TAG_PAY_DEVICE"));
        assertTrue(host.screen().contains(text(R.string.pay_info_renew)));
        host.back();
        assertEquals("Ben", text("tv_child_switch"));
        // The unpaid phone's entries are disabled on both tabs.
        assertFalse(host.find("tv_item_activity_summary").isEnabled());
        host.click("navigation_set_rules");
        assertEquals("Ben", text("tv_child_switch"));
        assertFalse(host.find("tv_item_webfilter").isEnabled());

        host.click("tv_child_switch");
        // screen() puts each view on its own line as "#id text"; the unpaid phone carries the
        // expired tag.
        assertTrue(host.screen().contains("Anna\n#tv_child_name Ben\n#tv_expire_tag " + text(R.string.device_expired)));
        host.item("recyclerView", 0);
        assertEquals("Anna", text("tv_child_switch"));
        assertEquals("d1", new SharedPrefs(host.app).getDevice("DEVICE_CURRENT").getDevice_code());
        assertOpens("tv_item_quickrules", SetRuleActivity.class, "d1");
        assertOpens("tv_item_screentime", ScreenTimeActivity.class, "d1");
        // These screens get no CURRENT_DEVICE_ID extra.
        assertOpens("tv_item_appblocker", AppBlockerActivity.class, null);
        assertOpens("tv_item_webfilter", WebFilterActivity.class, null);
        host.click("navigation_dashboard");
        assertEquals("Anna", text("tv_child_switch"));
        assertOpens("tv_item_activity_summary", ActivitiesListActivity.class, "d1");
        assertOpens("tv_item_app_activity", ActivitiesListActivity.class, "d1");
        assertOpens("tv_item_web_activity", ActivitiesListActivity.class, "d1");
        assertOpens("tv_item_geofence", SetGeofenceListActivity.class, "d1");
        assertOpens("tv_item_location_history", LocationHistoryActivity.class, "d1");
        assertOpens("tv_item_realtime_location", RealTimeActivity.class, null);
        assertEquals("d1", DashBoardActivity.currentDevice.getDevice_code());
        host.click("navigation_account");
        assertEquals("Anna", text("tv_child_name"));
    }

    @Test
    public void aRecreatedDashboardShowsOneFragmentPerTab() throws Exception {
        host = new Host(null, false);
        family("rc@example.com", 0, "c1", "Anna", 30);
        signedIn();
        host.open(DashBoardActivity.class);
        host.click("navigation_set_rules");
        // After recreate, the container must hold exactly two fragments, one per visited tab, and
        // only one of them visible. A fragment added again on restore would show up as a third
        // child or a second visible one.
        host.onMain(() -> host.top().recreate());
        host.settle();
        host.click("navigation_dashboard");
        ViewGroup content = host.find("bottom_nav_content");
        assertEquals(2, (int) host.onMain(content::getChildCount));
        assertEquals(1, (long) host.onMain(() -> IntStream.range(0, content.getChildCount())
                .filter(i -> content.getChildAt(i).getVisibility() == View.VISIBLE).count()));
    }

    @Test
    public void aBoundPhoneNotInTheListShowsTheFirstChild() throws Exception {
        host = new Host(null, false);
        family("kim@example.com", 0, "k1", "Anna", 30, "k2", "Ben", 30);
        signedIn();
        // This marks the phone as bound through the stored preference. PermissionPrefs is cleared
        // so it reads that preference again, and currentDevice is cleared so the dashboard has to
        // choose. This phone's code is not in the list, so the first child is shown.
        host.app.getSharedPreferences("permission_data", 0).edit().putBoolean("BIND_DEVICE_", true).commit();
        ReflectionHelpers.setStaticField(PermissionPrefs.class, "instance", null); // a fresh process
        DashBoardActivity.currentDevice = null;
        try {
            host.open(DashBoardActivity.class);
            assertEquals("Anna", text("tv_child_switch"));
        } finally {
            // The cleared instance keeps the bound flag from carrying into later tests.
            ReflectionHelpers.setStaticField(PermissionPrefs.class, "instance", null);
        }
    }

    @Test
    public void addingAChildWaitsForItsBindingThenNeedsASlot() throws Exception {
        host = new Host(null, false);
        // There is one spare slot: the child added here uses it, so the next add has none and goes
        // to payment.
        family("dad@example.com", 1, "d1", "Anna", 30);
        signedIn();
        host.open(DashBoardActivity.class);
        host.click("tv_child_switch");
        host.click("tv_add_device");
        host.click("btn_next");
        assertTrue(host.top() instanceof WaitDeviceConnectActivity);
        // The child's side binds over HTTP while WaitDeviceConnectActivity waits for it.
        post("device/binding_kid", "{\"child_name\":\"Cleo\",\"child_age\":\"7\"}");
        post("device/binding", "{\"device_id\":\"d3\",\"device_name\":\"Tab\"}");
        waitFor(() -> host.top() instanceof DashBoardActivity);
        assertTrue(host.screen().contains("#tv_child_name Anna\n#tv_child_name Cleo"));
        host.click("tv_add_device");
        assertTrue(host.top() instanceof PayActivity);
        assertTrue(host.screen().contains(text(R.string.pay_info_add_device)));
    }

    @Test
    public void accountTabRenewsSendsFeedbackAndLogsOut() throws Exception {
        host = new Host(null, false);
        family("ann@example.com", 0, "d1", "Anna", 0);
        signedIn();
        host.open(DashBoardActivity.class);
        // Back closes the renew page that opens for the unpaid current phone.
        host.back();
        host.click("navigation_account");
        String screen = host.screen();
        // Only the start of the expiry text is checked, since the date depends on the day of the
        // run.
        assertTrue(screen.contains("ann@example.com\n#tv_child_name Anna\n#tv_expire_time Valid until 20"));
        assertTrue(screen.contains("#tv_expire_status " + text(R.string.device_expired)));
        host.click("rl_renew");
        assertEquals("d1", host.top().getIntent().getStringExtra("TAG_PAY_DEVICE"));
        host.back();
        host.click("tv_feedback");
        assertTrue(host.top() instanceof FeedBackActivity);
        host.back();
        host.click("tv_logout");
        host.click("view_confirm_ok");
        assertTrue(host.top() instanceof LoginActivity);
        // Logout clears the push token on the server using the old session token. It also clears
        // TOKEN_ but keeps the email for the next sign-in.
        StubServer.Received push = last("user/push_token");
        assertEquals("", push.params().get("push_token"));
        assertEquals(token, push.token());
        assertEquals("", SharedPrefs.get("TOKEN_", ""));
        assertEquals("ann@example.com", SharedPrefs.get("USER_EMAIL_", ""));
    }

    @Test
    public void feedbackChecksItsFieldsSendsAndReenablesOnRefusal() throws Exception {
        host = new Host(null, false);
        family("eve@example.com", 0, "d1", "Anna", 30);
        signedIn();
        host.open(FeedBackActivity.class);
        assertEquals("eve@example.com", text("et_userEmail"));
        host.type("et_userEmail", " ");
        assertDialogOnSubmit(R.string.Email_blank);
        host.type("et_userEmail", "eve@example.com");
        assertDialogOnSubmit(R.string.Message_blank);
        host.type("et_userMessage", "Hello");
        host.type("et_userEmail", "eve@");
        assertDialogOnSubmit(R.string.mailbox);
        host.type("et_userEmail", "eve@example.com");
        String base = ApiEndpoints.baseUrl;
        // Port 1 on loopback refuses connections, so this submit fails. The request is made inside
        // click, so the address can be restored straight after.
        ApiEndpoints.baseUrl = "http://127.0.0.1:1/";
        host.click("btn_submit");
        ApiEndpoints.baseUrl = base;
        assertEquals(text(R.string.set_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("btn_submit").isEnabled());
        // This picks the second feedback type, which is sent as "Consulting after purchase".
        host.click("im_arrow");
        host.click("tv_twoTitle");
        assertEquals(text(R.string.feedback_two), text("tv_title"));
        host.click("btn_submit");
        StubServer.Received sent = last("user/feedback");
        assertEquals("Consulting after purchase", sent.params().get("type"));
        assertEquals("Hello", sent.params().get("message"));
        assertEquals("eve@example.com", sent.params().get("email"));
        // device_model is the current phone's name that family() gave it.
        assertEquals("Phone d1", sent.params().get("device_model"));
        // A successful send closes the screen and leaves nothing on top.
        assertNull(host.top());
    }

    @Test
    public void purchaseEventReloadsTheDevicesAndARefusalLogsOut() throws Exception {
        host = new Host(null, false);
        family("pat@example.com", 0, "d1", "Anna", 0);
        signedIn();
        host.open(DashBoardActivity.class);
        host.back();
        assertFalse(host.find("tv_item_geofence").isEnabled());
        host.server.markPaid("d1", 30);
        host.server.addSlots("pat@example.com", 2);
        // Event 102 with "SUCCESS" reloads the devices. The one slot from family() was used by
        // binding, so the two added now leave DEVICE_REMAINED at 2.
        host.onMain(() -> EventBus.getDefault().post(new IndexedValue<>(102, "SUCCESS")));
        waitFor(() -> host.find("tv_item_geofence").isEnabled());
        assertEquals(2, SharedPrefs.get("DEVICE_REMAINED", -1));

        // A token the server refuses turns the reload into a logout: LoginActivity opens with
        // ISLOGINOUTYPE_ "1", the token is cleared, and the email is kept.
        SharedPrefs.put("TOKEN_", "stale");
        host.onMain(() -> EventBus.getDefault().post(new IndexedValue<>(102, "SUCCESS")));
        waitFor(() -> host.top() instanceof LoginActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("ISLOGINOUTYPE_"));
        assertEquals("", SharedPrefs.get("TOKEN_", ""));
        assertEquals("pat@example.com", SharedPrefs.get("USER_EMAIL_", ""));
    }

    @Test
    public void redDotCountsEachUnseenDeviceOnceAndSurvivesADeviceWithoutExpiry() throws Exception {
        host = new Host(null, false);
        family("rd@example.com", 0, "r1", "Anna", 0, "r2", "Ben", 3);
        signedIn();
        // r1 is unpaid and r2 has 3 days. The dot must stay until every unseen phone has been
        // picked, and it must stay cleared after reopening.
        openDashboard();
        assertNotNull(host.find("tv_msg_count"));
        pick(1);
        pick(1);
        assertNotNull("a device seen twice must not clear another's dot", host.find("tv_msg_count"));
        pick(0);
        assertNull(host.find("tv_msg_count"));
        host.onMain(() -> host.top().finish());
        openDashboard();
        assertNull(host.find("tv_msg_count"));

        SharedPrefs prefs = new SharedPrefs(host.app);
        List<LoginEntity.DataBean.DevicesBean> devices = prefs.getDeviceList("DEVICE_LIST_");
        // This device has only a code and a name, with no expiry. It must bring the dot back, and
        // picking it must clear the dot for good.
        devices.add(new Gson().fromJson("{\"device_code\":\"r3\",\"monitor_name\":\"Cleo\"}", LoginEntity.DataBean.DevicesBean.class));
        prefs.putList("DEVICE_LIST_", devices);
        host.onMain(() -> host.top().finish());
        openDashboard();
        assertNotNull(host.find("tv_msg_count"));
        pick(2);
        assertNull(host.find("tv_msg_count"));
        host.onMain(() -> host.top().finish());
        openDashboard();
        assertNull(host.find("tv_msg_count"));
    }

    @Test
    public void accessibilityOffShowsItsDialogAndRepickingTheChildDoesNotAskAgain() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        // The seed marks a1's accessibility as off, so the dashboard's socket check gets a
        // negative answer.
        Files.write(seed.toPath(), "{\"devices\":{\"a1\":{\"accessibility\":false}}}".getBytes(UTF_8));
        host = new Host(seed, false);
        family("acc@example.com", 0, "a1", "Anna", 30);
        signedIn();
        host.open(DashBoardActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.screen().contains(text(R.string.accessibility_not_enable)));
        host.click("view_confirm_ok");
        pick(0);
        host.settle();
        // Picking the same child again must send no second check and show no second dialog.
        assertEquals(1, host.server.frames().stream().filter(f -> f.text().contains("check_accessibility")).count());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void volumeKeysKeepTheirDefaultHandling() throws Exception {
        host = new Host(null, false);
        family("vk@example.com", 0, "v1", "Anna", 30);
        signedIn();
        host.open(DashBoardActivity.class);
        KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Returning false leaves volume keys to the system's default handling.
        assertFalse(host.onMain(() -> host.top().onKeyDown(volumeUp.getKeyCode(), volumeUp)));
    }

    @Test
    public void demoAccountAsksForTheOverlayRefusesEditsAndLeavesWithOneBack() throws Exception {
        host = new Host(null, false);
        String demo = "demo@company.example";
        family(demo, 0, "m1", "Anna", 30);
        signedIn();
        host.open(DashBoardActivity.class);
        // A demo account is first asked for the overlay permission. Cancelling signs out to
        // RegisterActivity, posts the push token with the old session token, and, unlike a normal
        // logout, clears the email.
        assertTrue(host.screen().contains(text(R.string.demo_permission)));
        host.click("view_confirm_cancel");
        assertTrue(host.top() instanceof RegisterActivity);
        assertEquals(token, last("user/push_token").token());
        assertEquals("", SharedPrefs.get("USER_EMAIL_", ""));

        signedIn();
        host.open(DashBoardActivity.class);
        host.click("view_confirm_ok");
        // Overlay is granted before returning, so the dashboard starts FloatViewService.
        ShadowSettings.setCanDrawOverlays(true);
        Activity asked = host.top();
        waitFor(() -> host.top() != asked && host.top() instanceof DashBoardActivity);
        host.settle();
        assertNotNull(host.service(FloatViewService.class));
        host.click("tv_child_switch");
        assertTrue(host.screen().contains(text(R.string.cannot_edited)));
        host.click("view_confirm_ok");
        // A single back press must finish the dashboard.
        host.onMain(() -> host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(host.top().isFinishing());
    }

    /** Signs up as the app hashes the password, sets the PIN, binds kids (code, name, paid days). */
    private void family(String email, int spareSlots, Object... kids) throws Exception {
        this.email = email;
        // This is the hash the app makes for "secret1", the password the login test types, so
        // signing in through LoginActivity matches it.
        String hash = Md5Utils.md5WithPrefix("PASSWORD_SALT_PLACEHOLDER" + "secret1");
        token = post("user/signup", "{\"email\":\"" + email + "\",\"password\":\"" + hash + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
        post("user/set_pin", "{\"pin\":\"1234\"}");
        // Each kid takes three values, so this gives one slot per kid plus the spares. For
        // example, 2 kids with 1 spare makes 3 slots.
        host.server.addSlots(email, kids.length / 3 + spareSlots);
        for (int i = 0; i < kids.length; i += 3) {
            post("device/binding_kid", "{\"child_name\":\"" + kids[i + 1] + "\",\"child_age\":\"9\"}");
            post("device/binding", "{\"device_id\":\"" + kids[i] + "\",\"device_name\":\"Phone " + kids[i] + "\"}");
            // Zero paid days leaves the phone unpaid, i.e. expired.
            if ((int) kids[i + 2] > 0) host.server.markPaid((String) kids[i], (int) kids[i + 2]);
        }
    }

    /** What sign-in stores. */
    private void signedIn() throws Exception {
        LoginEntity info = new Gson().fromJson(post("user/info", "{}").toString(), LoginEntity.class);
        SharedPrefs prefs = new SharedPrefs(host.app);
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("USER_TYPE_", info.getData().getUser().getUser_type());
        SharedPrefs.put("DEVICE_REMAINED", info.getData().getUser().getDeviceRemained());
        prefs.putList("DEVICE_LIST_", info.getData().getDevices());
        // The first device in the list becomes the current one.
        prefs.putDevice("DEVICE_CURRENT", info.getData().getDevices().get(0));
        SharedPrefs.put("USER_EMAIL_", email);
    }

    private void openDashboard() {
        host.open(DashBoardActivity.class);
        if (host.top() instanceof PayActivity) host.back();
    }

    private void pick(int position) {
        host.click("tv_child_switch");
        host.item("recyclerView", position);
    }

    private void assertOpens(String entry, Class<?> screen, String deviceCode) {
        View v = host.find(entry);
        Intent started = host.onMain(() -> {
            v.performClick();
            return shadowOf(host.app).getNextStartedActivity();
        });
        // This runs the work the click queued on the main looper before the next entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry, screen.getName(), started.getComponent().getClassName());
        assertEquals(entry, deviceCode, started.getStringExtra("CURRENT_DEVICE_ID"));
    }

    private void assertDialogOnSubmit(int message) {
        host.click("btn_submit");
        assertTrue(host.screen().contains(text(message)));
        host.click("view_confirm_ok");
    }

    private String text(String id) {
        return host.onMain(() -> ((TextView) host.find(id)).getText().toString());
    }

    private String text(int res) {
        return host.app.getString(res);
    }

    private StubServer.Received last(String path) {
        // reduce keeps the last matching request; get() throws if none was received.
        return host.server.received().stream().filter(r -> r.path().equals(path)).reduce((a, b) -> b).get();
    }

    private void waitFor(BooleanSupplier done) {
        // The condition is checked on the main thread, giving up with "timed out" after 30 s.
        for (long end = System.currentTimeMillis() + 30000; !host.onMain(done::getAsBoolean); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle();
        }
    }

    /** A call as the child's phone makes it, with the parent's session. */
    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // JUnit makes a new instance per test, so token is null until family() signs up, and the
        // first call goes without a session.
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }
}
