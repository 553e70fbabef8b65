package com.ellerix.famiguard.parent.app_blocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ScreenTimeWheelView;
import com.ellerix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app blocker of a parent whose child phone kid-1 (apps Chrome, YouTube, Maps, Minecraft in
 * Games, WhatsApp in Social Media) is bound on a slot the test adds, opened as the set-rules tab
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppBlockerTest {
    private static final String EMAIL = "parent@home.test";
    private Host host;
    private String token;
    private final Map<String, Integer> app = new HashMap<>();
    private int own;

    @Before
    public void setUp() throws Exception {
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        Files.writeString(seed.toPath(), "{\"devices\":{\"kid-1\":{\"apps\":[{\"name\":\"Chrome\",\"icon\":\"\"},"
                + "{\"name\":\"YouTube\",\"icon\":\"\"},{\"name\":\"Maps\",\"icon\":\"\"},"
                + "{\"name\":\"Minecraft\",\"icon\":\"\",\"category\":\"Games\"},"
                + "{\"name\":\"WhatsApp\",\"icon\":\"\",\"category\":\"Social Media\"}]}}}");
        host = new Host(seed, false);
        token = post("user/signup", "{\"email\":\"" + EMAIL + "\",\"password\":\"pw-hash\"}").getAsJsonObject("data").get("token").getAsString();
        host.onMain(() -> {
            SharedPrefs.put("TOKEN_", token);
            SharedPrefs.put("USER_EMAIL_", EMAIL);
        });
        // The slot must exist before the binding below, or kid-1 would not join this parent.
        host.server.addSlots(EMAIL, 1);
        ClickDebouncer.isRapidClick(0);
        post("device/binding", "{\"device_id\":\"kid-1\",\"device_name\":\"Tablet\"}");
        // The blocker is opened without the dashboard, so the device it edits is set here from
        // user/info: the single device bound above.
        DashBoardActivity.currentDevice = new Gson().fromJson(post("user/info", "{}"), LoginEntity.class).getData().getDevices().get(0);
        // Ids are assigned by the stub server, so tests refer to apps by name through this map.
        for (JsonElement e : post("device/app_list", "{\"device_id\":\"kid-1\"}").getAsJsonArray("data")) {
            app.put(e.getAsJsonObject().get("app_name").getAsString(), e.getAsJsonObject().get("id").getAsInt());
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void overviewShowsCategoriesWithIconsAndSwitchesAndAppsWithSchedules() throws Exception {
        category("Study", "1,2", "08:00", "17:00", "02:30", "Maps", "YouTube");
        post("device/update_blocker_app", "{\"device_id\":\"kid-1\",\"id\":\"" + app.get("Chrome")
                + "\",\"status\":\"1\",\"weeks\":\"1,3\",\"start_time\":\"08:00\",\"end_time\":\"20:00\",\"time_allowance\":\"01:00\"}");
        open();
        String screen = see("#cateagory_name Games\n[x] #category_switch \n#cateagory_name Social Media\n"
                + "[x] #category_switch \n#cateagory_name Study\n[x] #category_switch");
        // weeks "1,3" is shown as Mon,Wed.
        assertTrue(screen, screen.contains("#item_uncategory_name Chrome\n#item_uncategory_time 08:00 - 20:00\n"
                + "#item_uncategory_weeks Mon,Wed\n[x] #item_switch"));
        // Apps inside a category are left out of the uncategorised list.
        assertFalse(screen, screen.contains("Maps") || screen.contains("YouTube"));
        // Rows 0 and 1 are the built-in Games and Social Media, which show a category image. The
        // user's Study at row 2 shows its apps' icons in cl_ig.
        assertTrue(row("Category_ry", 0, "category_img").isShown());
        assertTrue(row("Category_ry", 2, "cl_ig").isShown());
        assertNotNull("trash shown with more than two categories", host.find("ig_Right"));
        // The first request the screen sends is the load for the current device.
        assertEquals("kid-1", request("device/app_blocker", 1).get("device_id"));
    }

    @Test
    public void aRowShowsItsThirdAppsIconAndTheEditorNamesTheApps() throws Exception {
        int study = category("Study", "1", "08:00", "17:00", "01:00", "Maps", "YouTube");
        open();
        see("#cateagory_name Study");
        // The category gains Chrome on the server after the screen loaded. The switch click below
        // forces the reload that shows it.
        post("device/update_app_blocker_category", "{\"device_id\":\"kid-1\",\"id\":\"" + study + "\",\"app_list\":\""
                + app.get("Maps") + "," + app.get("YouTube") + "," + app.get("Chrome") + "\"}");
        click("Category_ry", 0, "category_switch");
        gone("Chrome");
        assertTrue("third icon", row("Category_ry", 2, "ig_three").isShown());
        host.item("Category_ry", 2);
        String form = see("#app_name Chrome");
        assertTrue(form, form.contains("#app_name Maps") && form.contains("#app_name YouTube"));
    }

    @Test
    public void switchesSendTheNewStatusTellTheChildAndReload() throws Exception {
        String games = String.valueOf(categoryId("Games"));
        String chrome = String.valueOf(app.get("Chrome"));
        open();
        see("#item_uncategory_name Chrome");
        // Loads so far; the switch must cause exactly one more.
        int loads = sent("device/app_blocker").size();
        click("Category_ry", 0, "category_switch");
        // Status "2" turns blocking on and "1" turns it off, for categories and single apps alike.
        assertEquals(Map.of("device_id", "kid-1", "id", games, "category_status", "2"), request("device/update_app_blocker_status", 1));
        request("device/app_blocker", loads + 1);
        see("#cateagory_name Games\n[ ] #category_switch");
        assertEquals("App blocked", ShadowToast.getTextOfLatestToast());

        click("Uncategory_ry", 0, "item_switch");
        assertEquals(Map.of("device_id", "kid-1", "id", chrome, "status", "2"), request("device/update_blocker_app", 1));
        see("#item_uncategory_weeks Every day\n[ ] #item_switch");
        assertEquals("App blocked", ShadowToast.getTextOfLatestToast());
        click("Uncategory_ry", 0, "item_switch");
        assertEquals(Map.of("device_id", "kid-1", "id", chrome, "status", "1"), request("device/update_blocker_app", 2));
        see("#item_uncategory_name Chrome\n#item_uncategory_time 00:00 - 23:59\n#item_uncategory_weeks Every day\n[x] #item_switch");
        assertEquals("App allowed", ShadowToast.getTextOfLatestToast());
        // One frame to the child for each of the three switch changes.
        assertEquals(3, appblockerFrames(3));
    }

    @Test
    public void offlineAndDemoAccountChangeNothing() throws Exception {
        category("Study", "1", "08:00", "17:00", "01:00", "Maps");
        category("Music", "1", "08:00", "17:00", "01:00", "YouTube");
        open();
        see("#cateagory_name Music");
        // Offline, nothing below may reach the server: switches stay on, a row tap opens no
        // editor, and a delete tick is undone.
        int requests = host.server.received().size();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        host.onMain(() -> shadowOf(cm).setActiveNetworkInfo(null));
        click("Category_ry", 2, "category_switch");
        assertEquals("No network connection, please check your network.", ShadowToast.getTextOfLatestToast());
        assertTrue(checked("Category_ry", 2, "category_switch"));
        click("Uncategory_ry", 0, "item_switch");
        assertTrue(checked("Uncategory_ry", 0, "item_switch"));
        host.item("Category_ry", 2);
        assertEquals(AppBlockerActivity.class, host.top().getClass());
        host.click("ig_Right");
        click("Category_select_delete", 0, "select_checkBox");
        assertFalse("the tick is undone", checked("Category_select_delete", 0, "select_checkBox"));
        assertTrue(checked("Category_select_delete", 0, "category_switch"));
        host.click("ig_Right");
        assertEquals(requests, host.server.received().size());

        host.onMain(() -> shadowOf(cm).setActiveNetworkInfo(online));
        // The demo account is refused with a dialog even on entering delete mode, and the overview
        // stays in place.
        host.onMain(() -> SharedPrefs.put("USER_EMAIL_", "demo@company.example"));
        host.click("ig_Right");
        see("The demo account cannot be edited.");
        assertTrue(host.find("Category_ry").isShown());
        host.click("view_confirm_ok");
        click("Category_ry", 2, "category_switch");
        see("The demo account cannot be edited.");
        assertTrue(checked("Category_ry", 2, "category_switch"));
        click("Uncategory_ry", 0, "item_switch");
        assertTrue(checked("Uncategory_ry", 0, "item_switch"));
        assertEquals(requests, host.server.received().size());
    }

    @Test
    public void appScheduleIsSavedFromTheDialogAndShown() throws Exception {
        post("device/update_blocker_app", "{\"device_id\":\"kid-1\",\"id\":\"" + app.get("Chrome")
                + "\",\"weeks\":\"1\",\"start_time\":\"08:00\",\"end_time\":\"20:00\",\"time_allowance\":\"02:30\"}");
        open();
        see("#item_uncategory_name Chrome");
        click("Uncategory_ry", 0, "cl_set_time");
        // An allowance of "02:30" reads as "02h 30min".
        String dialog = see("#tv_allow_time 02h 30min");
        assertTrue(dialog, dialog.contains("[x] #cb_mon") && dialog.contains("[ ] #cb_wed"));
        host.click("cb_wed");
        see("[x] #cb_wed");
        host.click("tv_save");
        assertEquals(Map.of("device_id", "kid-1", "id", String.valueOf(app.get("Chrome")), "weeks", "1,3",
                "start_time", "08:00", "end_time", "20:00", "time_allowance", "02:30"), request("device/update_blocker_app", 1));
        see("#item_uncategory_name Chrome\n#item_uncategory_time 08:00 - 20:00\n#item_uncategory_weeks Mon,Wed");
        assertEquals(1, appblockerFrames(1));
    }

    @Test
    public void deleteSendsOnlyTheCategoriesTickedThisTime() throws Exception {
        int study = category("Study", "1", "08:00", "17:00", "01:00", "Maps");
        category("Music", "1", "08:00", "17:00", "01:00");
        int reading = category("Reading", "1", "08:00", "17:00", "01:00");
        open();
        see("#cateagory_name Reading");
        host.click("ig_Right");
        click("Category_select_delete", 0, "select_checkBox");
        host.click("btn_delete");
        // Position 0 is Study because the delete list holds only user categories. Deleting Study
        // returns Maps to the uncategorised list.
        assertEquals(String.valueOf(study), request("device/delete_app_blocker_category", 1).get("id"));
        see("#item_uncategory_name Maps");
        assertFalse("delete mode is left", host.screen().contains("Study") || host.screen().contains("#btn_delete"));

        host.click("ig_Right");
        // With Study gone, position 1 is Reading.
        click("Category_select_delete", 1, "select_checkBox");
        host.click("btn_delete");
        assertEquals(String.valueOf(reading), request("device/delete_app_blocker_category", 2).get("id"));
        gone("Reading");
    }

    @Test
    public void deleteAsksForAChoiceAndSelectAllTakesEveryUserCategory() throws Exception {
        int music = category("Music", "1", "08:00", "17:00", "01:00");
        int reading = category("Reading", "1", "08:00", "17:00", "01:00");
        open();
        see("#cateagory_name Reading");
        host.click("ig_Right");
        host.click("btn_delete");
        see("Please select a category.");
        host.click("view_confirm_ok");
        host.click("tv_delete_all");
        host.click("btn_delete");
        // Select all sends every user category's id, joined by commas in list order, in one
        // request.
        assertEquals(music + "," + reading, request("device/delete_app_blocker_category", 1).get("id"));
        gone("Music");
        assertEquals(1, sent("device/delete_app_blocker_category").size());
    }

    @Test
    public void newCategoryChecksRunInOrder() throws Exception {
        open();
        host.click("add_category");
        // Save stays disabled until a day is ticked.
        see("#save_btn Save (disabled)");
        host.click("cb_mon");
        // Checks run in this order: empty name, over 50 characters (51 here), an existing name,
        // then no app. Each case passes the checks before it.
        String[][] cases = {{"", "The category name cannot be empty."}, {"x".repeat(51), "The name can be at most 50 characters."},
                {"Games", "A category with this name already exists."}, {"Homework", "Please add at least one app."}};
        for (String[] c : cases) {
            host.type("title_name", c[0]);
            host.click("save_btn");
            see(c[1]);
            host.click("view_confirm_ok");
        }
        assertTrue(sent("device/add_app_blocker_category").isEmpty());
    }

    @Test
    public void newCategoryIsSavedInTheEditorsForm() throws Exception {
        open();
        host.click("add_category");
        host.click("cb_mon");
        host.click("cb_wed");
        host.type("title_name", "Homework");
        host.click("rl_add");
        see("#select_name WhatsApp");
        click("rv_apps", 0, "select_checkBox");
        // Positions 0 and 2 are Chrome and Maps, in the child's app order Chrome, YouTube, Maps,
        // Minecraft, WhatsApp.
        click("rv_apps", 2, "select_checkBox");
        host.click("btn_confirm");
        host.click("save_btn");
        Map<String, String> saved = request("device/add_app_blocker_category", 1);
        // With no time set, a new category runs 00:00 to 23:59 with a 23:59 allowance. app_list is
        // compared separately through ids().
        assertEquals(Map.of("device_id", "kid-1", "category_name", "Homework", "weeks", "1,3", "category_start_time", "00:00",
                "category_end_time", "23:59", "category_duration", "23:59", "app_list", saved.get("app_list")), saved);
        assertEquals(Set.of(app.get("Chrome"), app.get("Maps")), ids(saved.get("app_list")));
        see("#cateagory_name Homework");
        assertEquals(1, appblockerFrames(1));
    }

    @Test
    public void newCategoryBackAsksBeforeDiscarding() throws Exception {
        open();
        host.click("add_category");
        // Back with nothing changed leaves without asking.
        host.click("ig_Back");
        assertEquals(AppBlockerActivity.class, host.top().getClass());
        host.click("add_category");
        host.type("title_name", "Homework");
        host.click("ig_Back");
        see("Discard this new category?");
        host.click("view_confirm_ok");
        assertEquals(AppBlockerActivity.class, host.top().getClass());
        assertTrue(sent("device/add_app_blocker_category").isEmpty());
    }

    @Test
    public void editorLoadsChangesAndSavesTheCategory() throws Exception {
        int study = category("Study", "1,2", "08:00", "17:00", "02:30", "Maps", "YouTube");
        open();
        see("#cateagory_name Study");
        host.item("Category_ry", 2);
        String form = see("#title_name Study");
        assertTrue(form, form.contains("[x] #cb_mon") && form.contains("[x] #cb_tue") && form.contains("[ ] #cb_fri")
                && form.contains("#tv_start_time 08:00") && form.contains("#tv_end_time 17:00"));
        assertEquals(2, ((RecyclerView) host.find("ryAdd")).getAdapter().getItemCount());
        host.click("rl_allow");
        see("#tv_allow_time 02h 30min");
        ScreenTimeWheelView allowance = host.find("wheelview_allow");
        // The wheel is set from the allowance: hour 2, minute 30.
        assertEquals("2:30", allowance.getHour() + ":" + allowance.getMin());
        host.type("title_name", "Study time");
        host.click("cb_fri");
        host.click("save_btn");
        Map<String, String> saved = request("device/update_app_blocker_category", 1);
        assertEquals(Map.of("device_id", "kid-1", "id", String.valueOf(study), "category_name", "Study time", "weeks", "1,2,5",
                "category_start_time", "08:00", "category_end_time", "17:00", "category_duration", "02:30",
                "app_list", saved.get("app_list")), saved);
        assertEquals(Set.of(app.get("Maps"), app.get("YouTube")), ids(saved.get("app_list")));
        see("#cateagory_name Study time");
        // Waiting the full 5 s lets the editor's own frame arrive first, so the switch below must
        // add exactly one more.
        long frames = appblockerFrames(Integer.MAX_VALUE); // after 5 s: the editor's own frame is in
        click("Category_ry", 0, "category_switch");
        assertEquals("back on the overview, the child is still told", frames + 1, appblockerFrames((int) frames + 1));
    }

    @Test
    public void editorBackWithChangesOffersToSaveAndReservedNamesStay() throws Exception {
        category("Study", "1", "08:00", "17:00", "01:00", "Maps");
        open();
        see("#cateagory_name Study");
        host.item("Category_ry", 2);
        see("#title_name Study");
        // A built-in category's name is refused on save. Typing "Study" back restores the
        // original, so back leaves without asking.
        host.type("title_name", "Games");
        host.click("save_btn");
        see("A category with this name already exists.");
        host.click("view_confirm_ok");
        host.type("title_name", "Study");
        host.click("ig_Back");
        assertEquals(AppBlockerActivity.class, host.top().getClass());

        host.item("Category_ry", 0);
        see("#title_name Games");
        // A built-in category's name cannot be edited.
        assertFalse(host.find("title_name").isFocusable());
        host.click("cb_sat");
        host.click("ig_Back");
        see("You changed this category. Save the changes?");
        host.click("view_confirm_ok");
        Map<String, String> saved = request("device/update_app_blocker_category", 1);
        assertEquals("Games", saved.get("category_name"));
        // Saving from the back dialog keeps the built-in name and sends the changed days in a
        // single update.
        assertEquals("0,1,2,3,4,5", saved.get("weeks"));
        assertEquals(1, sent("device/update_app_blocker_category").size());
    }

    @Test
    public void pickAppsShowsTheChildsAppsAndReturnsTheChoice() throws Exception {
        int study = category("Study", "1", "08:00", "17:00", "01:00", "Maps", "YouTube");
        open();
        see("#cateagory_name Study");
        host.item("Category_ry", 2);
        see("#title_name Study");
        host.click("rl_add");
        see("#select_name Chrome\n[ ] #select_checkBox \n#select_name YouTube\n[x] #select_checkBox \n"
                + "#select_name Maps\n[x] #select_checkBox \n#select_name Minecraft\n[ ] #select_checkBox \n"
                + "#select_name WhatsApp\n[ ] #select_checkBox \n[ ] #rb_select_all");
        // The app list is asked for with the category's id so its apps come ticked.
        assertEquals(String.valueOf(study), request("device/app_list", 1).get("id"));
        host.click("rb_select_all");
        assertFalse(host.screen().contains("[ ]"));
        click("rv_apps", 3, "select_checkBox");
        // Unticking one app after select all also clears rb_select_all.
        see("#select_name Minecraft\n[ ] #select_checkBox \n#select_name WhatsApp\n[x] #select_checkBox \n[ ] #rb_select_all");
        host.click("btn_confirm");
        host.click("save_btn");
        assertEquals(Set.of(app.get("Chrome"), app.get("YouTube"), app.get("Maps"), app.get("WhatsApp")),
                ids(request("device/update_app_blocker_category", 1).get("app_list")));
    }

    /** Opens the app blocker; requests before it are the test's own. */
    private void open() {
        // Requests before this index are setup calls; sent() and request() skip them, so counts
        // start at the screen's first load.
        own = host.server.received().size();
        host.open(AppBlockerActivity.class);
    }

    /** A category made on the stand-in, as the new-category screen makes one; its id. */
    private int category(String name, String weeks, String start, String end, String allowance, String... apps) throws Exception {
        String list = java.util.Arrays.stream(apps).map(a -> String.valueOf(app.get(a))).collect(Collectors.joining(","));
        post("device/add_app_blocker_category", new Gson().toJson(Map.of("device_id", "kid-1", "category_name", name, "weeks", weeks,
                "category_start_time", start, "category_end_time", end, "category_duration", allowance, "app_list", list)));
        // This extra app_blocker call runs before open(), so it is not counted among the screen's
        // requests.
        return categoryId(name);
    }

    private int categoryId(String name) throws Exception {
        JsonObject all = post("device/app_blocker", "{\"device_id\":\"kid-1\"}").getAsJsonObject("data");
        for (JsonElement k : all.getAsJsonArray("category")) {
            if (k.getAsJsonObject().get("category_name").getAsString().equals(name)) return k.getAsJsonObject().get("id").getAsInt();
        }
        // Throws when no category has that name.
        throw new IllegalStateException(name);
    }

    private View row(String list, int position, String view) {
        RecyclerView r = host.find(list);
        // The row must be laid out: findViewHolderForAdapterPosition returns null for a position
        // that is not.
        return host.onMain(() -> r.findViewHolderForAdapterPosition(position).itemView.findViewById(host.id(view)));
    }

    private void click(String list, int position, String view) {
        View v = row(list, position, view);
        host.onMain(() -> v.performClick());
        host.settle();
    }

    private boolean checked(String list, int position, String view) {
        return ((CompoundButton) row(list, position, view)).isChecked();
    }

    private List<Map<String, String>> sent(String path) {
        List<StubServer.Received> all = host.server.received();
        // Only requests made since open(), in arrival order.
        return all.subList(own, all.size()).stream().filter(r -> r.path().equals(path)).map(StubServer.Received::params)
                .collect(Collectors.toList());
    }

    /** The n-th request to path (from 1), once it has come. */
    private Map<String, String> request(String path, int n) {
        await("request " + n + " to " + path, () -> sent(path).size() >= n);
        return sent(path).get(n - 1);
    }

    /** The screen once it shows text: replies come while the host lets time pass. */
    private String see(String text) {
        await(text, () -> host.screen().contains(text));
        return host.screen();
    }

    private void gone(String text) {
        await("no " + text, () -> !host.screen().contains(text));
    }

    private void await(String what, BooleanSupplier ok) {
        // Up to 30 settle rounds, then fails with the screen dumped into the message.
        for (int i = 0; i < 30 && !ok.getAsBoolean(); i++) {
            host.settle();
        }
        assertTrue(what + " in\n" + host.screen(), ok.getAsBoolean());
    }

    private static Set<Integer> ids(String appList) {
        Set<Integer> ids = new TreeSet<>();
        // app_list is a JSON array of objects with an id. The set drops order and duplicates, so
        // comparisons pin only which apps were sent.
        JsonParser.parseString(appList).getAsJsonArray().forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsInt()));
        return ids;
    }

    private long appblockerFrames(int expected) throws InterruptedException {
        long n = 0;
        // Polls every 100 ms for about 5 s until the count reaches expected, and returns the last
        // count even if it is lower. With Integer.MAX_VALUE it always waits the full 5 s.
        for (int i = 0; i < 50 && n < expected; i++, Thread.sleep(100)) {
            // Counts frames from kid-1's channel that carry "appblocker"; each change that tells
            // the child adds one.
            n = host.server.frames().stream().filter(f -> f.from().equals("fweb_kid-1") && f.text().contains("\"appblocker\"")).count();
        }
        return n;
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sign-up runs before a token exists, so it sends an empty token header.
        c.setRequestProperty("token", token == null ? "" : token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
    }
}
