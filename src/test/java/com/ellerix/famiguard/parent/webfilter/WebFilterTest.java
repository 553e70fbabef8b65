package com.ellerix.famiguard.parent.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The web filter opened as SetRulesFragment opens it, for a signed-in parent with one child phone chosen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebFilterTest {
    /**
     * The child's socket frames are tagged "fweb_" plus this id.
     */
    private static final String KID = "kid-1";
    private Host host;
    private String token;

    @Before
    public void signInWithDevice() throws Exception {
        host = new Host(null, false);
        Map<String, String> account = Map.of("email", "parent@home.test", "password", "hash");
        post("user/signup", account);
        // Binding needs a free slot on the account; one is enough here.
        host.server.addSlots("parent@home.test", 1);
        LoginEntity.DataBean data = new Gson().fromJson(post("user/signin", account), LoginEntity.class).getData();
        // Kept so every later post carries it in the "token" header.
        token = data.getToken();
        post("device/binding", Map.of("device_id", KID, "device_name", "Tablet"));
        // Signs in again, because the device list from the first sign-in predates the binding.
        data = new Gson().fromJson(post("user/signin", account), LoginEntity.class).getData();
        // The app reads the token and email from prefs; the email also drives the demo-account
        // refusal.
        SharedPrefs.put("TOKEN_", token);
        SharedPrefs.put("USER_EMAIL_", "parent@home.test");
        // The web filter acts on this static current device.
        DashBoardActivity.currentDevice = data.getDevices().get(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Talks to the server directly, so setup needs no screen; the body is JSON and the reply is
     * read as UTF-8.
     */
    private String post(String path, Map<String, String> body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * enable "1" blocks the URL and "2" allows it, as the Block and Allow buttons send.
     */
    private void addException(String url, String enable) throws Exception {
        post("device/set_web_exceptions", Map.of("device_id", KID, "url", url, "enable", enable));
    }

    private List<Map<String, String>> sent(String path) {
        return host.server.received().stream().filter(r -> r.path().equals(path))
                .map(StubServer.Received::params).collect(Collectors.toList());
    }

    private List<String> socket() {
        return host.server.frames().stream().filter(f -> f.from().equals("fweb_" + KID))
                .map(StubServer.Frame::text).collect(Collectors.toList());
    }

    private View row(String list, int position, String idName) {
        RecyclerView rv = host.find(list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the lists
        // here are short enough to lay out fully.
        return host.onMain(() -> rv.findViewHolderForAdapterPosition(position).itemView.findViewById(host.id(idName)));
    }

    private void tapRow(String list, int position, String idName) {
        View v = row(list, position, idName);
        // Settles after the click so the request and its reply finish before anything is asserted.
        host.onMain(() -> v.performClick());
        host.settle();
    }

    private boolean checked(View v) {
        return host.onMain(() -> ((CompoundButton) v).isChecked());
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        host.onMain(() -> shadowOf(cm).setActiveNetworkInfo(null));
    }

    private void openExceptions() {
        host.open(WebFilterActivity.class);
        host.click("tv_Exceptions");
    }

    /** A tap, and the phone turned before the answer comes: the screen is made anew. */
    private void tapAndTurn(String idName) {
        View v = host.find(idName);
        // The click and the recreate run in one main-thread turn, so the reply can only arrive
        // after the screen that sent it is gone.
        host.onMain(() -> {
            v.performClick();
            host.top().recreate();
        });
        host.settle();
    }

    @Test
    public void hostShowsTwoTabsAndTheTrashOnlyOverAFilledExceptionList() throws Exception {
        host.open(WebFilterActivity.class);
        assertTrue(host.screen().contains("Adult"));
        // The trash icon is absent on the category tab.
        assertNull(host.find("ig_Right"));

        host.click("tv_Exceptions");
        assertTrue(host.screen().contains("No exceptions yet"));
        assertNull(host.find("ig_Right"));

        addException("games.example", "1");
        host.click("tv_blocker");
        assertNull(host.find("ig_Right"));
        host.click("tv_Exceptions");
        assertTrue(host.screen().contains("games.example"));
        assertNotNull(host.find("ig_Right"));
        host.click("tv_blocker");
        assertNull(host.find("ig_Right"));
        // The address field belongs only to the Exceptions tab.
        assertNull(host.find("et_purchase"));
    }

    @Test
    public void blockingACategoryAndAllOfThemReachesServerAndChild() {
        host.open(WebFilterActivity.class);
        tapRow("recyview", 0, "switch_save");
        // Row 0 is category id 1, and status 1 blocks it.
        assertEquals(List.of(Map.of("device_id", KID, "id", "1", "category_status", "1")), sent("device/set_web_blocker"));
        assertEquals("Websites blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(row("recyview", 0, "switch_save")));
        assertFalse(checked(row("recyview", 1, "switch_save")));
        // Each successful change is pushed to the child as a "web_filter" frame.
        assertTrue(socket().get(0).contains("\"data\":\"web_filter\""));

        host.click("allSwitch");
        assertEquals(Map.of("device_id", KID, "status", "1"), sent("device/set_web_blocker_status").get(0));
        assertTrue(checked(row("recyview", 1, "switch_save")));
        host.click("allSwitch");
        // The second tap turns everything back; status 2 unblocks.
        assertEquals("2", sent("device/set_web_blocker_status").get(1).get("status"));
        assertEquals("Websites unblocked", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row("recyview", 0, "switch_save")));
        // One frame per change: the row and the two all-switch taps.
        assertEquals(3, socket().size());
    }

    @Test
    public void categorySwitchesRefuseForTheDemoAccountAndOffline() {
        host.open(WebFilterActivity.class);
        // Set after opening, so the check must run on each tap rather than at load.
        SharedPrefs.put("USER_EMAIL_", "demo@company.example");
        tapRow("recyview", 0, "switch_save");
        assertTrue(host.screen().contains("The demo account cannot be edited."));
        assertFalse(checked(row("recyview", 0, "switch_save")));
        host.click("view_confirm_ok");
        host.click("allSwitch");
        assertTrue(host.screen().contains("The demo account cannot be edited."));

        offline();
        tapRow("recyview", 0, "switch_save");
        assertEquals("No network connection, please check your network.", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(row("recyview", 0, "switch_save")));
        // Clears the row's toast so the assert below sees only the all-switch's message.
        ShadowToast.reset();
        host.click("allSwitch");
        assertEquals("No network connection, please check your network.", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("device/set_web_blocker").isEmpty());
        assertTrue(sent("device/set_web_blocker_status").isEmpty());
    }

    @Test
    public void allSwitchShowsTheOldStateWhenTheRequestFails() {
        host.open(WebFilterActivity.class);
        ImageView all = host.find("allSwitch");
        String base = ApiEndpoints.baseUrl;
        // Nothing listens on port 1 here, so the request fails. The static URL is restored at once
        // so later tests reach the server.
        ApiEndpoints.baseUrl = "http://127.0.0.1:1/";
        host.click("allSwitch");
        ApiEndpoints.baseUrl = base;
        // The icon keeps the drawable it had before the tap.
        assertEquals(R.drawable.ic_btn_hormal_wf, shadowOf(host.onMain(all::getDrawable)).getCreatedFromResId());
    }

    @Test
    public void turningThePhoneBeforeTheAnswerComesCrashesNothing() {
        host.open(WebFilterActivity.class);
        tapAndTurn("allSwitch");
        openExceptions();
        host.type("et_purchase", "kids.example.org");
        host.click("rb_allow");
        tapAndTurn("btn_add");
        // Each tap is sent exactly once; the recreated screen sends nothing again.
        assertEquals(1, sent("device/set_web_blocker_status").size());
        assertEquals(1, sent("device/set_web_exceptions").size());
    }

    @Test
    public void addedUrlExceptionsAreNormalisedSentAndListed() {
        openExceptions();
        host.type("et_purchase", "HTTPS://www.Example.com/news?id=1");
        host.click("rb_block");
        host.click("btn_add");
        host.type("et_purchase", "kids.example.org");
        host.click("rb_allow");
        host.click("btn_add");

        assertEquals(List.of(Map.of("device_id", KID, "url", "example.com", "enable", "1"),
                Map.of("device_id", KID, "url", "kids.example.org", "enable", "2")), sent("device/set_web_exceptions"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("#tv_host example.com") && screen.contains("#tv_host kids.example.org"));
        // The field is emptied after each add, leaving only its hint.
        assertTrue(screen.contains("(hint) Website address"));
        assertEquals(2, socket().size());
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("famiguard_webfilter_add_url_success")).count());
    }

    @Test
    public void urlChecksRefuseBeforeAnythingIsSent() {
        openExceptions();
        // Each case is the text typed, the button to tap (empty for none) and the message
        // expected. The long one is 10 + 200 = 210 characters.
        String[][] cases = {
                {"", "", "Enter a URL and choose Allow or Block."},
                {"", "rb_allow", "The URL cannot be empty."},
                {"a.example/" + "x".repeat(200), "rb_allow", "The URL can be at most 200 characters."},
                {"a.example", "", "Please choose Allow or Block."},
                {"not a url", "rb_block", "Invalid URL format."}};
        for (String[] c : cases) {
            host.type("et_purchase", c[0]);
            if (!c[1].isEmpty()) host.click(c[1]);
            host.click("btn_add");
            assertTrue(c[2], host.screen().contains(c[2]));
            // Closes the message before the next case.
            host.click("view_confirm_ok");
        }
        assertTrue(sent("device/set_web_exceptions").isEmpty());
    }

    @Test
    public void editModeDeletesTheTickedExceptions() throws Exception {
        addException("a.example", "1");
        addException("b.example", "2");
        addException("c.example", "1");
        openExceptions();
        // The delete ticks stay hidden until edit mode.
        assertEquals(View.GONE, (int) host.onMain(() -> row("web_exceptions_recyvlerview", 0, "tv_delete").getVisibility()));
        host.click("ig_Right");
        assertTrue(host.onMain(() -> row("web_exceptions_recyvlerview", 0, "tv_delete").isShown()));
        // Adding is disabled while in edit mode.
        assertFalse(host.onMain(() -> host.find("btn_add").isEnabled()));

        tapRow("web_exceptions_recyvlerview", 0, "tv_delete");
        tapRow("web_exceptions_recyvlerview", 2, "tv_delete");
        host.click("btn_delete");

        // Ids are the server's, joined by commas in list order; in a fresh setup the first
        // exception gets 3, so a.example and c.example are 3 and 5.
        assertEquals(List.of(Map.of("device_id", KID, "id", "3,5")), sent("device/delete_web_exceptions"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("b.example") && !screen.contains("a.example") && !screen.contains("c.example"));
        // Deleting ends edit mode.
        assertNull(host.find("rl_delete"));
        assertTrue(host.onMain(() -> host.find("btn_add").isEnabled()));
        assertEquals(1, socket().size());
    }

    @Test
    public void selectAllFollowsTheRowsAndAnEmptyChoiceIsRefused() throws Exception {
        addException("a.example", "1");
        addException("b.example", "2");
        openExceptions();
        host.click("ig_Right");
        host.click("btn_delete");
        assertTrue(host.screen().contains("Please select at least one item."));
        host.click("view_confirm_ok");

        tapRow("web_exceptions_recyvlerview", 0, "tv_delete");
        // Select-all is ticked only while every row is ticked.
        assertFalse(checked(host.find("tv_delete_all")));
        tapRow("web_exceptions_recyvlerview", 1, "tv_delete");
        assertTrue(checked(host.find("tv_delete_all")));
        tapRow("web_exceptions_recyvlerview", 1, "tv_delete");
        assertFalse(checked(host.find("tv_delete_all")));
        host.click("tv_delete_all");
        // Ticking select-all ticks every row.
        assertTrue(checked(row("web_exceptions_recyvlerview", 1, "tv_delete")));
        host.click("btn_delete");
        assertEquals(List.of(Map.of("device_id", KID, "id", "3,4")), sent("device/delete_web_exceptions"));
    }

    @Test
    public void deleteScreenSelectsAllAfterARowWasUnticked() throws Exception {
        addException("a.example", "1");
        addException("b.example", "2");
        host.open(DeleteWebFilter.class);
        // Ticks and unticks the same row; select-all must still tick every row afterwards.
        tapRow("main_fragment_layout", 0, "tv_delete");
        tapRow("main_fragment_layout", 0, "tv_delete");
        host.click("tv_delete_all");
        assertTrue(checked(host.find("tv_delete_all")));
        host.click("btn_delete");
        assertEquals(List.of(Map.of("device_id", KID, "id", "3,4")), sent("device/delete_web_exceptions"));
        // The delete screen closes once the request is sent.
        assertTrue(host.top() == null || !(host.top() instanceof DeleteWebFilter));
    }
}
