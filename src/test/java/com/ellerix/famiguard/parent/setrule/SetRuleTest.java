package com.ellerix.famiguard.parent.setrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.parent.screentime.Family;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Quick rules of one child device (SetRuleActivity, SetRuleFragment) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SetRuleTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(null, false);
        // Binds kid1 to the account so the tests can open it; any other id, such as not-my-device,
        // is refused as not bound.
        new Family(host, "parent@home.test", "kid1");
    }

    @After
    public void tearDown() {
        while (host.top() != null) host.back();
        host.close();
    }

    private void open(String deviceId) {
        host.open(new Intent(host.app, SetRuleActivity.class).putExtra("CURRENT_DEVICE_ID", deviceId));
    }

    private List<Map<String, String>> sent(String path) {
        return host.server.received().stream().filter(r -> r.path().equals(path)).map(StubServer.Received::params)
                .collect(Collectors.toList());
    }

    private boolean spinnerShown() {
        // Dialogs are read on the main thread; the spinner counts as shown while any dialog is
        // still showing.
        return host.onMain(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void showsTheThreePresetModes() {
        open("kid1");
        String screen = host.screen();
        // The three preset names come in this order, one per line; the screen text lists each view
        // as "#id text".
        assertTrue(screen, screen.contains("Easy\nStandard\nStrict\n"));
        // Lines from more than one mode card, so each preset's description is checked.
        for (String line : new String[]{"#tv_screen_time_desc Screen time from 22:00 to 07:00",
                "#tv_item_appblocker_desc1 Games: 3 hours a day", "#tv_item_appblocker_desc2 Social Media: 3 hours a day",
                "#tv_item_webfilter_desc1 Blocks adult websites\n#btn_select Enable\n",
                "#tv_item_appblocker_desc1 Games: 1 hour a day", "#tv_screen_time_desc Screen time from 20:00 to 08:00"}) {
            assertTrue(screen, screen.contains(line));
        }
        assertFalse(spinnerShown());
    }

    @Test
    public void applyingAModeTellsTheChild() {
        open("kid1");
        host.click("btn_select");
        host.click("view_confirm_ok");
        // The first btn_select on the screen applies mode 1; only the first request is checked.
        assertEquals(Map.of("device_id", "kid1", "mode_id", "1", "lang", "en"), sent("device/set_mode").get(0));
        // Frames tagged fweb_kid1, reduced to the value of their "data" field: two commands, in
        // this order.
        List<String> toChild = host.server.frames().stream().filter(f -> f.from().equals("fweb_kid1"))
                .map(f -> f.text().replaceAll(".*\"data\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
        assertEquals(List.of("setrules", "lockscreen_2"), toChild);
        String screen = host.screen();
        // The applied card's button turns to a disabled Enabled, while the other cards still offer
        // Enable.
        assertTrue(screen, screen.contains("Blocks adult websites\n#btn_select Enabled (disabled)\n"));
        assertTrue(screen, screen.contains("Blocks every website category\n#btn_select Enable\n"));
    }

    @Test
    public void refusalsHideTheSpinnerAndSaySo() throws Exception {
        open("not-my-device");
        assertEquals("This device is not bound to the account", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
        host.back();

        open("kid1");
        // Replaces the token so the next request is refused as signed out.
        host.onMain(() -> SharedPrefs.put("TOKEN_", "expired"));
        host.click("btn_select");
        host.click("view_confirm_ok");
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
        // A refused apply leaves the mode as it was.
        assertTrue(host.screen().contains("Blocks adult websites\n#btn_select Enable\n"));

        // An HTML body where JSON is expected must end in a toast with the spinner gone, not a
        // crash.
        host.replyToAll("<html>busy</html>");
        host.click("btn_select");
        host.click("view_confirm_ok");
        assertEquals("Invalid reply", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
        host.back();
        // An empty body on opening gives the same toast.
        host.replyToAll("");
        open("kid1");
        assertEquals("Invalid reply", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
    }
}
