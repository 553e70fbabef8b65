package com.ellerix.famiguard.parent.screentime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Screen time of one child device (ScreenTimeActivity, ScreenTimeDialog) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ScreenTimeTest {
    private Host host;
    private Family family;

    @Before
    public void setUp() throws Exception {
        // There is no seed file, so every device comes from Family's bindings.
        host = new Host(null, false);
        family = new Family(host, "parent@home.test", "kid1");
    }

    @After
    public void tearDown() {
        while (host.top() != null) host.back();
        host.close();
    }

    /** A schedule saved on the stand-in as the app saves one. */
    private void schedule(String start, String end, String weeks) throws Exception {
        // weeks holds day numbers with 0 for Sunday, as the listing shows ("0" becomes Sun and
        // "1,2" becomes Mon Tue). enable "1" means on.
        family.post(host, "device/set_screen_time", "{\"device_id\":\"kid1\",\"enable\":\"1\",\"start_time\":\"" + start
                + "\",\"end_time\":\"" + end + "\",\"weeks\":\"" + weeks + "\"}");
    }

    /** The ids of the device's schedules on the stand-in, in list order. */
    private List<String> ids() throws Exception {
        List<String> ids = new ArrayList<>();
        // The ids come back in the order the server lists them, which is the row order on screen.
        for (JsonElement e : family.post(host, "device/screen_time", "{\"device_id\":\"kid1\"}").getAsJsonObject("data")
                .getAsJsonArray("screenList")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private void open(String deviceId) {
        host.open(new Intent(host.app, ScreenTimeActivity.class).putExtra("CURRENT_DEVICE_ID", deviceId));
    }

    private void tapInRow(int position, String idName) {
        RecyclerView list = host.find("rv_screen_time_list");
        int id = host.id(idName);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        host.onMain(() -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick());
        host.settle();
    }

    /** The user turns a ScreenTimeWheelView's hour and minute wheels to this time. */
    private void pick(String wheelId, int hour, int minute) {
        ViewGroup wheel = host.find(wheelId);
        host.onMain(() -> {
            // Children 0 and 2 of the wheel view are the hour and minute wheels.
            for (int i : new int[]{0, 2}) {
                ViewGroup w = (ViewGroup) wheel.getChildAt(i);
                // The scroll offset is the value times the item height. For example, hour 7 with
                // 40 px items scrolls to 280.
                int itemHeight = ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight();
                long t = SystemClock.uptimeMillis();
                // The scroll is wrapped in down and up events so the wheel handles it as a user
                // drag.
                w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
                w.scrollTo(0, (i == 0 ? hour : minute) * itemHeight);
                w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        });
        host.settle();
    }

    private List<Map<String, String>> sent(String path) {
        return host.server.received().stream().filter(r -> r.path().equals(path)).map(StubServer.Received::params)
                .collect(Collectors.toList());
    }

    private List<String> toChild() {
        return host.server.frames().stream().filter(f -> f.from().equals("fweb_kid1"))
                .map(f -> f.text().replaceAll(".*\"data\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
    }

    private boolean saveEnabled() {
        View save = host.find("tv_save");
        return host.onMain(save::isEnabled);
    }

    private boolean spinnerShown() {
        // The spinner counts as shown if any dialog shown so far is still showing.
        return host.onMain(() -> ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void listsTheSchedulesWithTheirDaysAndWindows() throws Exception {
        schedule("08:00", "21:30", "1,2");
        schedule("19:00", "20:00", "0");
        open("kid1");
        String screen = host.screen();
        // The listed days are separated by two spaces.
        assertTrue(screen, screen.contains("#tv_time 08:00 - 21:30\n#tv_week Mon  Tue"));
        assertTrue(screen, screen.contains("#tv_time 19:00 - 20:00\n#tv_week Sun"));
        assertNotNull(host.find("view_title_right"));
        assertFalse(spinnerShown());
    }

    @Test
    public void pauseNowLocksAndUnlocksTheChildsScreen() throws Exception {
        schedule("08:00", "21:30", "1");
        open("kid1");
        host.click("sw_pause");
        // Pausing sends enable 1. Resuming sends 2, as checked below.
        assertEquals(Map.of("device_id", "kid1", "enable", "1", "action", "lockscreen"), sent("device/set_pause").get(0));
        assertEquals("The child's phone is paused.", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("v_pause"));
        assertNull(host.find("view_title_right"));
        host.click("sw_pause");
        assertEquals("2", sent("device/set_pause").get(1).get("enable"));
        assertNull(host.find("v_pause"));
        // Each toggle pushes lockscreen_ followed by its enable value to the child.
        assertEquals(List.of("lockscreen_1", "lockscreen_2"), toChild());
    }

    @Test
    public void aRowSwitchSavesThatScheduleOnOrOff() throws Exception {
        schedule("08:00", "21:30", "0,6");
        open("kid1");
        tapInRow(0, "sw_isenable");
        // Index 1 because index 0 is the seeding call from schedule(). Switching off sends enable
        // 2 and repeats the rest of the schedule unchanged.
        assertEquals(Map.of("id", ids().get(0), "device_id", "kid1", "enable", "2", "start_time", "08:00", "end_time", "21:30",
                "weeks", "0,6"), sent("device/set_screen_time").get(1));
        assertEquals(List.of("RefreshScreen"), toChild());
        // With a stale token the server answers 401, and the toast shows it as code,message.
        host.onMain(() -> SharedPrefs.put("TOKEN_", "expired"));
        tapInRow(0, "sw_isenable");
        assertEquals("401,Please sign in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsTwoSchedulesAndEditsOneThroughTheDialog() throws Exception {
        open("kid1");
        assertTrue(host.screen().contains("No schedules yet"));
        host.click("btn_add");
        // A new schedule starts with no day ticked, so save is disabled.
        assertFalse(saveEnabled());
        host.click("cb_sun");
        host.click("cb_wed");
        host.click("tv_save");
        // A new window defaults to 00:00 to 23:59. The days are sent in numeric order, not click
        // order.
        assertEquals(Map.of("device_id", "kid1", "enable", "1", "start_time", "00:00", "end_time", "23:59", "weeks", "0,3"),
                sent("device/set_screen_time").get(0));
        host.click("iv_add_time");
        host.click("rl_start");
        pick("wheelview_start", 7, 30);
        host.click("cb_mon");
        host.click("cb_fri");
        host.click("tv_save");
        assertEquals("07:30", sent("device/set_screen_time").get(1).get("start_time"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("#tv_time 00:00 - 23:59\n#tv_week Sun  Wed"));
        assertTrue(screen, screen.contains("#tv_time 07:30 - 23:59\n#tv_week Mon  Fri"));

        host.item("rv_screen_time_list", 0);
        CheckBox sunday = host.find("cb_sun");
        assertTrue(host.onMain(sunday::isChecked));
        host.click("cb_sun");
        host.click("tv_save");
        Map<String, String> edit = sent("device/set_screen_time").get(2);
        assertEquals(ids().get(0), edit.get("id"));
        // Unticking Sunday leaves only Wednesday, and the edit keeps enable at 1.
        assertEquals("3", edit.get("weeks"));
        assertEquals("1", edit.get("enable"));
        assertTrue(host.screen().contains("#tv_time 00:00 - 23:59\n#tv_week Wed"));
        // Each successful save pushes one RefreshScreen to the child.
        assertEquals(List.of("RefreshScreen", "RefreshScreen", "RefreshScreen"), toChild());
    }

    @Test
    public void saveNeedsAStartOtherThanTheEndAndADay() throws Exception {
        // The first schedule has equal start and end, which the dialog refuses to save.
        schedule("10:00", "10:00", "1");
        schedule("08:00", "09:00", "2");
        open("kid1");
        host.item("rv_screen_time_list", 0);
        assertFalse("start equals end", saveEnabled());
        host.click("tv_cancel");
        host.item("rv_screen_time_list", 1);
        assertTrue(saveEnabled());
        host.click("rl_end");
        pick("wheelview_end", 8, 0);
        assertFalse("end picked equal to start", saveEnabled());
        host.click("cb_thu");
        assertFalse(saveEnabled());
        host.click("tv_cancel");
        host.click("iv_add_time");
        assertFalse("no day", saveEnabled());
        host.click("cb_sat");
        assertTrue(saveEnabled());
    }

    @Test
    public void atTenSchedulesAddingOnlySaysSo() throws Exception {
        // Ten schedules, 10:00 to 19:30, reach the limit of 10.
        for (int h = 10; h < 20; h++) {
            schedule(h + ":00", h + ":30", "1");
        }
        open("kid1");
        host.click("iv_add_time");
        assertTrue(host.screen().contains("You can add at most 10 items."));
        assertNull(host.find("tv_save"));
    }

    @Test
    public void deletesTheTickedSchedulesThenAll() throws Exception {
        schedule("08:00", "09:00", "1");
        schedule("10:00", "11:00", "2");
        schedule("12:00", "13:00", "3");
        List<String> ids = ids();
        open("kid1");
        host.click("view_title_right");
        host.click("btn_delete");
        assertEquals("No item selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("device/delete_screen_time").isEmpty());
        tapInRow(0, "cb_delete");
        tapInRow(2, "cb_delete");
        host.click("btn_delete");
        // The ticked ids go out in one request, comma-joined in list order.
        assertEquals(Map.of("device_id", "kid1", "id", ids.get(0) + "," + ids.get(2)), sent("device/delete_screen_time").get(0));
        String screen = host.screen();
        assertTrue(screen, screen.contains("10:00 - 11:00") && !screen.contains("08:00") && !screen.contains("12:00"));
        // Delete mode ends after a delete.
        assertNull(host.find("cv_delete_layout"));

        host.click("view_title_right");
        host.click("rb_select_all");
        host.click("btn_delete");
        assertEquals(ids.get(1), sent("device/delete_screen_time").get(1).get("id"));
        assertTrue(host.screen().contains("No schedules yet"));
        assertEquals(List.of("RefreshScreen", "RefreshScreen"), toChild());
    }

    @Test
    public void refusalsHideTheSpinnerAndSaySo() throws Exception {
        // A device not bound to the account is refused by the server. The same refusal shows later
        // as code 404 on save.
        open("not-my-device");
        assertEquals("This device is not bound to the account", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
        host.click("sw_pause");
        assertEquals("Pausing failed.", ShadowToast.getTextOfLatestToast());
        Switch pause = host.find("sw_pause");
        assertFalse(host.onMain(pause::isChecked));
        host.click("iv_add_time");
        host.click("cb_mon");
        host.click("tv_save");
        assertEquals("404,This device is not bound to the account", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
        host.back();
        // Every reply from here on is an empty body, which the app reports as "Invalid reply".
        host.replyToAll("");
        open("kid1");
        assertEquals("Invalid reply", ShadowToast.getTextOfLatestToast());
        assertFalse(spinnerShown());
    }

    @Test
    public void aRequestStillRunningWhenTheScreenGoesAnswersNoOne() throws Exception {
        schedule("08:00", "09:00", "1");
        List<Object> answers = new ArrayList<>();
        host.onMain(() -> {
            ScreenTimeRepositoryImpl repository = new ScreenTimeRepositoryImpl();
            repository.getScreenTimes("kid1", new Callback<ScreenTimeBean.DataBean>() {
                public void onComplete() {
                }

                public void onSuccess(ScreenTimeBean.DataBean data) {
                    answers.add(data);
                }

                public void onError(Throwable e) {
                    answers.add(e);
                }
            });
            // Releasing right after starting the request means no callback runs afterwards, not
            // even onError.
            repository.release();
        });
        host.settle();
        // onComplete is not recorded, so an empty list means neither onSuccess nor onError was
        // called.
        assertEquals(List.of(), answers);
    }
}
