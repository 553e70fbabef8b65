package com.ellerix.famiguard.parent.activites;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CalendarView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** A child device's activity history of one day (ActivitiesListActivity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp")
public class ActivitiesListTest {
    private static final String EMPTY = "No activities on this day";
    private Host host;
    private String token;

    @After
    public void close() {
        // host is null when start failed before the Host was built.
        if (host != null) host.close();
    }

    /** The stand-in seeded with the phones' records; a device naming "account" joins the parent who signs up. */
    private void start(String devices) throws Exception {
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), ("{\"devices\":{" + devices + "}}").getBytes(UTF_8));
        host = new Host(seed, false);
        // The email matches the "account" in bound(), so seeded devices join this parent. token is
        // still null here, so sign-up is sent without a token header.
        token = post("user/signup", "{\"email\":\"p@x.org\",\"password\":\"pw\"}").getAsJsonObject("data").get("token").getAsString();
        host.onMain(() -> {
            SharedPrefs.put("TOKEN_", token);
            SharedPrefs.put("USER_EMAIL_", "p@x.org");
        });
    }

    private static String bound(String code, String records) {
        return "\"" + code + "\":{\"account\":\"p@x.org\",\"name\":\"Kim\"," + records + "}";
    }

    private static String app(String name, String date) {
        // A duration of 600 is what the list shows as "10min".
        return "{\"name\":\"" + name + "\",\"icon\":\"\",\"date\":\"" + date + "\",\"duration\":600}";
    }

    /** Apps 0..n-1 used today, one an hour from 00:10. */
    private static String apps(int n) {
        List<String> a = new ArrayList<>();
        // The hour comes from the index, so n must stay at or below 24. For example, i = 3 gives
        // today's date plus " 03:10:00".
        for (int i = 0; i < n; i++) a.add(app("App " + i, day(0) + String.format(" %02d:10:00", i)));
        return "\"appActivity\":[" + String.join(",", a) + "]";
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws on an HTTP error status, so a failed setup call fails the
            // test.
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    /** "yyyy-MM-dd" of today plus days. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The screen as the dashboard's entry asks for it; the host opens it (the entry is locked: no paid time). */
    private void open(String tag, String device) {
        Intent[] asked = new Intent[1];
        // Catches the Intent that ActivitiesListActivity.start builds instead of launching it, so
        // the host opens exactly what the dashboard entry asks for. asked[0] stays null if start
        // never calls startActivity.
        ActivitiesListActivity.start(new ContextWrapper(host.app) {
            @Override
            public void startActivity(Intent intent) {
                asked[0] = intent;
            }
        }, tag, device);
        host.open(asked[0]);
    }

    private List<Map<String, String>> sent(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (StubServer.Received r : host.server.received()) {
            // Requests to the path in arrival order over the whole test, so an index counts every
            // earlier open, day change and page.
            if (r.path().equals(path)) found.add(r.params());
        }
        return found;
    }

    private List<String> pages(String path) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> p : sent(path)) pages.add(p.get("page"));
        return pages;
    }

    private int rows() {
        RecyclerView list = host.find("rv_list");
        // Counts the adapter's loaded records, not the empty view, and reads them on the main
        // thread.
        return host.onMain(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    private String text(String id) {
        TextView v = host.find(id);
        return host.onMain(() -> v.getText().toString());
    }

    /** Time passes on the device, e.g. the 2 s the screen holds load-more back after a page. */
    private void wait(int seconds) {
        // Moves the main looper's clock so delayed posts run, then lets the host deliver replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    /** A day tapped in the date dialog. */
    private void pick(String date) {
        host.click("tv_date");
        host.onMain(() -> {
            CalendarView calendar = ShadowDialog.getLatestDialog().findViewById(host.id("view_date_calendar"));
            // The dialog must offer no day after today, so its max date has to format to today's
            // date.
            assertEquals(day(0), new SimpleDateFormat("yyyy-MM-dd").format(calendar.getMaxDate()));
            // Robolectric does not tap calendar days, so the listener is read from CalendarView's
            // private fields mDelegate and mOnDateChangeListener. If the framework renames either
            // field, this helper stops working.
            CalendarView.OnDateChangeListener tap = ReflectionHelpers.getField(
                    ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
            String[] p = date.split("-");
            // The listener takes a zero-based month, so a date with month 03 is passed as 2.
            tap.onSelectedDayChange(calendar, Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        });
        host.settle();
    }

    @Test
    public void eachDashboardTabListsTheDaysRecordsOrTheEmptyView() throws Exception {
        start(bound("D1", "\"appActivity\":[" + app("Chess Club", day(0) + " 09:10:00") + "," + app("Old Game", day(-1) + " 20:00:00")
                + "],\"webActivity\":[{\"website\":\"maths.example\",\"icon\":\"\",\"date\":\"" + day(0) + " 11:00:00\",\"duration\":90}],"
                + "\"geofenceReports\":[{\"destination\":\"School\",\"date\":\"" + day(0) + " 08:05:00\"}]") + "," + bound("D2", "\"apps\":[]"));

        open("AppActivity", "D1");
        String screen = host.screen();
        assertTrue(screen, screen.contains("App Activity") && screen.contains("Chess Club") && screen.contains("09:10")
                && screen.contains("10min"));
        assertFalse(screen, screen.contains("Old Game") || screen.contains("maths.example") || screen.contains(EMPTY));
        // Opening asks for page 1 of ten records for the chosen day.
        assertEquals(Map.of("device_id", "D1", "page", "1", "page_size", "10", "date", day(0)), sent("history/app").get(0));
        host.back();

        open("WebActivity", "D1");
        screen = host.screen();
        assertTrue(screen, screen.contains("Web Activity") && screen.contains("maths.example") && screen.contains("11:00"));
        assertFalse(screen, screen.contains("Chess Club"));
        assertEquals(day(0), sent("history/web").get(0).get("date"));
        host.back();

        open("TAG_ACTIVITIES_PAGE_ALL", "D1");
        screen = host.screen();
        assertTrue(screen, screen.contains("Activity Summary") && screen.contains("Used Chess Club")
                && screen.contains("Visited maths.example") && screen.contains("School"));
        // The summary runs newest first: the 11:00 visit, then the 09:10 app, then the 08:05
        // arrival.
        assertTrue(screen, screen.indexOf("maths.example") < screen.indexOf("Chess Club") && screen.indexOf("Chess") < screen.indexOf("School"));
        assertEquals("D1", sent("history/summary").get(0).get("device_id"));
        host.back();

        open("AppActivity", "D2");
        assertTrue(host.screen().contains(EMPTY));
        assertEquals(0, rows());
    }

    @Test
    public void pagesOfTenUntilAShortPageAndAPullStartsAgain() throws Exception {
        start(bound("D1", apps(12)));
        open("AppActivity", "D1");
        assertEquals(10, rows());
        assertTrue(host.screen().contains("App 11"));

        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2"), pages("history/app"));
        assertEquals(day(0), sent("history/app").get(1).get("date"));
        assertEquals(12, rows());
        // Three seconds outlast the 2 s hold, so the swipe below is a real load-more. It asks for
        // nothing because page 2 came back short (2 of 10).
        wait(3);
        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2"), pages("history/app"));

        host.swipe("m_smart_refresh", false); // back to the top of the list
        assertEquals(List.of("1", "2"), pages("history/app"));
        // The second pull starts again from page 1 and drops the rows of page 2.
        host.swipe("m_smart_refresh", false);
        assertEquals(List.of("1", "2", "1"), pages("history/app"));
        assertEquals(10, rows());
        assertTrue(host.screen().contains("App 11"));
        wait(3);
        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2", "1", "2"), pages("history/app"));
        assertEquals(12, rows());
    }

    @Test
    public void aPageThatFailsIsToldAndAskedAgain() throws Exception {
        start(bound("D1", apps(12)));
        open("AppActivity", "D1");
        host.replyToAll("<html>busy</html>");
        host.swipe("m_smart_refresh", true);
        assertEquals("Invalid reply", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows());
        // Points the app's endpoints back at the stub server so the repeated page gets a normal
        // reply.
        ApiEndpoints.baseUrl = host.server.baseUrl();
        wait(3);
        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2"), pages("history/app"));
        assertEquals(12, rows());
    }

    @Test
    public void aFullLastPageEndsWithAnEmptyOneAndKeepsTheRows() throws Exception {
        start(bound("D1", apps(10)));
        open("AppActivity", "D1");
        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2"), pages("history/app"));
        assertEquals(10, rows());
        // Page 2 is empty: the ten rows stay and the empty view stays hidden.
        assertFalse(host.screen().contains(EMPTY));
        wait(3);
        host.swipe("m_smart_refresh", true);
        assertEquals(List.of("1", "2"), pages("history/app"));
    }

    @Test
    public void anotherDayByTheArrowsAndTheDialogButNoDayAfterToday() throws Exception {
        start(bound("D1", "\"appActivity\":[" + app("Chess Club", day(0) + " 09:10:00") + "," + app("Old Game", day(-1) + " 20:00:00") + "]"));
        open("AppActivity", "D1");
        // On today the right arrow is absent, since no later day may be chosen.
        assertNull(host.find("iv_calendar_right"));

        host.click("iv_calendar_left");
        assertEquals(day(-1), text("tv_date"));
        assertEquals(Map.of("device_id", "D1", "page", "1", "page_size", "10", "date", day(-1)), sent("history/app").get(1));
        String screen = host.screen();
        assertTrue(screen, screen.contains("Old Game") && !screen.contains("Chess Club"));
        assertNotNull(host.find("iv_calendar_right"));
        host.click("iv_calendar_right");
        assertEquals(day(0), text("tv_date"));
        assertTrue(host.screen().contains("Chess Club"));
        assertNull(host.find("iv_calendar_right"));

        pick(day(-2));
        assertEquals(day(-2), text("tv_date"));
        // Index 3 because the requests went today, yesterday, today again, then the picked day.
        assertEquals(day(-2), sent("history/app").get(3).get("date"));
        screen = host.screen();
        assertTrue(screen, screen.contains(EMPTY) && !screen.contains("Chess Club"));
        assertNotNull(host.find("iv_calendar_right"));
        pick(day(0));
        assertTrue(host.screen().contains("Chess Club"));
        assertNull(host.find("iv_calendar_right"));
    }

    @Test
    public void aReplyWithoutDataShowsTheEmptyDayAndEndsPaging() throws Exception {
        // D2 has records but no account, so it is not bound to this parent and its reply carries
        // no data.
        start(bound("D1", "\"apps\":[]") + ",\"D2\":{" + apps(2) + "}");
        open("AppActivity", "D2");
        assertTrue(host.screen().contains(EMPTY));
        host.swipe("m_smart_refresh", true);
        // After a reply without data, no page 2 is asked for.
        assertEquals(List.of("1"), pages("history/app"));
    }

    @Test
    public void aFailedPullLetsTheNextPullThrough() throws Exception {
        start(bound("D1", "\"apps\":[]") + ",\"D2\":{" + apps(2) + "}");
        open("AppActivity", "D2");
        host.swipe("m_smart_refresh", false);
        assertEquals(List.of("1", "1"), pages("history/app"));
        // A free slot lets the binding below put D2 on this parent, after which the next pull
        // lists its two records.
        host.server.addSlots("p@x.org", 1);
        post("device/binding", "{\"device_id\":\"D2\",\"device_name\":\"Leo\"}");
        host.swipe("m_smart_refresh", false);
        assertEquals(List.of("1", "1", "1"), pages("history/app"));
        assertEquals(2, rows());
    }
}
