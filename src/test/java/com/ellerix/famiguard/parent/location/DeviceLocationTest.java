package com.ellerix.famiguard.parent.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CalendarView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.location.history.LocationHistoryActivity;
import com.ellerix.famiguard.parent.location.realtime.RealTimeActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Where the child device was (location history of a day) and is (realtime location). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceLocationTest {
    private Parent parent;
    private Host host;

    @After
    public void close() {
        if (host != null) host.close();
    }

    /**
     * Address and date go into the JSON unescaped, so they must hold no quote or backslash.
     * Longitude stays fixed and only the latitude tells the points apart.
     */
    private static String location(String address, String date, double lat) {
        return "{\"address\":\"" + address + "\",\"date\":\"" + date + "\",\"latitude\":" + lat + ",\"longitude\":114.0}";
    }

    /** Three places today, one yesterday. */
    private void startWithADay() throws Exception {
        // pick() splits this on '-' into year, month and day, and tv_date shows the same text.
        String today = Parent.day(0);
        String yesterday = Parent.day(-1);
        // The rows are seeded oldest first. The tests expect the screen to open on the latest one,
        // 18:40.
        parent = new Parent("{\"devices\":{\"D1\":{\"locations\":[" + location("1 Park Lane", today + " 09:00:00", 22.50) + ","
                + location("2 Mall Road", today + " 12:15:00", 22.51) + "," + location("3 Home Street", today + " 18:40:00", 22.52) + ","
                + location("4 Old Road", yesterday + " 10:00:00", 22.53) + "]}}}", "D1");
        host = parent.host;
        host.open(new Intent(host.app, LocationHistoryActivity.class).putExtra("CURRENT_DEVICE_ID", "D1"));
    }

    private String text(String id) {
        TextView v = host.find(id);
        // The INSTRUMENTATION_TEST looper mode runs the test off the main thread, so view reads go
        // through onMain. The result is null when the view is absent.
        return v == null ? null : host.onMain(() -> v.getText().toString());
    }

    /** A day tapped in the date dialog. */
    private void pick(String date) {
        host.click("tv_date");
        host.onMain(() -> {
            CalendarView calendar = ShadowDialog.getLatestDialog().findViewById(host.id("view_date_calendar"));
            // CalendarView has no getter for its listener, so it is read from the delegate's field
            // to fire a real date change.
            CalendarView.OnDateChangeListener tap = ReflectionHelpers.getField(
                    ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
            String[] p = date.split("-");
            // CalendarView months are zero-based, so "2024-03-05" arrives as month 2.
            tap.onSelectedDayChange(calendar, Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        });
        // Lets the reload for the new day finish before the caller asserts.
        host.settle();
    }

    @Test
    public void aDaysLocationsOnTheMapAndInTheList() throws Exception {
        startWithADay();
        String screen = host.screen();
        assertTrue(screen, screen.contains("1 Park Lane") && screen.contains("2 Mall Road") && screen.contains("18:40"));
        assertFalse(screen.contains("4 Old Road"));
        assertEquals(Parent.day(0), parent.sent("history/location").get("date"));
        assertEquals("3 Home Street", text("tv_text1"));
        // The forward arrow is absent while today is shown.
        assertNull(host.find("iv_calendar_right"));

        // The list runs newest first, so row 2 of today's three is 09:00.
        host.item("rv_list", 2);
        assertEquals("1 Park Lane", text("tv_text1"));
        host.click("iv_calendar_left");
        assertEquals(Parent.day(-1), text("tv_date"));
        assertTrue(host.screen().contains("4 Old Road"));
        assertEquals("4 Old Road", text("tv_text1"));
        assertNotNull(host.find("iv_calendar_right"));
        host.click("iv_calendar_right");
        assertNull(host.find("iv_calendar_right"));
        // Coming back to today selects the latest row again, not the row tapped earlier.
        assertEquals("3 Home Street", text("tv_text1"));
        host.item("rv_list", 2); // the row tapped before the reload
        assertEquals("1 Park Lane", text("tv_text1"));
    }

    @Test
    public void aDayPickedInTheDialogSetsTheForwardArrow() throws Exception {
        startWithADay();
        pick(Parent.day(-1));
        assertEquals(Parent.day(-1), text("tv_date"));
        assertTrue(host.screen().contains("4 Old Road"));
        assertNotNull(host.find("iv_calendar_right"));
        pick(Parent.day(0));
        assertTrue(host.screen().contains("3 Home Street"));
        assertNull(host.find("iv_calendar_right"));
    }

    @Test
    public void pagesOfTenAndThePresenterLetGoOnClose() throws Exception {
        String today = Parent.day(0);
        StringBuilder seed = new StringBuilder("{\"devices\":{\"D1\":{\"locations\":[");
        for (int i = 0; i < 12; i++) {
            // Twelve rows at 08:00 to 19:00, with latitudes 22.50 to 22.61. Ten fill the first
            // page and two are left for page 2.
            seed.append(i == 0 ? "" : ",").append(location(i + " Long Walk", today + String.format(" %02d:00:00", i + 8), 22.5 + i / 100.0));
        }
        parent = new Parent(seed + "]}}}", "D1");
        host = parent.host;
        LocationHistoryActivity screen = (LocationHistoryActivity) host.open(
                new Intent(host.app, LocationHistoryActivity.class).putExtra("CURRENT_DEVICE_ID", "D1"));
        RecyclerView list = host.find("rv_list");
        assertEquals(10, host.onMain(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size()).intValue());
        // The offset is far beyond any list height, so the list reaches its end and asks for the
        // next page.
        host.onMain(() -> list.scrollBy(0, 100000));
        host.settle();
        assertEquals("2", parent.sent("history/location").get("page"));
        assertEquals(12, host.onMain(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size()).intValue());

        // The presenter is taken before closing, so the check below can see that it dropped its
        // view.
        Object presenter = ReflectionHelpers.getField(screen, "presenter");
        host.click("view_title_left");
        assertNull(host.top());
        assertNull(ReflectionHelpers.getField(presenter, "view"));
    }

    @Test
    public void realtimeShowsTheLatestLocation() throws Exception {
        String today = Parent.day(0);
        parent = new Parent("{\"devices\":{\"D1\":{\"locations\":[" + location("1 Park Lane", today + " 09:00:00", 22.50) + ","
                + location("3 Home Street", today + " 18:40:00", 22.52) + "]}}}", "D1");
        host = parent.host;
        // RealTimeActivity reads the device from this static field rather than from an intent
        // extra, so it must be set before open.
        DashBoardActivity.currentDevice = new Gson().fromJson("{\"device_code\":\"D1\",\"monitor_name\":\"Kim\"}",
                LoginEntity.DataBean.DevicesBean.class);
        host.open(RealTimeActivity.class);
        // Only the single latest location is requested.
        assertEquals("1", parent.sent("history/location").get("page_size"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Kim") && screen.contains("3 Home Street") && screen.contains(today + " 18:40:00"));
        assertFalse(screen.contains("1 Park Lane"));
        assertEquals("3 Home Street", text("tv_text1"));
    }
}
