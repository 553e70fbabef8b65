package com.ellerix.famiguard.parent.location.realtime;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ellerix.common.data.bean.BaseModel;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.data.bean.LocationHistoryBean;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.views.TitleBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows where the current child device last reported itself today (the newest entry of its
 * location history), on the map and as text, and asks the server again every 10 seconds while the
 * screen is in front.
 */
public class RealTimeActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private GoogleMap map;
    private final Handler handler = new Handler();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            loadLocation();
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    public int setLayoutID() {
        return R.layout.activity_real_time;
    }

    @Override
    public void initView() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvChildName.setText(DashBoardActivity.currentDevice.getMonitor_name());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The marker's window is the same one the location history shows: place and time.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                View window = View.inflate(RealTimeActivity.this, R.layout.infowindow_real_time, null);
                ((TextView) window.findViewById(R.id.tv_text1)).setText(marker.getTitle());
                ((TextView) window.findViewById(R.id.tv_text2)).setText(marker.getSnippet());
                window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        marker.hideInfoWindow();
                    }
                });
                return window;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        handler.post(refresher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            handler.post(refresher);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresher);
        super.onPause();
    }

    private void loadLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DashBoardActivity.currentDevice.getDevice_code());
        params.put("page", "1");
        params.put("page_size", "1");
        params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.locationHistory, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                BaseModel<Map<String, List<LocationHistoryBean>>> model = new Gson().fromJson(response,
                        new TypeToken<BaseModel<Map<String, List<LocationHistoryBean>>>>() {
                        }.getType());
                List<LocationHistoryBean> latest = model.getData() == null ? null : model.getData().get("locationHistory");
                showLocation(latest == null || latest.isEmpty() ? null : latest.get(0));
            }

            @Override
            public void onError(String message) {
                if (tvAddress.length() == 0) {
                    tvAddress.setText(R.string.realtime_no_location);
                }
            }
        });
    }

    private void showLocation(LocationHistoryBean location) {
        if (location == null) {
            tvAddress.setText(R.string.realtime_no_location);
            tvTime.setText("");
            return;
        }
        tvAddress.setText(location.getAddress());
        tvTime.setText(location.getDate());
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng).title(location.getAddress()).snippet(location.getDate()))
                .showInfoWindow();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }
}
