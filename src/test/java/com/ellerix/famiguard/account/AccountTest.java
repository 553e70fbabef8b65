package com.ellerix.famiguard.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.LocaleList;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.activity.KidInfoActivity;
import com.ellerix.famiguard.children.activity.LocationPermissionActivity;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.ParentGuideActivity;
import com.ellerix.famiguard.parent.pay.PayActivity;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.Md5Utils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AccountTest {
    /**
     * Must match the prefix the app puts before a password it hashes, or the hash comparisons
     * below fail.
     */
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER";
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Singletons of the app outlive a test's Application in Robolectric's sandbox.
        clear(PermissionPrefs.class, "instance", null);
        // Resetting the last clicked view id keeps a test's first click from counting as a repeat
        // of the previous test's last click.
        clear(ClickDebouncer.class, "lastViewId", 0);
        clear(EventBus.class, "defaultInstance", null);
        host = new Host(null, false);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void startOpensIntroThenTermsThenSignIn() {
        host.open(host.launcher());
        assertTop(GuideActivity.class);
        host.click("tv_skip");
        assertTop(AgreementActivity.class);
        // The default English locale loads the English terms page.
        assertEquals("file:///android_asset/terms_en.html", shadowOf((WebView) host.find("wbAgreent")).getLastLoadedUrl());
        // Disagreeing closes the app, so no activity is left on top.
        host.click("btnDisagree");
        assertNull(host.top());

        // The intro counts as seen now, so a relaunch goes straight to the terms, which are asked
        // again until agreed.
        host.open(host.launcher());
        assertTop(AgreementActivity.class);
        host.click("btnAgree");
        assertTop(LoginActivity.class);
        // Once the terms are agreed, every launch opens sign-in directly.
        host.open(host.launcher());
        assertTop(LoginActivity.class);
    }

    @Test
    public void introHasFourPagesAndNextOnTheLast() {
        host.open(GuideActivity.class);
        ViewPager pager = host.find("view_pager");
        assertEquals(4, (int) host.onMain(() -> pager.getAdapter().getCount()));
        // "Next" exists only on the last page, and "skip" only before it.
        assertNull(host.find("btn_next"));
        host.onMain(() -> pager.setCurrentItem(3, false));
        host.settle();
        assertNull(host.find("tv_skip"));
        host.click("btn_next");
        assertTop(AgreementActivity.class);
        // Finishing the intro records it as seen.
        assertTrue(PermissionPrefs.getInstance().getPrefs().getBoolean("guide_permisson", false));
    }

    @Test
    public void theSystemLanguagePicksTermsAndRegion() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            LocaleList.setDefault(new LocaleList(Locale.TAIWAN));
            host.open(AgreementActivity.class);
            assertEquals("file:///android_asset/terms_tw.html", shadowOf((WebView) host.find("wbAgreent")).getLastLoadedUrl());
            assertEquals(Locale.TAIWAN, host.top().getResources().getConfiguration().locale);
        } finally {
            Locale.setDefault(before);
            LocaleList.setDefault(new LocaleList(before));
        }
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() {
        host.open(LoginActivity.class);
        host.click("rb_signUp");
        fillSignUp("ann@example.com", "abc123", "abc123");
        host.click("cb_agreement");
        host.click("btn_register");
        until(() -> host.top() instanceof PinCodeActivity);
        // The password goes out hashed, and the same hash is used for sign-up and the sign-in that
        // follows it.
        String hash = Md5Utils.md5WithPrefix(SALT + "abc123");
        assertEquals(hash, sent("user/signup").get(0).params().get("password"));
        assertEquals(hash, sent("user/signin").get(0).params().get("password"));
        assertEquals("ann@example.com", SharedPrefs.get("USER_EMAIL_", ""));
        assertFalse(((String) SharedPrefs.get("TOKEN_", "")).isEmpty());
        // The plain password must never reach the session file.
        assertFalse(session().containsValue("abc123"));
    }

    @Test
    public void signUpRefusesBadInput() throws Exception {
        // This account exists only for the duplicate-address case at the end.
        account("bob@example.com", "abc123", null);
        host.open(RegisterActivity.class);
        // The rows follow the form's check order, and each one passes every earlier check. The
        // fourth password has 51 characters. The last row is valid except that the agreement box
        // is not ticked.
        String[][] cases = {
                {"", "abc123", "abc123", string(R.string.email_blank)},
                {"bob@", "abc123", "abc123", string(R.string.mailbox)},
                {"ann@example.com", "abc123", "abc124", string(R.string.pass_erro)},
                {"ann@example.com", "a1" + "x".repeat(49), "a1" + "x".repeat(49), string(R.string.password_length)},
                {"ann@example.com", "abcdefg", "abcdefg", string(R.string.letters_and_number)},
                {"ann@example.com", "abc123", "abc123", string(R.string.xieyi_check)},
        };
        for (String[] c : cases) {
            fillSignUp(c[0], c[1], c[2]);
            host.click("btn_register");
            assertEquals(c[3], topWindow());
        }
        // The only sign-up so far is the one made by account() above, so none of the refused forms
        // reached the server.
        assertEquals(1, sent("user/signup").size());
        host.click("cb_agreement");
        fillSignUp("bob@example.com", "abc123", "abc123");
        host.click("btn_register");
        // The server refuses the duplicate, and the screen stays put without trying to sign in.
        until(() -> topWindow().contains("already registered"));
        assertTop(RegisterActivity.class);
        assertTrue(sent("user/signin").isEmpty());
    }

    @Test
    public void leavingSignUpBeforeTheReplyDoesNotCrash() {
        host.open(RegisterActivity.class);
        fillSignUp("ann@example.com", "abc123", "abc123");
        host.click("cb_agreement");
        View register = host.find("btn_register");
        // The click and finish() run in one main-thread task, so the screen is gone before any
        // reply arrives.
        host.onMain(() -> {
            register.performClick();
            host.top().finish();
        });
        host.settle();
        // The reply still leads to exactly one sign-in.
        assertEquals(1, sent("user/signin").size());
    }

    @Test
    public void signInGoesToPinOrTheSavedPageOrChooseRole() throws Exception {
        // No PIN yet, so sign-in should lead to PIN setup.
        account("ann@example.com", "abc123", null);
        // This one already has a PIN, so sign-in should lead to choosing a role.
        account("bob@example.com", "xyz789", "NDMyMQ==");
        host.open(LoginActivity.class);
        signIn("ann@example.com", "abc123");
        until(() -> host.top() instanceof PinCodeActivity);
        assertEquals(Md5Utils.md5WithPrefix(SALT + "abc123"), sent("user/signin").get(0).params().get("password"));

        host.open(LoginActivity.class);
        signIn("bob@example.com", "xyz789");
        until(() -> host.top() instanceof ChooseUserActivity);
        assertEquals("bob@example.com", SharedPrefs.get("USER_EMAIL_", ""));
        assertFalse(session().containsValue("xyz789"));

        // A saved setup page takes precedence, and sign-in resumes at the location permission
        // page.
        PermissionPrefs.getInstance().saveConfigPage(2);
        host.open(LoginActivity.class);
        signIn("bob@example.com", "xyz789");
        until(() -> host.top() instanceof LocationPermissionActivity);
    }

    @Test
    public void signInChecksInOrderAndRefusesAWrongPassword() throws Exception {
        account("ann@example.com", "abc123", null);
        host.open(LoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without a network, the sign-in fails before any field is checked, even with valid input.
        shadowOf(cm).setActiveNetworkInfo(null);
        signIn("ann@example.com", "abc123");
        assertEquals(string(R.string.Sign_failed), topWindow());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The rows follow the form's check order. "ann@" with a five-character password gets the
        // length message, so length is checked before the address format.
        String[][] cases = {
                {"", "abc123", string(R.string.email_blank)},
                {"ann@example.com", "", string(R.string.pass_blank)},
                {"ann@example.com", "abc 12", string(R.string.Password_error)},
                {"ann@", "abc12", string(R.string.password_length)},
                {"ann@", "abc123", string(R.string.mailbox)},
        };
        for (String[] c : cases) {
            signIn(c[0], c[1]);
            assertEquals(c[2], topWindow());
        }
        // None of the refused forms reached the server.
        assertTrue(sent("user/signin").isEmpty());
        signIn("ann@example.com", "abc124");
        // A wrong password is refused by the server, so one request goes out.
        until(() -> topWindow().equals(string(R.string.Password_error)) && sent("user/signin").size() == 1);
        assertTop(LoginActivity.class);
        // No token is stored after a refused sign-in.
        assertEquals("", SharedPrefs.get("TOKEN_", ""));
    }

    @Test
    public void forgotPasswordShowsTheAddress() throws Exception {
        account("ann@example.com", "abc123", null);
        host.open(LoginActivity.class);
        host.click("rb_forgetPwd");
        host.type("et_email", "ann@example.com");
        host.click("btn_send");
        until(() -> host.top() instanceof SendEmailSuccessActivity);
        assertTrue(host.screen().contains(host.app.getString(R.string.send_email_success_message, "ann@example.com")));
        assertEquals("ann@example.com", sent("user/forgot_password").get(0).params().get("email"));
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        account("ann@example.com", "abc123", null);
        host.open(ForgetActivity.class);
        host.click("btn_send");
        assertEquals(string(R.string.email_blank), topWindow());
        host.type("et_email", "ann@");
        host.click("btn_send");
        assertEquals(string(R.string.email_not_valid), topWindow());
        host.type("et_email", "nobody@example.com");
        host.click("btn_send");
        until(() -> topWindow().equals(string(R.string.mailbox_not_exist)));
        // Only the first three requests for the same address succeed. The fourth gets the "too
        // many" message.
        for (int i = 1; i <= 4; i++) {
            host.open(ForgetActivity.class);
            host.type("et_email", "ann@example.com");
            host.click("btn_send");
            // The lambda needs an effectively final copy of the loop counter.
            int n = i;
            until(() -> n < 4 ? host.top() instanceof SendEmailSuccessActivity : topWindow().equals(string(R.string.mailbox_many)));
        }
        String base = ApiEndpoints.baseUrl;
        try {
            // Nothing listens on port 1, so the request fails at the connection, and the finally
            // block restores the address for later tests.
            ApiEndpoints.baseUrl = "http://127.0.0.1:1/";
            host.type("et_email", "ann@example.com");
            host.click("btn_send");
            until(() -> host.top() instanceof SendEmailErroActivity);
        } finally {
            ApiEndpoints.baseUrl = base;
        }
    }

    @Test
    public void setPinThenChooseRole() throws Exception {
        account("ann@example.com", "abc123", null);
        host.open(LoginActivity.class);
        signIn("ann@example.com", "abc123");
        until(() -> host.top() instanceof PinCodeActivity);
        host.type("topCodeView", "1234");
        // Submit stays disabled until both code fields are filled.
        assertFalse(host.find("btn_submit").isEnabled());
        host.type("bottomCodeView", "1234");
        assertTrue(host.find("btn_submit").isEnabled());
        host.click("btn_submit");
        until(() -> host.top() instanceof ChooseUserActivity);
        String pin = sent("user/set_pin").get(0).params().get("pin");
        // The PIN goes out as Base64 of its digits.
        assertEquals("1234", new String(Base64.decode(pin, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void pinMismatchAndAnExistingPinAreRefused() throws Exception {
        String token = account("ann@example.com", "abc123", null);
        host.open(LoginActivity.class);
        signIn("ann@example.com", "abc123");
        until(() -> host.top() instanceof PinCodeActivity);
        host.type("topCodeView", "1234");
        host.type("bottomCodeView", "4321");
        host.click("btn_submit");
        assertEquals(string(R.string.pin_not), topWindow());
        assertTrue(sent("user/set_pin").isEmpty());

        // A PIN is set directly on the server, so the app's own attempt meets an existing one.
        post("user/set_pin", token, "pin", "OTk5OQ==");
        host.open(PinCodeActivity.class);
        host.type("topCodeView", "1234");
        host.type("bottomCodeView", "1234");
        host.click("btn_submit");
        until(() -> topWindow().equals(string(R.string.PIN_exists)));
        assertTop(PinCodeActivity.class);
    }

    @Test
    public void chooseRoleWithoutDevicesOrSlots() throws Exception {
        // The account has a PIN, so sign-in lands on choosing a role, with no device and no slot.
        account("ann@example.com", "abc123", "MTIzNA==");
        toChooseRole("ann@example.com");
        host.click("ll_choose_child");
        assertTop(PayActivity.class);
        assertTrue(host.screen().contains(string(R.string.pay_info_add_device)));
        host.back();
        host.click("ll_choose_parent");
        assertTop(ParentGuideActivity.class);
    }

    @Test
    public void childModeFollowsThisPhonesLicence() throws Exception {
        String token = account("ann@example.com", "abc123", "MTIzNA==");
        // One slot, with this phone bound to it but not paid, leads to the renew page.
        host.server.addSlots("ann@example.com", 1);
        post("device/binding", token, "device_id", DeviceUtils.getDeviceId(), "device_name", "Tab", "device_type", "1");
        toChooseRole("ann@example.com");
        host.click("ll_choose_child");
        assertTop(PayActivity.class);
        assertTrue(host.screen().contains(string(R.string.pay_info_renew)));

        // Once this phone is paid, child mode opens the child profile.
        host.server.markPaid(DeviceUtils.getDeviceId(), 30);
        toChooseRole("ann@example.com");
        host.click("ll_choose_child");
        assertTop(KidInfoActivity.class);
        host.back();
        host.click("ll_choose_parent");
        until(() -> host.top() instanceof DashBoardActivity);
    }

    @Test
    public void everyPaymentReadsTheAccountAgain() throws Exception {
        account("ann@example.com", "abc123", "MTIzNA==");
        toChooseRole("ann@example.com");
        // Each such event makes the screen read user/info again, so two events give the two
        // requests checked at the end.
        host.onMain(() -> EventBus.getDefault().post(new IndexedValue(102, "SUCCESS")));
        host.click("ll_choose_child");
        // This tap lands while the refresh runs, so only the dialog appears.
        assertEquals(string(R.string.ChooseUserActivity_Date_One), topWindow());
        tapChildUntil(PayActivity.class);
        host.back();

        host.server.addSlots("ann@example.com", 1);
        host.onMain(() -> EventBus.getDefault().post(new IndexedValue(102, "SUCCESS")));
        tapChildUntil(KidInfoActivity.class);
        assertEquals(2, sent("user/info").size());
    }

    /** Taps "Child" until the refresh ends: while it runs the tap only gives a dialog. */
    private void tapChildUntil(Class<? extends Activity> screen) {
        until(() -> {
            host.click("ll_choose_child");
            return host.top().getClass() == screen;
        });
    }

    private void toChooseRole(String email) {
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.open(LoginActivity.class);
        signIn(email, "abc123");
        until(() -> host.top() instanceof ChooseUserActivity);
    }

    private void fillSignUp(String email, String password, String confirm) {
        host.type("et_email", email);
        host.type("et_password", password);
        host.type("et_confirm_password", confirm);
    }

    private void signIn(String email, String password) {
        host.type("et_userEmail", email);
        host.type("et_userPwd", password);
        host.click("btn_login");
    }

    private Map<String, ?> session() {
        return host.app.getSharedPreferences("famiguard_session", Context.MODE_PRIVATE).getAll();
    }

    private String string(int id) {
        return host.app.getString(id);
    }

    private void assertTop(Class<? extends Activity> expected) {
        // An empty stack compares as null.
        assertEquals(expected, host.top() == null ? null : host.top().getClass());
    }

    /** The message of the dialog on top, or "". */
    private String topWindow() {
        String s = host.screen();
        // Only text after the last window marker counts. Without a marker, lastIndexOf gives -1,
        // and -1 + 1 = 0 searches the whole screen.
        s = s.substring(s.lastIndexOf("---- window over it") + 1);
        // Only the message lines of the two dialog layouts count, with the text after the view id.
        return s.lines().filter(l -> l.startsWith("#view_confirm_message ") || l.startsWith("#tv_util_message "))
                .map(l -> l.substring(l.indexOf(' ') + 1)).findFirst().orElse("");
    }

    private List<StubServer.Received> sent(String path) {
        return host.server.received().stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    private void until(BooleanSupplier done) {
        // The deadline is 15 seconds, and the screen dump in the error shows where the flow
        // stopped.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + host.screen());
            host.settle();
        }
    }

    /** An account made on the stand-in as the sign-up screen makes it; returns its token. */
    private String account(String email, String password, String pin) throws Exception {
        JsonObject r = post("user/signup", "", "email", email, "password", Md5Utils.md5WithPrefix(SALT + password));
        String token = r.getAsJsonObject("data").get("token").getAsString();
        // With a null pin the account has no PIN, so sign-in leads to PIN setup.
        if (pin != null) post("user/set_pin", token, "pin", pin);
        return token;
    }

    private JsonObject post(String path, String token, String... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        // keyValues holds key/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, which fails the test with the status.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // The fields are static, so the target object is null.
        f.set(null, value);
    }
}
