package com.ellerix.famiguard.parent.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellerix.famiguard.Host;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.parent.activites.ActivitiesListActivity;
import com.ellerix.famiguard.parent.location.geofence.SetGeofenceListActivity;
import com.ellerix.famiguard.parent.location.geofence.SetGeofencePage2Activity;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.BubbleSeekBar;
import com.ellerix.famiguard.views.ScreenTimeWheelView;
import com.ellerix.famiguard.views.WheelView;
import com.ellerix.stubserver.StubServer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Geofences of a child device: list, delete, the two-page add and edit wizard, reports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GeofenceTest {
    private Parent parent;
    private Host host;

    @After
    public void close() {
        if (host != null) host.close();
    }

    private void start(String seed, String... devices) throws Exception {
        // The listed devices are bound to the account. Any other id is refused by the server.
        parent = new Parent(seed, devices);
        host = parent.host;
    }

    private void openList(String device) {
        host.open(new Intent(host.app, SetGeofenceListActivity.class).putExtra("CURRENT_DEVICE_ID", device));
    }

    private String text(String id) {
        TextView v = host.find(id);
        return v == null ? null : host.onMain(() -> v.getText().toString());
    }

    private JsonArray fences(String device) throws Exception {
        // Asks the server directly with the account token, so asserts see what was stored, not
        // what the screen shows.
        return parent.call(parent.token, "device/geofence", "device_id", device).getAsJsonArray("data");
    }

    private boolean toldChild(String device) throws InterruptedException {
        // Frames arrive asynchronously. This polls 50 times at 100 ms, about 5 s, before giving
        // up.
        for (int i = 0; i < 50; i++) {
            for (StubServer.Frame f : host.server.frames()) {
                if (f.from().equals("fweb_" + device) && f.text().contains("set_geofence")) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private Circle circle() {
        // Reads the screen's own circle on the main thread, so its centre and radius are what the
        // map draws.
        return host.onMain(() -> (Circle) ReflectionHelpers.getField(host.top(), "geofenceCircle"));
    }

    /** A drag of the map: the camera moves and comes to rest. */
    private void moveMap(double lat, double lng) {
        host.onMain(() -> ((SupportMapFragment) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(host.id("fragment_map"))).getMapAsync(map -> map.moveCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 16, 0, 0)))));
        host.settle();
    }

    /** Rolls the hour and minute wheels of a time picker as a finger does. */
    private void pickTime(String wheelId, int hour, int minute) {
        ScreenTimeWheelView picker = host.find(wheelId);
        host.onMain(() -> {
            // Children 0 and 2 are the hour and minute wheels. Child 1 is skipped.
            roll((WheelView) picker.getChildAt(0), hour);
            roll((WheelView) picker.getChildAt(2), minute);
        });
        host.settle();
    }

    private static void roll(WheelView wheel, int index) {
        int itemHeight = ReflectionHelpers.getField(wheel, "itemHeight");
        // The down and up events bracket the scroll, so the wheel treats it as a finger gesture
        // and settles on the item under the offset.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Item n sits at n item heights. Hour 8 scrolls to 8 × itemHeight.
        wheel.scrollTo(0, index * itemHeight);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private void clickInRow(int position, String idName) {
        RecyclerView list = host.find("rv_geofence_list");
        // Fails with a NullPointerException if that row is not laid out.
        host.onMain(() -> list.findViewHolderForAdapterPosition(position).itemView.findViewById(host.id(idName)).performClick());
        host.settle();
    }

    private boolean enabled(String id) {
        return host.onMain(() -> host.find(id).isEnabled());
    }

    @Test
    public void listShowsTheDevicesGeofencesOrTheEmptyView() throws Exception {
        // D3 is left unbound so the list load is refused.
        start("{}", "D1", "D2");
        parent.fence("D1", "Home", "22.5", "114.1");
        parent.fence("D1", "School", "22.6", "114.2");
        openList("D1");
        String screen = host.screen();
        assertTrue(screen, screen.contains("Home") && screen.contains("School") && screen.contains("School Street 1"));
        assertEquals("D1", parent.sent("device/geofence").get("device_id"));
        // The add icon appears only when the device has fences. The empty view offers btn_add
        // instead.
        assertNotNull(host.find("iv_add_location"));
        host.back();

        openList("D2");
        assertNotNull(host.find("btn_add"));
        assertNull(host.find("iv_add_location"));
        host.back();

        openList("D3"); // not bound to this account: the server refuses the load
        assertEquals("This device is not bound to the account", ShadowToast.getTextOfLatestToast());
        // The loading text must be gone after a refused load.
        assertFalse(host.screen().contains(host.app.getString(R.string.ui_loading)));
    }

    @Test
    public void deleteRemovesTheSelectedGeofencesOnlyWhenTheServerAgrees() throws Exception {
        start("{}", "D1");
        parent.fence("D1", "Home", "22.5", "114.1");
        parent.fence("D1", "School", "22.6", "114.2");
        openList("D1");
        // Enters delete mode, where btn_delete and rb_select_all appear.
        host.click("view_title_right");
        host.click("btn_delete");
        assertEquals(host.app.getString(R.string.select_non_item), ShadowToast.getTextOfLatestToast());
        // With nothing selected only a toast shows and no request is sent.
        assertNull(parent.sent("device/delete_geofence"));

        host.click("rb_select_all");
        // An expired token makes the server refuse. Both fences stay and delete mode stays open.
        SharedPrefs.put("TOKEN_", "expired");
        host.click("btn_delete");
        assertEquals(2, fences("D1").size());
        assertTrue(host.screen().contains("School"));
        assertNotNull(host.find("btn_delete"));

        SharedPrefs.put("TOKEN_", parent.token);
        host.click("btn_delete");
        // The selected ids go as one comma-joined value.
        assertEquals(2, parent.sent("device/delete_geofence").get("id").split(",").length);
        assertEquals(0, fences("D1").size());
        assertNotNull(host.find("btn_add"));
        assertNull(host.find("btn_delete"));
        // The child device is told after a delete as well as after a save.
        assertTrue(toldChild("D1"));
    }

    @Test
    public void addAGeofenceFoundBySearch() throws Exception {
        start("{}", "D1");
        parent.fence("D1", "Home", "22.5", "114.1");
        Places.registerPlace("Green School", "5 Green Road", new LatLng(22.55, 114.05));
        Places.registerPlace("Green Park", "7 Park Road", new LatLng(22.57, 114.07));
        // With the permission and a last known fix, a new fence starts at 22.4 with a 50 m radius.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.4);
        here.setLongitude(114.0);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openList("D1");
        host.click("iv_add_location");
        assertEquals(22.4, circle().getCenter().latitude, 1e-9);
        assertEquals(50, circle().getRadius(), 0);
        assertEquals(50, host.onMain(() -> ((BubbleSeekBar) host.find("sb_radius")).getProgress()).intValue());

        host.type("et_search", "G"); // the field's first edit counts as set by the map
        // "green" matches both registered places, so both must be listed.
        host.type("et_search", "green");
        assertTrue(host.screen().contains("Green Park"));
        host.clickText("Green School");
        // Choosing a result puts its address in the field and moves the circle to it.
        assertEquals("5 Green Road", text("et_search"));
        assertEquals(22.55, circle().getCenter().latitude, 1e-9);
        host.onMain(() -> ((BubbleSeekBar) host.find("sb_radius")).setProgress(200));
        // The seek bar drives the circle radius directly.
        assertEquals(200, circle().getRadius(), 0);
        host.click("btn_next");

        host.type("et_geofence_name", "School");
        // Monday and Wednesday go out as weeks "1,3".
        host.click("cb_mon");
        host.click("cb_wed");
        host.click("rl_start");
        pickTime("wheelview_start", 8, 0);
        host.click("rl_end");
        pickTime("wheelview_end", 17, 30);
        host.click("sw_email");
        host.click("btn_save");
        Map<String, String> sent = parent.sent("device/set_geofence");
        // No id means a new fence.
        assertNull(sent.get("id"));
        assertEquals("D1", sent.get("device_id"));
        assertEquals("School", sent.get("name"));
        assertEquals("5 Green Road", sent.get("address"));
        // Coordinates come from the chosen place, not from the last known fix.
        assertEquals("22.55", sent.get("latitude"));
        assertEquals("114.05", sent.get("longitude"));
        assertEquals("200", sent.get("radius"));
        assertEquals("1,3", sent.get("weeks"));
        assertEquals("08:00", sent.get("start_time"));
        assertEquals("17:30", sent.get("end_time"));
        assertEquals("2", sent.get("is_email"));

        assertTrue(host.top() instanceof SetGeofenceListActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("Home") && screen.contains("5 Green Road"));
        assertTrue(toldChild("D1"));
    }

    @Test
    public void wizardEntryAndAddressChecks() throws Exception {
        start("{}", "D1", "D2");
        // Ten fences is the limit. The add icon then shows a dialog and stays on the list.
        for (int i = 0; i < 10; i++) parent.fence("D1", "Place " + i, "22.5", "114.1");
        openList("D1");
        host.click("iv_add_location");
        assertTrue(host.top() instanceof SetGeofenceListActivity);
        assertTrue(host.screen().contains(host.app.getString(R.string.max_item_title)));
        host.click("view_confirm_ok");
        host.back();

        Places.registerPlace("Green School", "5 Green Road", new LatLng(22.55, 114.05));
        openList("D2");
        host.click("btn_add");
        // Next stays disabled until an address is set.
        assertFalse(enabled("btn_next"));
        host.type("et_search", "G");
        host.type("et_search", "green");
        assertTrue(host.screen().contains("Green School"));
        // Text that matches no place closes the suggestion popup.
        host.type("et_search", "Nowhere Lane 9");
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertFalse(host.onMain(popup::isShowing));
        host.click("btn_next"); // typed text must geocode first; this host's Geocoder gives no answer
        assertEquals("SetGeofencePage1Activity", host.top().getClass().getSimpleName());
    }

    @Test
    public void editingAsksBeforeLeavingWithChangesAndSavesTheSameGeofence() throws Exception {
        start("{}", "D1");
        parent.fence("D1", "Home", "22.5", "114.1");
        parent.fence("D1", "School", "22.6", "114.2");
        // Index 1 of the server list is School.
        String id = fences("D1").get(1).getAsJsonObject().get("id").getAsString();
        openList("D1");
        host.clickText("School");
        assertEquals("School Street 1", text("et_search"));
        // Editing fills the seek bar with the stored radius.
        assertEquals(100, host.onMain(() -> ((BubbleSeekBar) host.find("sb_radius")).getProgress()).intValue());
        // Without changes, back leaves at once.
        host.back();
        assertTrue(host.top() instanceof SetGeofenceListActivity);

        host.clickText("School");
        moveMap(22.61, 114.2); // due north: only the latitude changes
        host.back();
        // After a change, back asks before dropping it.
        assertTrue(host.screen().contains(host.app.getString(R.string.drop_geofence_change)));
        host.click("view_confirm_ok");
        // Confirming leads on to page 2 with the stored name, start time and days.
        assertEquals("School", text("et_geofence_name"));
        assertEquals("08:00", text("tv_start_time"));
        assertTrue(host.onMain(() -> ((CompoundButton) host.find("cb_tue")).isChecked()));
        host.click("btn_save");
        Map<String, String> sent = parent.sent("device/set_geofence");
        // The same id is sent, so the fence is updated and the count stays at 2.
        assertEquals(id, sent.get("id"));
        assertEquals("22.61", sent.get("latitude"));
        assertEquals("114.2", sent.get("longitude"));
        // Days untouched on page 2 are sent as stored.
        assertEquals("1,2", sent.get("weeks"));
        assertEquals(2, fences("D1").size());
        assertTrue(host.top() instanceof SetGeofenceListActivity);
    }

    @Test
    public void page2ChecksAndARefusedSave() throws Exception {
        start("{}", "D1");
        parent.fence("D1", "Home", "22.5", "114.1");
        parent.fence("D1", "School", "22.6", "114.2");
        openList("D1");
        host.clickText("School");
        host.click("btn_next");
        assertTrue(host.top() instanceof SetGeofencePage2Activity);
        // Counted here so the checks below can prove no request went out.
        int requests = host.server.received().size();

        // A name already used by another fence is refused locally.
        host.type("et_geofence_name", "Home");
        host.click("btn_save");
        assertTrue(host.screen().contains(host.app.getString(R.string.same_geofence_name)));
        host.click("view_confirm_ok");
        // 51 characters is one over the limit.
        host.type("et_geofence_name", "S".repeat(51));
        host.click("btn_save");
        assertTrue(host.screen().contains(host.app.getString(R.string.maximum_50_characters)));
        host.click("view_confirm_ok");
        assertEquals(requests, host.server.received().size());

        host.type("et_geofence_name", "School");
        host.click("cb_mon");
        // Unchecking both stored days, Monday and Tuesday, leaves none, which disables save.
        host.click("cb_tue");
        assertFalse(enabled("btn_save"));
        host.click("cb_fri");
        assertTrue(enabled("btn_save"));
        host.click("rl_start");
        pickTime("wheelview_start", 17, 0); // the same as the end
        assertFalse(enabled("btn_save"));
        pickTime("wheelview_start", 9, 0);
        assertTrue(enabled("btn_save"));

        // The refused save keeps page 2 open and leaves the stored days unchanged.
        SharedPrefs.put("TOKEN_", "expired");
        host.click("btn_save");
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SetGeofencePage2Activity);
        assertEquals("1,2", fences("D1").get(1).getAsJsonObject().get("weeks").getAsString());
        SharedPrefs.put("TOKEN_", parent.token);
        host.click("btn_save");
        // Only Friday remains, so weeks is "5".
        assertEquals("5", fences("D1").get(1).getAsJsonObject().get("weeks").getAsString());
    }

    @Test
    public void reportListsTheEventsOfTheChosenGeofence() throws Exception {
        String today = Parent.day(0);
        // Two School events and one Home event. The School report must show only its own two.
        start("{\"devices\":{\"D1\":{\"geofenceReports\":[{\"destination\":\"School\",\"date\":\"" + today + " 08:01:00\"},"
                + "{\"destination\":\"Home\",\"date\":\"" + today + " 18:20:00\"},"
                + "{\"destination\":\"School\",\"date\":\"" + today + " 15:30:00\"}]}}}", "D1");
        parent.fence("D1", "Home", "22.5", "114.1");
        parent.fence("D1", "School", "22.6", "114.2");
        String id = fences("D1").get(1).getAsJsonObject().get("id").getAsString();
        openList("D1");
        // Row 1 is School, so its report link must ask for School's id.
        clickInRow(1, "tv_address_report");
        assertTrue(host.top() instanceof ActivitiesListActivity);
        assertEquals(id, parent.sent("history/geofence_reports").get("geofence_id"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("08:01") && screen.contains("15:30"));
        assertFalse(screen, screen.contains("Home") || screen.contains("18:20"));
    }
}
