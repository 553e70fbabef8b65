package com.ellerix.famiguard.children.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.provider.Settings;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.ChildSetupTest;
import com.ellerix.famiguard.children.Test.InstallApps;
import com.ellerix.famiguard.children.activity.InterceptionAppActivity2;
import com.ellerix.famiguard.data.bean.WebSocketResultBean;
import com.ellerix.famiguard.data.dao.DatabaseUtil;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.screentime.Family;
import com.ellerix.famiguard.service.MainService;
import com.ellerix.famiguard.util.DeviceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The child phone's guard: MainService reads this phone's rules from the stand-in and joins the
 * relay, GuardAccessibilityService opens the block page for what they forbid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = ChildSetupTest.Phone.class)
public class GuardTest {
    /**
     * Both packages are uploaded in setUp, so app() can find their rows on the server by package
     * name.
     */
    private static final String CHESS = "com.example.chess", PAINT = "com.example.paint";
    private Host host;
    private Family family;
    private String code;

    @Before
    public void setUp() throws Exception {
        host = new Host(null, false);
        code = DeviceUtils.getDeviceId();
        family = new Family(host, "parent@home.test", code);
        // This upload creates the server rows that app() looks up under "noCategory". A package
        // left out of this list gets no row, and app() then changes nothing, with no error.
        host.onMain(() -> DeviceSync.uploadInstalledApps(Arrays.asList(new InstallApps("Chess", CHESS),
                new InstallApps("Paint", PAINT)), new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
            }

            @Override
            public void onError(String message) {
            }
        }));
        host.settle();
        ComponentName guard = new ComponentName(host.app, GuardAccessibilityService.class);
        // Android treats an accessibility service as on only when both keys are set:
        // ACCESSIBILITY_ENABLED is 1 and the flattened component name is listed in
        // ENABLED_ACCESSIBILITY_SERVICES.
        Settings.Secure.putInt(host.app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, guard.flattenToString());
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The parent's setting for one app, as the App Blocker screen posts it. */
    private void app(String packageName, String status, String weeks, String start, String end, String allowance) throws Exception {
        // Only rows under "noCategory" are matched. A package missing from that array is skipped
        // silently. Every field is sent as a string, including status.
        for (JsonElement e : family.post(host, "device/app_blocker", "{\"device_id\":\"" + code + "\"}")
                .getAsJsonObject("data").getAsJsonArray("noCategory")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("package_name").getAsString().equals(packageName)) {
                String id = row.get("id").getAsString();
                family.post(host, "device/update_blocker_app", "{\"device_id\":\"" + code + "\",\"id\":\"" + id + "\",\"status\":\"" + status
                        + "\",\"weeks\":\"" + weeks
                        + "\",\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\",\"time_allowance\":\"" + allowance + "\"}");
            }
        }
    }

    /** The phone is bound, as binding marks it: MainService starts and reads the rules. */
    private void bind() {
        // The flag is set on the main thread, and settle() lets MainService start and fetch the
        // rules. Calling bind() again makes the phone read the rules anew.
        host.onMain(() -> PermissionPrefs.getInstance().setDeviceBound(true));
        host.settle();
    }

    /** The type of the block page the app opened in front, 0 if none. */
    private int blockPage() {
        Activity top = host.top();
        // This returns -1 if the block page has no "type" extra. It returns 0 if any other screen,
        // or none, is on top.
        return top instanceof InterceptionAppActivity2 ? top.getIntent().getIntExtra("type", -1) : 0;
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the 0–6 numbering the
        // "weeks" lists use. For example, Wednesday is 4, which becomes "3".
        return String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    @Test
    public void aBlockedAppInFrontOpensTheBlockPageAnAllowedOneDoesNot() throws Exception {
        // Status "2" on every weekday, over the whole day, is expected to block CHESS whatever the
        // allowance.
        app(CHESS, "2", "0,1,2,3,4,5,6", "00:00", "23:59", "23:59");
        bind();
        host.front(PAINT);
        // PAINT has no rule, so nothing is opened in front of it.
        assertNull(host.top());
        host.front(CHESS);
        assertEquals(3, blockPage());
        assertTrue(host.screen(), host.screen().contains("App limit reached"));
    }

    @Test
    public void theParentsFramesPauseResumeAskAndReload() throws Exception {
        bind();
        Link parent = new Link();
        SocketManager.getInstance().checkAccessibility(code, parent);
        // poll() returns null after 10 s, so a reply that never arrives fails here with a
        // NullPointerException, not a failed assertion.
        assertTrue(parent.results.poll(10, TimeUnit.SECONDS).isIsenable());

        SocketManager.getInstance().sendRequest("lockscreen_1");
        // The frame is handled asynchronously, so this keeps settling for up to 10 s until a block
        // page shows.
        for (long end = System.currentTimeMillis() + 10_000; blockPage() == 0 && System.currentTimeMillis() < end; ) host.settle();
        assertEquals(1, blockPage());
        Activity paused = host.top();
        // Back must not leave the pause page: the same activity stays on top.
        host.back();
        assertSame(paused, host.top());

        // The rule changes on the server before "appblocker" is sent, so the reload has something
        // new to read. The loop waits until the pause is lifted and CHESS is stored with status 2.
        app(CHESS, "2", "0,1,2,3,4,5,6", "00:00", "23:59", "23:59");
        SocketManager.getInstance().sendRequest("lockscreen_2");
        SocketManager.getInstance().sendRequest("appblocker");
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (MainService.isPaused() || DatabaseUtil.getAppControlByPackage(CHESS).getStatus() != 2); ) {
            host.settle();
        }
        host.front(CHESS);
        assertEquals(3, blockPage());
        // SocketManager is shared through getInstance(), so the connection is closed here to keep
        // it out of later tests.
        SocketManager.getInstance().disconnect();
    }

    @Test
    public void insideAScreenTimeWindowEveryAppGetsTheTimeOutPage() throws Exception {
        // Enable "2" over the whole week is expected to leave PAINT alone. Enable "1" for today
        // only is expected to block every app.
        family.post(host, "device/set_screen_time", "{\"device_id\":\"" + code
                + "\",\"enable\":\"2\",\"start_time\":\"00:00\",\"end_time\":\"23:59\",\"weeks\":\"0,1,2,3,4,5,6\"}");
        bind();
        host.front(PAINT);
        assertNull(host.top());
        family.post(host, "device/set_screen_time", "{\"device_id\":\"" + code
                + "\",\"enable\":\"1\",\"start_time\":\"00:00\",\"end_time\":\"23:59\",\"weeks\":\"" + today() + "\"}");
        // Without this second bind the phone would keep the earlier rule, and PAINT would stay
        // open.
        bind();
        host.front(PAINT);
        assertEquals(2, blockPage());
        assertTrue(host.screen(), host.screen().contains("Time is up"));
    }

    @Test
    public void anAppOutsideTodaysWindowIsBlocked() throws Exception {
        // %tH gives the hour as two digits (00–23), so comparing it as a string with "12" orders
        // it by number. Before noon the CHESS window is later today, 13:00–14:00; otherwise it is
        // 01:00–02:00. Either way, now is never inside it.
        boolean morning = String.format("%tH", System.currentTimeMillis()).compareTo("12") < 0;
        app(PAINT, "1", today(), "00:00", "23:59", "23:59");
        app(CHESS, "1", today(), morning ? "13:00" : "01:00", morning ? "14:00" : "02:00", "01:00");
        bind();
        host.front(PAINT);
        assertNull(host.top());
        host.front(CHESS);
        assertEquals(3, blockPage());
    }

    @Test
    public void anAppIsBlockedOnceTodaysAllowanceIsUsed() throws Exception {
        // An allowance of "00:01" is one minute. The 60 000 ms saved below uses it all up.
        app(CHESS, "1", "0,1,2,3,4,5,6", "00:00", "23:59", "00:01");
        bind();
        host.front(CHESS);
        assertNull(host.top());
        // A minute of use earlier today, then the time since CHESS came to the front is added.
        DatabaseUtil.saveAppRunRecord(DatabaseUtil.getAppRunRecordByPackage(CHESS, System.currentTimeMillis()).addUseTotalTime(60_000));
        // Moving CHESS out of the front is what adds its front time to today's record, so the
        // total must pass 60 000 ms.
        host.front(PAINT);
        assertTrue(DatabaseUtil.getAppRunRecordByPackage(CHESS, System.currentTimeMillis()).getUseTotalTime() > 60_000);
        host.front(CHESS);
        assertEquals(3, blockPage());
    }

    @Test
    public void aCategorysAllowanceCountsAllItsAppsTodayAnAppInNoCategoryItsOwn() throws Exception {
        // Each app alone has two minutes and has used 70 s, so neither is blocked by its own
        // allowance. Once both are in a category with "00:02", 70 + 70 = 140 s is over 120 s, so
        // CHESS is blocked.
        app(CHESS, "1", "0,1,2,3,4,5,6", "00:00", "23:59", "00:02");
        app(PAINT, "1", "0,1,2,3,4,5,6", "00:00", "23:59", "00:02");
        // Earlier today, before any rule was stored: 70 s of each.
        for (String app : Arrays.asList(CHESS, PAINT)) {
            DatabaseUtil.saveAppRunRecord(DatabaseUtil.getAppRunRecordByPackage(app, System.currentTimeMillis()).addUseTotalTime(70_000));
        }
        bind();
        host.front(PAINT);
        assertNull(host.top());

        StringBuilder ids = new StringBuilder();
        for (JsonElement e : family.post(host, "device/app_blocker", "{\"device_id\":\"" + code + "\"}")
                .getAsJsonObject("data").getAsJsonArray("noCategory")) {
            // This builds a comma-separated list of every uncategorised row, with no leading
            // comma, e.g. "5,6".
            ids.append(ids.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("id").getAsString());
        }
        family.post(host, "device/add_app_blocker_category", "{\"device_id\":\"" + code + "\",\"category_name\":\"Board\""
                + ",\"weeks\":\"0,1,2,3,4,5,6\",\"category_start_time\":\"00:00\",\"category_end_time\":\"23:59\""
                + ",\"category_duration\":\"00:02\",\"app_list\":\"" + ids + "\"}");
        // The phone reads the rules again so the new category takes effect.
        bind();
        host.front(CHESS);
        assertEquals(3, blockPage());
    }

    @Test
    public void onceTheLicenceIsRefusedNothingIsBlocked() throws Exception {
        app(CHESS, "2", "0,1,2,3,4,5,6", "00:00", "23:59", "23:59");
        bind();
        host.front(CHESS);
        assertEquals(3, blockPage());
        host.back();
        // After the first block, the licence is expected to be marked expired. From then on, CHESS
        // gets no block page.
        assertTrue(PermissionPrefs.getInstance().isExpired());
        host.front(CHESS);
        assertEquals(0, blockPage());

        Link parent = new Link();
        SocketManager.getInstance().checkAccessibility(code, parent);
        parent.results.poll(10, TimeUnit.SECONDS);
        SocketManager.getInstance().sendRequest("lockscreen_1");
        // Even the pause frame, which sets isPaused(), must open no page while expired. The extra
        // settle() gives any page that would open a chance to appear before the check.
        for (long end = System.currentTimeMillis() + 10_000; !MainService.isPaused() && System.currentTimeMillis() < end; ) host.settle();
        host.settle();
        assertTrue(MainService.isPaused());
        assertEquals(0, blockPage());
        SocketManager.getInstance().disconnect();
    }

    private static class Link extends SocketManager.SocketCallbackAdapter {
        /**
         * The socket thread adds results while the test thread waits on them with poll().
         */
        final BlockingQueue<WebSocketResultBean> results = new LinkedBlockingQueue<>();

        @Override
        public void onResult(WebSocketResultBean resultBean) {
            results.add(resultBean);
        }
    }
}
