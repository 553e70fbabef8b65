package com.ellerix.famiguard.parent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.parent.activites.ActivitiesListActivity;
import com.ellerix.famiguard.parent.location.geofence.SetGeofenceListActivity;
import com.ellerix.famiguard.parent.location.history.LocationHistoryActivity;
import com.ellerix.famiguard.parent.location.realtime.RealTimeActivity;
import com.ellerix.famiguard.util.DateUtils;

/**
 * Dashboard tab: shows the current child's name and opens the feature pages for that device.
 */
public class DashBoardFragment extends BaseFragment {
    @BindView(R.id.tv_child_switch)
    TextView tvChildSwitch;
    @BindView(R.id.tv_item_activity_summary)
    TextView tvItemActivitySummary;
    @BindView(R.id.tv_item_web_activity)
    TextView tvItemWebActivity;
    @BindView(R.id.tv_item_realtime_location)
    TextView tvItemRealtimeLocation;
    @BindView(R.id.tv_item_location_history)
    TextView tvItemLocationHistory;
    @BindView(R.id.tv_item_geofence)
    TextView tvItemGeofence;
    @BindView(R.id.tv_item_app_activity)
    TextView tvItemAppActivity;

    public static DashBoardFragment newInstance() {
        DashBoardFragment fragment = new DashBoardFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void initView() {
        // The fragment can be created after the activity picked a device, so it reads the shared
        // static device itself.
        if (DashBoardActivity.currentDevice != null)
            showCurrentDevice(DashBoardActivity.currentDevice, DateUtils.getExpireStatus(DashBoardActivity.currentDevice.getExpired_time()));
    }

    @OnClick({R.id.tv_item_activity_summary, R.id.tv_item_web_activity, R.id.tv_item_realtime_location,
            R.id.tv_item_location_history, R.id.tv_item_geofence, R.id.tv_item_app_activity})
    public void onViewClicked(View view) {
        // Without a current device every tap is ignored.
        if (DashBoardActivity.currentDevice != null) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.tv_item_activity_summary:
                    ActivitiesListActivity.start(getActivity(), "TAG_ACTIVITIES_PAGE_ALL", DashBoardActivity.currentDevice.getDevice_code());
                    break;
                case R.id.tv_item_app_activity:
                    ActivitiesListActivity.start(getActivity(), "AppActivity", DashBoardActivity.currentDevice.getDevice_code());
                    break;
                case R.id.tv_item_web_activity:
                    ActivitiesListActivity.start(getActivity(), "WebActivity", DashBoardActivity.currentDevice.getDevice_code());
                    break;
                case R.id.tv_item_geofence:
                    if (DashBoardActivity.currentDevice != null && DateUtils.checkPlayServices(getActivity())) {
                        intent = new Intent(getActivity(), SetGeofenceListActivity.class);
                        intent.putExtra("CURRENT_DEVICE_ID", DashBoardActivity.currentDevice.getDevice_code());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_item_location_history:
                    // The location pages need Play Services; when the check fails the tap does
                    // nothing.
                    if (!DateUtils.checkPlayServices(getActivity())) {
                        return;
                    }
                    intent = new Intent(getActivity(), LocationHistoryActivity.class);
                    intent.putExtra("CURRENT_DEVICE_ID", DashBoardActivity.currentDevice.getDevice_code());
                    startActivity(intent);
                    break;
                case R.id.tv_item_realtime_location:
                    if (!DateUtils.checkPlayServices(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), RealTimeActivity.class));
                    break;
            }
        }
    }

    /**
     * Validity 0 disables all feature items, any other status leaves them enabled. The call is
     * skipped when the views are not yet bound; initView then restores the state.
     */
    public void showCurrentDevice(LoginEntity.DataBean.DevicesBean device, int validity) {
        if (tvChildSwitch != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The switch icon is added only when not in first-launch mode.
                    if (!((DashBoardActivity) getActivity()).isFirstLaunch) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_child_a_hormal);
                        tvChildSwitch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tvChildSwitch.setCompoundDrawablePadding(4);
                    }
                    tvChildSwitch.setText(device.getMonitor_name());
                    if (validity == 0) {
                        setItemsEnabled(false);
                    } else {
                        setItemsEnabled(true);
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_child_switch)
    public void onViewClicked() {
        ((DashBoardActivity) getActivity()).showSwitch(tvChildSwitch);
    }

    /**
     * All six items must be bound; this is reached only after the null check in showCurrentDevice.
     */
    public void setItemsEnabled(boolean enabled) {
        tvItemActivitySummary.setEnabled(enabled);
        tvItemWebActivity.setEnabled(enabled);
        tvItemRealtimeLocation.setEnabled(enabled);
        tvItemLocationHistory.setEnabled(enabled);
        tvItemGeofence.setEnabled(enabled);
        tvItemAppActivity.setEnabled(enabled);
    }
}
