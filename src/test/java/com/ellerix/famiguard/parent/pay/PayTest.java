package com.ellerix.famiguard.parent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.LocaleList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.ChooseUserActivity;
import com.ellerix.famiguard.account.LoginActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.util.ClickDebouncer;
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

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Renewal and new-device purchase (PayActivity, WebPayActivity) against the stand-in, whose checkout stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PayTest {
    private static final String COMPLETE = "https://secure.shop.example/cart/complete";
    private Host host;
    private String token;
    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can put it back.
     */
    private final Locale before = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // Singletons of the app outlive a test's Application in Robolectric's sandbox.
        for (Object[] f : new Object[][]{{PermissionPrefs.class, "instance", null}, {EventBus.class, "defaultInstance", null},
                {ClickDebouncer.class, "lastViewId", 0}}) {
            // The static fields are reset through reflection: PermissionPrefs and EventBus drop
            // their instances, and ClickDebouncer's last view id goes back to 0.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        // A single device, kid1, under the parent's email gives the renewal screen a device to
        // name.
        Files.write(seed.toPath(), "{\"devices\":{\"kid1\":{\"account\":\"ann@example.com\",\"name\":\"Mia\"}}}".getBytes(UTF_8));
        host = new Host(seed, false);
        token = post("user/signup", "", "email", "ann@example.com",
                "password", Md5Utils.md5WithPrefix("PASSWORD_SALT_PLACEHOLDER" + "abc123")).getAsJsonObject("data").get("token").getAsString();
        post("user/set_pin", token, "pin", "MTIzNA==");
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("USER_EMAIL_", "ann@example.com");
    }

    @After
    public void tearDown() {
        // Both the JVM default and Android's LocaleList are restored, because german() changes
        // both and later tests would otherwise get German prices.
        Locale.setDefault(before);
        LocaleList.setDefault(new LocaleList(before));
        host.close();
    }

    @Test
    public void productsForARenewalOrANewDeviceInTheLanguage() {
        host.open(renewal());
        assertTrue(host.screen().contains(host.app.getString(R.string.pay_info_renew)));
        // The monthly figure is the price over the months, rounded: 19.99 / 6 = 3.33 and 29.99 /
        // 12 = 2.499, shown as 2.50.
        assertEquals(List.of("1 month $4.99 ($4.99 / month)", "6 months $19.99 ($3.33 / month)",
                "12 months $29.99 ($2.50 / month)"), rows());

        german();
        host.open(newDevice());
        assertTrue(host.screen().contains(host.app.getString(R.string.pay_info_add_device)));
        // Euro prices follow the German locale: 17.99 / 6 = 2.998 shows as 3.00, and 26.99 / 12 =
        // 2.249 shows as 2.25.
        assertEquals(List.of("1 month €4.49 (€4.49 / month)", "6 months €17.99 (€3.00 / month)",
                "12 months €26.99 (€2.25 / month)"), rows());
        // Each screen asks for its own product set: "basic" for a renewal, "newdevice" for a new
        // device.
        assertEquals(List.of("basic", "newdevice"),
                sent("product/getproductdata").stream().map(r -> r.params().get("action")).collect(Collectors.toList()));
    }

    @Test
    public void termsAndPrivacyOpenOnTheShopOfTheLanguage() {
        host.open(renewal());
        host.click("btn_pay1");
        // The shop host follows the language: www for English, de for German.
        assertEquals("#view_title_text Terms and Conditions\n(web page) https://www.shop.example/company/terms-conditions/\n", web());
        host.back();
        german();
        host.open(renewal());
        host.click("btn_pay2");
        assertEquals("#view_title_text Privacy Policy\n(web page) https://de.shop.example/company/privacy-policy/\n", web());
    }

    @Test
    public void aProductOpensTheUnpaidCheckoutAndARenewalNamesTheDevice() {
        host.open(renewal());
        host.item("rv_product", 2);
        // Row 2 is the third product, so the checkout URL carries p_id=3 along with the screen's
        // action.
        assertEquals("(web page) " + host.server.baseUrl() + "pay/checkout?p_id=3&action=basic\n", web());
        // A renewal records its device on the server before the checkout opens.
        assertEquals(List.of("kid1"), sent("device/set_renew").stream().map(r -> r.params().get("device_id")).collect(Collectors.toList()));
        host.back();
        assertTop(PayActivity.class);

        host.open(newDevice());
        host.item("rv_product", 0);
        assertEquals("(web page) " + host.server.baseUrl() + "pay/checkout?p_id=1&action=newdevice\n", web());
        // A new-device purchase does not call set_renew, so the count is still the one from the
        // renewal.
        assertEquals(1, sent("device/set_renew").size());
        host.back();

        // With the demo email the product tap is refused. The pay screen stays on top and shows
        // the cannot_edited message.
        SharedPrefs.put("USER_EMAIL_", "demo@company.example");
        host.item("rv_product", 0);
        assertTop(PayActivity.class);
        assertTrue(host.screen().contains(host.app.getString(R.string.cannot_edited)));
    }

    @Test
    public void aPaidCheckoutClosesThePayScreenAndTheDashboardShowsTheNewExpiry() {
        host.open(LoginActivity.class);
        host.type("et_userEmail", "ann@example.com");
        host.type("et_userPwd", "abc123");
        host.click("btn_login");
        until(() -> host.top() instanceof ChooseUserActivity);
        host.click("ll_choose_parent");
        // With this account, choosing the parent role leads on to the pay screen.
        until(() -> host.top() instanceof PayActivity);
        host.item("rv_product", 0);

        // The device is marked paid before the page events are fed in, so whatever the app reads
        // after completion already sees it paid.
        host.server.markPaid("kid1", 30);
        WebView web = host.find("webview");
        // The WebViewClient callbacks run on the main thread, as they would in a real WebView.
        host.onMain(() -> {
            // The browser's part: the paid form posts to the completion page, whose link leads back.
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, COMPLETE, null);
            client.onPageFinished(web, COMPLETE);
            // The link leaving the completion page is the step that ends the checkout.
            client.shouldOverrideUrlLoading(web, link(COMPLETE + "?vendorid=1"));
        });
        host.back();
        assertTop(DashBoardActivity.class);
        // Waiting for the dashboard item to become enabled lets its data load before the account
        // tab is read.
        until(() -> host.find("tv_item_activity_summary").isEnabled());
        // The expiry is taken from the server after payment and must appear on the account tab.
        String expiry = post("user/info", token).getAsJsonObject("data")
                .getAsJsonArray("devices").get(0).getAsJsonObject().get("expired_time").getAsString();
        host.click("navigation_account");
        assertTrue(host.screen().contains(host.app.getString(R.string.account_expire_time, expiry)));
        assertFalse(host.screen().contains(host.app.getString(R.string.device_expired)));
    }

    private Intent renewal() {
        return new Intent(host.app, PayActivity.class).putExtra("TAG_PAY_TITLE", R.string.pay_info_renew).putExtra("TAG_PAY_DEVICE", "kid1");
    }

    private Intent newDevice() {
        return new Intent(host.app, PayActivity.class).putExtra("TAG_PAY_TITLE", R.string.pay_info_add_device);
    }

    private static void german() {
        Locale.setDefault(Locale.GERMANY);
        LocaleList.setDefault(new LocaleList(Locale.GERMANY));
    }

    /** Name, currency and price, and the monthly line of each product row. */
    private List<String> rows() {
        RecyclerView list = host.find("rv_product");
        return host.onMain(() -> {
            List<String> rows = new ArrayList<>();
            // Only attached children are read. All three products fit on screen, so each one gives
            // a row.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, "textView2") + " " + text(row, "tv_money_unit") + text(row, "textView3")
                        + " (" + text(row, "textView4") + ")");
            }
            return rows;
        });
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(host.id(id))).getText().toString();
    }

    /** The checkout screen: its title and page. */
    private String web() {
        assertTop(WebPayActivity.class);
        return host.screen();
    }

    private static WebResourceRequest link(String url) {
        // Robolectric supplies no request for a link, so one is built by hand as a main-frame user
        // tap with GET.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private void assertTop(Class<? extends Activity> expected) {
        // An empty stack compares as null instead of throwing.
        assertEquals(expected, host.top() == null ? null : host.top().getClass());
    }

    private List<StubServer.Received> sent(String path) {
        return host.server.received().stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }

    private void until(BooleanSupplier done) {
        // Polls for up to 20 s, settling the looper between checks. The timeout message includes
        // the current screen.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + host.screen());
            host.settle();
        }
    }

    private JsonObject post(String path, String token, String... keyValues) {
        try {
            JsonObject body = new JsonObject();
            for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
            HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Unlike Parent.call, the header is always set; signup passes "".
            c.setRequestProperty("token", token);
            c.getOutputStream().write(body.toString().getBytes(UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
