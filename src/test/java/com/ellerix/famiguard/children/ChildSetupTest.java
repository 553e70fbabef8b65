package com.ellerix.famiguard.children;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.LoginActivity;
import com.ellerix.famiguard.awake.StatisticsActivity;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.activity.InterceptionAppActivity2;
import com.ellerix.famiguard.children.activity.KidCompletedActivity;
import com.ellerix.famiguard.children.activity.KidInfoActivity;
import com.ellerix.famiguard.children.activity.PermissionActivity;
import com.ellerix.famiguard.children.activity.SyncingAppActivity;
import com.ellerix.famiguard.children.guard.GuardAccessibilityService;
import com.ellerix.famiguard.children.guard.GuardAdminReceiver;
import com.ellerix.famiguard.children.guard.GuardNotificationListener;
import com.ellerix.famiguard.data.dao.DaoManager;
import com.ellerix.famiguard.service.MainService;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.Md5Utils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The child side: setup pages, binding the phone, its service and the block page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = ChildSetupTest.Phone.class)
public class ChildSetupTest {

    /** A new process: no PermissionPrefs, last click or open database left over from an earlier test. */
    public static class Phone extends BaseApplication {
        @Override
        public void onCreate() {
            try {
                Field f = PermissionPrefs.class.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
                f = ClickDebouncer.class.getDeclaredField("lastViewId");
                f.setAccessible(true);
                f.set(null, 0);
                f = DaoManager.class.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The singletons are reset before super.onCreate, so everything the app builds at
            // startup is new.
            super.onCreate();
        }
    }

    /** A phone that a child setup bound in an earlier run. */
    public static class BoundPhone extends Phone {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the app's startup already sees the phone as bound
            // and starts its service.
            getSharedPreferences("permission_data", MODE_PRIVATE).edit().putBoolean("BIND_DEVICE_", true).commit();
            super.onCreate();
        }
    }

    private static final String EMAIL = "mum@home.example";
    private static final String PASSWORD = "secret12";
    /**
     * Denying just the first of these is enough to stop the setup.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};
    private Host host;
    private Application app;

    @Before
    public void setUp() throws IOException {
        host = new Host(null, false);
        app = host.app;
    }

    @After
    public void tearDown() {
        host.close();
        // null restores the JVM's own default after a test sets its own zone.
        TimeZone.setDefault(null);
    }

    // ---- jobs

    @Test
    public void childInfoSendsTheProfileAndOpensTheAccessPage() throws IOException {
        session(false);
        host.open(KidInfoActivity.class);
        host.type("et_name", "Mia");
        host.click("tv_age");
        ViewGroup wheel = host.find("whee");
        host.onMain(() -> {
            int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Seven rows down gives age 12, so the wheel's first row is 5.
            wheel.scrollTo(0, 7 * row);
        });
        host.click("btn_next");

        Map<String, String> sent = last("device/binding_kid");
        assertEquals("Mia", sent.get("child_name"));
        assertEquals("12", sent.get("child_age"));
        assertTrue(host.top() instanceof PermissionActivity);
        assertEquals("Mia", PermissionPrefs.getInstance().getUserName());
        assertEquals(12, PermissionPrefs.getInstance().getPrefs().getInt("age", -1));
    }

    @Test
    public void setupPagesFollowEachOtherAndUploadTheApps() throws IOException {
        session(false);
        grantAll();
        installApps();
        List<String> opened = new ArrayList<>();
        // Registered after setup, so only the pages opened from here are listed.
        app.registerActivityLifecycleCallbacks(new Opened(opened));
        host.open(PermissionActivity.class);
        host.click("btn_next");

        // With everything granted, one tap runs through every setup page in this order.
        assertEquals(Arrays.asList("PermissionActivity", "LocationPermissionActivity", "IgnoreBatteryActivity",
                "AutostartActivity", "SyncingAppActivity", "KidCompletedActivity"), opened);
        String apps = last("device/upload_apps").get("app_list");
        assertTrue(apps, apps.contains("\"package_name\":\"com.example.chess\"") && apps.contains("\"app_name\":\"Paint\""));
        // The last page reached is saved as setup page 6.
        assertEquals(6, PermissionPrefs.getInstance().getConfigPage());
    }

    @Test
    public void finishingBindsThePhoneAndTheParentSeesItAndItsApps() throws IOException {
        String token = session(true);
        host.server.addSlots(EMAIL, 1);
        grantAll();
        installApps();
        PermissionPrefs.getInstance().saveUserName("Mia");
        PermissionPrefs.getInstance().putValue("age", 9);
        host.open(SyncingAppActivity.class);
        // With every access granted, the syncing page goes straight on to the last page.
        assertTrue(host.top() instanceof KidCompletedActivity);
        host.click("btn_done");

        // The saved int age goes out as a string.
        assertEquals("9", last("device/binding_kid").get("child_age"));
        Map<String, String> bind = last("device/binding");
        assertEquals(DeviceUtils.getDeviceId(), bind.get("device_id"));
        assertEquals("1", bind.get("device_type"));
        assertTrue(host.top() instanceof StatisticsActivity);
        assertTrue(host.screen().contains("Mia"));
        assertTrue(PermissionPrefs.getInstance().isDeviceBound());
        // Once bound, the saved setup page is reset to -1, so sign-in no longer resumes the setup.
        assertEquals(-1, PermissionPrefs.getInstance().getConfigPage());
        assertNotNull(host.service(MainService.class));

        // The parent's view of the account shows this phone by its device id and the child's name.
        JsonObject device = call("user/info", token).getAsJsonObject("data").getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(bind.get("device_id"), device.get("device_code").getAsString());
        assertEquals("Mia", device.get("monitor_name").getAsString());
        String apps = call("device/app_list", token, "device_id", bind.get("device_id")).get("data").toString();
        assertTrue(apps, apps.contains("Chess") && apps.contains("Paint"));
    }

    @Test
    @Config(application = BoundPhone.class)
    public void aBoundPhoneRunsItsServiceUntilLogout() throws IOException {
        // Lets the bound phone's startup run. The service starts without any sign-in.
        host.settle();
        assertNotNull(host.service(MainService.class));

        String token = session(true);
        host.server.addSlots(EMAIL, 1);
        // The phone is bound and paid on the server, so the parent side opens, and logging out
        // there stops the service.
        call("device/binding", token, "device_id", DeviceUtils.getDeviceId(), "device_name", "Tablet");
        host.server.markPaid(DeviceUtils.getDeviceId(), 30);
        signIn();
        host.click("ll_choose_parent");
        host.click("navigation_account");
        host.click("tv_logout");
        host.clickText(app.getString(R.string.Yes));

        assertNull(host.service(MainService.class));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void blockPageShowsItsTypeSendsHomeAndChecksTheLicence() {
        // Each row holds a block type, the title it should show and the image it should show.
        int[][] types = {{3, R.string.block_app_limit_title_tip, R.drawable.mobile_phone},
                {4, R.string.block_web_site_title_tip, R.drawable.img_web},
                {7, R.string.block_time_out_title_tip, R.drawable.img_alarm_clock}};
        for (int[] t : types) {
            host.onMain(() -> InterceptionAppActivity2.startBlocking(t[0], "com.example.chess"));
            host.settle();
            assertTrue(host.top() instanceof InterceptionAppActivity2);
            assertEquals(app.getString(t[1]), ((TextView) host.find("tv_title")).getText().toString());
            ImageView image = host.find("iv_block");
            assertEquals(t[2], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        Activity page = host.top();
        // The back key and the peek run in one main-thread task, so the started intent is read
        // before anything else is launched.
        Intent home = host.onMain(() -> {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return shadowOf(app).peekNextStartedActivity();
        });
        assertTrue(page.isFinishing());
        // Back on the block page goes to the home screen, not to the blocked app.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The licence check runs after the page, and the phone counts as expired because it has no
        // paid binding.
        waitFor(() -> received("device/check_license") != null && PermissionPrefs.getInstance().getExpireStatus() != 0);
        assertTrue(PermissionPrefs.getInstance().isExpired());
    }

    // ---- rules the jobs rest on

    @Test
    public void childInfoRefusesBlankFieldsCutsLongNamesAndReportsAFailedSend() {
        host.open(KidInfoActivity.class);
        host.click("btn_next");
        assertTrue(host.screen().contains(app.getString(R.string.child_name_field_cannot_blank)));
        // This 52-character name gets cut to 50 characters, and a message is shown.
        host.type("et_name", "Alexandra-Charlotte-Josephine-Maximiliane-Friederike");
        assertTrue(host.screen().contains(app.getString(R.string.maximum_50_characters)));
        assertEquals(50, host.onMain(() -> ((EditText) host.top().findViewById(R.id.et_name)).length()).intValue());
        host.click("btn_next");
        assertTrue(host.screen().contains(app.getString(R.string.child_age_field_cannot_blank)));
        assertEquals(null, received("device/binding_kid"));

        host.click("tv_age");
        host.click("btn_next"); // no one signed in: the stand-in refuses
        assertNotNull(received("device/binding_kid"));
        assertTrue(host.top() instanceof KidInfoActivity);
        assertEquals(app.getString(R.string.set_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingAccessStopsTheSetup() throws IOException {
        session(false);
        ContentResolver r = app.getContentResolver();
        // Each entry removes one of the five accesses: accessibility, usage stats, notification
        // listener, device admin and location. grantAll() restores the rest before each one.
        Runnable[] revoke = {
                () -> Settings.Secure.putString(r, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ""),
                () -> shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT),
                () -> Settings.Secure.putString(r, "enabled_notification_listeners", ""),
                () -> ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                        .removeActiveAdmin(new ComponentName(app, GuardAdminReceiver.class)),
                () -> shadowOf(app).denyPermissions(LOCATION[0])};
        host.open(KidCompletedActivity.class);
        for (Runnable missing : revoke) {
            grantAll();
            missing.run();
            host.click("btn_done");
            assertTrue(host.screen().contains(app.getString(R.string.not_has_all_permission)));
            host.click("btn_util_ok");
        }
        // No refused attempt reached the server.
        assertEquals(null, received("device/binding"));

        grantAll();
        revoke[0].run();
        host.open(PermissionActivity.class);
        assertEquals("Off", ((TextView) host.find("tv_accessibility_state")).getText().toString());
        assertEquals("On", ((TextView) host.find("tv_admin_state")).getText().toString());
        host.click("btn_next");
        assertTrue(host.screen().contains(app.getString(R.string.not_has_all_permission)));
        assertTrue(host.top() instanceof PermissionActivity);
    }

    @Test
    public void bindingWithoutASlotStaysAndAnAlreadyBoundPhoneCountsAsBound() throws IOException {
        String token = session(false);
        grantAll();
        // Berlin's zone, its daylight time moved to half a year on: standard time now, whatever the month.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // For example, in March (month 2) daylight time runs from 1 September to 1 October, so the
        // zone is on standard time now and reports "CET".
        TimeZone.setDefault(new SimpleTimeZone(3600_000, "Europe/Berlin", (month + 6) % 12, 1, 0, 0, (month + 7) % 12, 1, 0, 0));
        host.open(KidCompletedActivity.class);
        host.click("btn_done");
        // The server refuses because the account has no slot, and the refusal shows as
        // "code,message".
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("206,"));
        assertTrue(host.top() instanceof KidCompletedActivity);
        assertFalse(PermissionPrefs.getInstance().isDeviceBound());

        host.server.addSlots(EMAIL, 1);
        // The phone is bound on the server first, so the next tap finds it already bound and still
        // counts it as bound.
        call("device/binding", token, "device_id", DeviceUtils.getDeviceId(), "device_name", "Tablet");
        host.click("btn_done");
        assertTrue(host.top() instanceof StatisticsActivity);
        assertTrue(PermissionPrefs.getInstance().isDeviceBound());
        assertEquals("CET", PermissionPrefs.getInstance().getTimezone());
    }

    @Test
    public void signingInAgainResumesTheLastSetupPage() throws IOException {
        session(true);
        // Opening the last setup page records it as the page to resume.
        host.open(KidCompletedActivity.class);
        List<String> opened = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Opened(opened));
        // Only the pages opened from here are listed: sign-in, then the saved setup page.
        signIn();
        assertEquals(Arrays.asList("LoginActivity", "KidCompletedActivity"), opened);
    }

    // ---- the phone, the account and the host

    /** An account on the stand-in (with a PIN if asked), signed in on this phone as LoginActivity keeps it. */
    private String session(boolean pin) throws IOException {
        // Uses the same hash as the app's sign-up, so signIn() with PASSWORD matches.
        String token = call("user/signup", null, "email", EMAIL,
                "password", Md5Utils.md5WithPrefix("PASSWORD_SALT_PLACEHOLDER" + PASSWORD))
                .getAsJsonObject("data").get("token").getAsString();
        if (pin) {
            // With a PIN set, sign-in skips PIN setup.
            call("user/set_pin", token, "pin", "MTIzNA==");
        }
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("USER_EMAIL_", EMAIL);
        PermissionPrefs.getInstance().saveUserEmail(EMAIL);
        return token;
    }

    private void signIn() {
        host.open(LoginActivity.class);
        host.type("et_userEmail", EMAIL);
        host.type("et_userPwd", PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        host.click("btn_login");
    }

    /** What a user turns on in settings: the four accesses, location, battery exemption. */
    private void grantAll() {
        String pkg = app.getPackageName();
        ContentResolver r = app.getContentResolver();
        Settings.Secure.putInt(r, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(r, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, GuardAccessibilityService.class).flattenToString());
        Settings.Secure.putString(r, "enabled_notification_listeners",
                new ComponentName(app, GuardNotificationListener.class).flattenToString());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, GuardAdminReceiver.class);
        if (!dpm.isAdminActive(admin)) {
            shadowOf(dpm).setActiveAdmin(admin);
        }
        // This is the battery exemption, which the setup pages check.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(pkg, true);
        shadowOf(app).grantPermissions(LOCATION);
    }

    private void installApps() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String[] a : new String[][]{{"com.example.chess", "Chess"}, {"com.example.paint", "Paint"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = a[0];
            info.activityInfo.name = a[0] + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = a[0];
            // nonLocalizedLabel supplies the app name without any resources.
            info.activityInfo.applicationInfo.nonLocalizedLabel = a[1];
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    /**
     * Returns the last request to that path, or null if none was sent.
     */
    private StubServer.Received received(String path) {
        StubServer.Received found = null;
        for (StubServer.Received r : host.server.received()) {
            if (r.path().equals(path)) found = r;
        }
        return found;
    }

    private Map<String, String> last(String path) {
        StubServer.Received r = received(path);
        assertNotNull("nothing sent to " + path, r);
        return r.params();
    }

    private void waitFor(BooleanSupplier done) {
        // Allows at most 20 settles before the final check fails.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            host.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JsonObject call(String path, String token, String... keyValues) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(UTF_8));
        }
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
        // Anything but code 200 fails, with the whole reply as the message.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }

    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        private final List<String> names;

        Opened(List<String> names) {
            this.names = names;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
            // Records the order in which activities are created.
            names.add(a.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
