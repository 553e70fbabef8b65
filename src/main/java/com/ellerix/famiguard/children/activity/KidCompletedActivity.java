/*
 * Runs the last step of child-device setup: it checks the required permissions, then registers the
 * child and the device with the server and marks setup finished. A tap on Done runs submitIfReady,
 * and saveChildInfo then posts the child's name and age. Either result of that post leads to
 * registerDevice, which posts the device details. Success, or an error starting with "208", runs
 * completeSetup, which stores the time zone and the bound flag and opens StatisticsActivity. The
 * submitting flag keeps one device registration in flight and is cleared on error.
 */
package com.ellerix.famiguard.children.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.awake.StatisticsActivity;
import com.ellerix.famiguard.base.ActivityStack;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.permission.AccessibilityCheck;
import com.ellerix.famiguard.children.permission.AdminCheck;
import com.ellerix.famiguard.children.permission.NotificationCheck;
import com.ellerix.famiguard.children.permission.PermissionCheck;
import com.ellerix.famiguard.children.permission.UsageAccessCheck;
import com.ellerix.famiguard.util.AppInfoUtils;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.DialogUtils;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.util.StringUtils;
import com.ellerix.famiguard.views.CircleProgressBar;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class KidCompletedActivity extends BaseActivity {

    @BindView(R.id.circleProgressbar)
    CircleProgressBar circleProgressbar;
    @BindView(R.id.btn_done)
    Button btnDone;
    /**
     * Filled in initView; hasAllPermissions walks it in this order and stops at the first check
     * that is not granted.
     */
    private List<PermissionCheck> checkers;
    /**
     * Set when registerDevice starts and cleared only in handleRegisterError; on success the
     * activity finishes instead.
     */
    private boolean submitting;

    @Override
    public int setLayoutID() {
        return R.layout.activity_kid_completed;
    }

    @Override
    public void initView() {

        // Records setup page 6; completeSetup later resets this to -1.
        PermissionPrefs.getInstance().saveConfigPage(6);
        ButterKnife.bind(this);

        circleProgressbar.setProgress(100);

        checkers = new ArrayList<>();

        checkers.add(new AccessibilityCheck(this, 1));
        checkers.add(new UsageAccessCheck(this, 2));
        checkers.add(new NotificationCheck(this, 3));
        checkers.add(new AdminCheck(this, 4));

    }

    @OnClick(R.id.btn_done)
    public void onViewClicked() {
        LogUtils.log("onViewClicked()");
        submitIfReady();
    }

    /**
     * When anything is missing the user only sees a notice and nothing is retried, so they must
     * grant it elsewhere and tap Done again.
     */
    private void submitIfReady() {
        if (hasAllPermissions()) {
            saveChildInfo();
        } else {
            DialogUtils.showConfirmDialog(this, R.string.not_has_all_permission, new DialogUtils.ConfirmCallback() {
                @Override
                public boolean sure() {

                    return false;
                }
            });
        }
    }

    private boolean hasAllPermissions() {
        boolean allGranted = true;

        for (PermissionCheck checkItem : checkers) {
            if (!checkItem.isGranted(this)) {
                allGranted = false;
                break;
            }
        }
        // Fine location is checked apart from the four checkers; it and all the checkers must
        // pass.
        return AndPermission.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION") && allGranted;
    }

    private void saveChildInfo() {

        final String childName = PermissionPrefs.getInstance().getUserName();

        // A missing or non-positive age is sent as 5; for example, a stored -1 gives child_age
        // "5".
        int childAge = PermissionPrefs.getInstance().getPrefs().getInt("age", -1);
        if (childAge <= 0) {
            childAge = 5;
        }

        Map<String, String> params = new HashMap<>();
        params.put("child_name", childName);
        params.put("child_age", String.valueOf(childAge));
        // The outcome of this post does not change the flow, because success and error both go on
        // to registerDevice. This method has no guard of its own; the submitting check in
        // registerDevice stops a second device request from starting.
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.bindingKid, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {

                registerDevice();
            }

            @Override
            public void onError(String error) {

                registerDevice();
            }
        });
    }

    private void registerDevice() {
        // Drops repeat calls while a request is in flight, such as a second tap on Done.
        if (submitting) {
            return;
        }
        submitting = true;
        showLoading();
        String deviceId = (String) SharedPrefs.get("USER_EMAIL_", "");


         // This overwrites the value read from prefs just above, so the request always sends
         // DeviceUtils.getDeviceId().
         deviceId = DeviceUtils.getDeviceId();
        final Map<String, String> params = new HashMap<>();
        String deviceName = getDeviceName();
        params.put("device_name", deviceName);
        params.put("device_id", deviceId);
        params.put("device_type", "1");
        params.put("app_version", AppInfoUtils.getVersionName(BaseApplication.getAppContext()));
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.binding, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                completeSetup();
            }

            @Override
            public void onError(String error) {
                handleRegisterError(error);
            }
        });
    }

    private void handleRegisterError(String error) {
        submitting = false;
        hideLoading();
        if (StringUtils.isEmpty(error)) {
            return;
        }

        // A "208" error is treated like success and finishes setup. "202" gets a fixed message
        // about the connection, and any other text is shown as it is. An empty error only ends the
        // loading state.
        if (error.startsWith("208")) {

            completeSetup();

        } else if (error.startsWith("202")) {

            toast(getResources().getString(R.string.Your_connection_is_not_private));

        } else {
            toast(error);
        }
    }

    /**
     * Tries the Bluetooth adapter name first, then Build.BRAND, then the Android_Device string. If
     * reading the adapter throws, for example when getDefaultAdapter returns null on a device
     * without Bluetooth, the string resource is used at once and the brand is not tried.
     */
    private String getDeviceName() {
        String deviceName = null;
        try {
            deviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            if (deviceName == null || TextUtils.isEmpty(deviceName)) {
                deviceName = getResources().getString(R.string.Android_Device);
            }
            return deviceName;
        }
        try {
            if (deviceName == null || TextUtils.isEmpty(deviceName)) {
                try {
                    deviceName = Build.BRAND;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return deviceName;
            }
        } catch (Exception e) {
        }


        if (deviceName == null || TextUtils.isEmpty(deviceName)) {
            deviceName = getResources().getString(R.string.Android_Device);
        }
        return deviceName;
    }

    private void completeSetup() {



        TimeZone tz = TimeZone.getDefault();
        // Stores the short display name of the default zone as it stands now, daylight or standard.
        String nameZone = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        LogUtils.log("nameZone:" + nameZone);

        PermissionPrefs.getInstance().setTimezone(nameZone);

        // -1 marks setup as finished.
        PermissionPrefs.getInstance().saveConfigPage(-1);

        PermissionPrefs.getInstance().setDeviceBound( true);
        // Earlier screens are finished through ActivityStack before StatisticsActivity starts and
        // this screen closes.
        ActivityStack.getInstance().finishPreviousActivities();
        startActivity(new Intent(this, StatisticsActivity.class));

        finish();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // Back always opens KidInfoActivity and closes this screen.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KidInfoActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }
}
