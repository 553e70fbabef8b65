package com.ellerix.famiguard.parent.location.history;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ellerix.common.data.bean.BaseModel;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;
import com.ellerix.famiguard.data.bean.LocationHistoryBean;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a device's locations of one day a page at a time and keeps one map marker per location,
 * in list order, so a row and its marker share an index.
 */
public class LocationHistoryPresenter implements Presenter {

    private LocationHistoryContract.LocationHistoryView view;
    private final String deviceId;
    private String date;
    private int page = 1;
    /**
     * A page with fewer than 10 rows ends the paging.
     */
    private final int pageSize = 10;
    private final List<LocationHistoryBean> locations = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * -1 means no marker is selected.
     */
    private int selectedIndex = -1;
    private BitmapDescriptor normalIcon, selectedIcon;
    /**
     * Starts true, so the first toggle makes the map small.
     */
    private boolean mapEnlarged = true;

    public LocationHistoryPresenter(LocationHistoryContract.LocationHistoryView view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
    }

    /**
     * Starts again from page 1 of the given day ("yyyy-MM-dd").
     */
    public void setDateAndLoad(String date, boolean withLoading) {
        this.date = date;
        // Resetting to page 1 makes its answer clear the locations of the previous day.
        page = 1;
        load(withLoading);
    }

    public void nextPage() {
        page++;
        load(false);
    }

    private void load(boolean withLoading) {
        if (withLoading && view != null) {
            view.showLoading();
        }
        // The page is captured at request time, so the clear decision uses the page that was asked
        // for even if page changes before the answer.
        final int loadingPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("date", date);
        HttpClient.getInstance(BaseApplication.getAppContext()).postJson(false, ApiEndpoints.locationHistory, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                // Answers that arrive after detach are dropped.
                if (view == null) {
                    return;
                }
                // The day's page comes as {"data":{"locationHistory":[...]}}, as the other histories do.
                BaseModel<Map<String, List<LocationHistoryBean>>> model = new Gson().fromJson(response,
                        new TypeToken<BaseModel<Map<String, List<LocationHistoryBean>>>>() {
                        }.getType());
                List<LocationHistoryBean> pageLocations = model.getData() == null ? null : model.getData().get("locationHistory");
                // Page 1 replaces the list and later pages append to it, so an index into
                // locations matches the row index across all pages.
                if (loadingPage == 1) {
                    locations.clear();
                }
                ArrayList<ActivitiesBean> rows = new ArrayList<>();
                if (pageLocations != null) {
                    for (LocationHistoryBean location : pageLocations) {
                        locations.add(location);
                        rows.add(new ActivitiesBean(location));
                    }
                }
                view.hideLoading();
                view.showActivities(rows);
                // For example, 10 rows may be followed by more, while 7 end the list. When the
                // total is a multiple of 10, the next empty page ends it.
                if (rows.size() < pageSize) {
                    view.setNoMoreData();
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    public void clearMarkers() {
        // This only forgets the markers; it does not take them off the map. showMarkers removes
        // them first.
        markers.clear();
        selectedIndex = -1;
    }

    /**
     * Draws the loaded locations afresh and selects the first one.
     */
    public void showMarkers(ArrayList<ActivitiesBean> datas, GoogleMap map) {
        if (map == null) {
            return;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        clearMarkers();
        // With markers emptied, select redraws every loaded location. With no locations, nothing
        // is selected.
        select(0, map);
    }

    public void selectMarkerAt(int position, ActivitiesBean bean, GoogleMap map) {
        select(position, map);
    }

    /**
     * A marker tapped on the map: selects it and tells the view which row it is.
     */
    public void focusMarker(Marker marker, GoogleMap map) {
        // -1 for a marker this presenter did not add, which is then ignored. view must still be
        // attached here.
        int index = markers.indexOf(marker);
        if (index >= 0) {
            select(index, map);
            view.onMarkerSelected(index);
        }
    }

    /**
     * Switches the map between its small and its enlarged height; the first call, when the map has
     * loaded, makes it small.
     */
    public void toggleDetailPanel(RelativeLayout mapContainer, GoogleMap map) {
        mapEnlarged = !mapEnlarged;
        // Heights are in dp. For example, at density 2.0 the map is 440 px small and 880 px
        // enlarged.
        float density = mapContainer.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = mapContainer.getLayoutParams();
        params.height = (int) ((mapEnlarged ? 440 : 220) * density);
        mapContainer.setLayoutParams(params);
    }

    /**
     * Must run before markers are drawn: each marker takes the icon held at the moment it is
     * added.
     */
    public void loadMarkerIcons() {
        normalIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
        selectedIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    /**
     * Draws the locations loaded since the last call (later pages), then highlights the marker at
     * index and centres the map on it.
     */
    private void select(int index, GoogleMap map) {
        // Only locations without a marker yet are drawn, so marker i always belongs to location i.
        while (markers.size() < locations.size()) {
            LocationHistoryBean location = locations.get(markers.size());
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .title(location.getAddress())
                    .snippet(location.getDate())
                    .icon(normalIcon)));
        }
        // An index past the last marker leaves the current selection unchanged.
        if (index >= markers.size()) {
            return;
        }
        // The previously selected marker gets its normal icon back before the new one is
        // highlighted.
        if (selectedIndex >= 0 && selectedIndex < markers.size()) {
            markers.get(selectedIndex).setIcon(normalIcon);
        }
        selectedIndex = index;
        Marker marker = markers.get(index);
        marker.setIcon(selectedIcon);
        marker.showInfoWindow();
        // Zoom level 16, centred on the selected marker.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
    }

    @Override
    public void detach() {
        // Callbacks still in flight check for the null view and return.
        view = null;
    }
}
