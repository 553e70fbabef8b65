/*
 * Runs the setup step that obtains fine and coarse location permission, plus background location
 * from Android 10, then hands over to IgnoreBatteryActivity. initView skips straight ahead when
 * everything is already granted. Otherwise requestPermissions asks through AndPermission, and the
 * button opens the app's settings page and starts permissionPoller. The poller checks every second
 * and moves on once all permissions are granted, and the destroyed flag and onDestroy stop it.
 * Whichever path sees the grant first calls goToIgnoreBattery, which finishes this screen.
 */
package com.ellerix.famiguard.children.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.util.DialogUtils;
import com.ellerix.famiguard.util.GsonUtils;
import com.ellerix.famiguard.util.LogUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class LocationPermissionActivity extends BaseActivity {

    /**
     * Set once the first request goes ahead; when a retried request finds it set, the explanation
     * dialog shows before asking again.
     */
    private boolean rationaleShown;
    private boolean destroyed = false;
    // Polls until the location permissions are granted (e.g. from the settings screen)
    private Runnable permissionPoller = new Runnable() {
        @Override
        public void run() {

            // Checked on each tick, so a callback already queued does nothing once the activity is
            // destroyed.
            if (destroyed)
                return;

            if (AndPermission.hasPermissions(LocationPermissionActivity.this, getLocationPermissions())) {
                goToIgnoreBattery();
            } else {
                handler.postDelayed(permissionPoller, 1000);
            }
        }
    };

    /**
     * Created while the activity is built, so it uses that thread's looper and the poller runs on
     * the main thread.
     */
    private Handler handler = new Handler();


    @Override
    public int setLayoutID() {
        return R.layout.activity_location_permission;
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            // Back always opens KidInfoActivity and closes this screen.
            startActivity(new Intent(this, KidInfoActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }


    @Override
    public void initView() {

        PermissionPrefs.getInstance().saveConfigPage(2);

        if (AndPermission.hasPermissions(this, getLocationPermissions())) {

            goToIgnoreBattery();

        } else {

            requestPermissions(true);

            findViewById(R.id.btn_startLimit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the app's permission settings with request code 10. The result is not
                    // read here; the poller detects the grant instead.
                    AndPermission.with(LocationPermissionActivity.this).runtime().setting().start(10);

                    // Removing the queued poll first keeps a single poll chain even if the button
                    // is tapped several times.
                    handler.removeCallbacks(permissionPoller);
                    handler.postDelayed(permissionPoller, 1000);
                }
            });
        }

    }

    public String[] getLocationPermissions() {

        // Build.VERSION_CODES.Q is API 29; from there, background location is a separate
        // permission and is asked for too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"};
        } else {
            return new String[]{
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_BACKGROUND_LOCATION"};
        }
    }

    @Override
    protected void onDestroy() {

        destroyed = true;
        try {
            // destroyed is set first, and removing the queued tick ends the poll chain.
            if (permissionPoller != null && handler != null) {
                handler.removeCallbacks(permissionPoller);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void requestPermissions(final boolean retry) {

        AndPermission.with(this).runtime().permission(getLocationPermissions())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtils.log("onDenied:" + GsonUtils.getGson().toJson(permissions));

                        // When any of these permissions is set to not ask again, only a log line
                        // is written, and the settings button is the way forward. Otherwise the
                        // user is asked once more, and a request without retry follows.
                        if (AndPermission.hasAlwaysDeniedPermission(LocationPermissionActivity.this, getLocationPermissions())) {

                            LogUtils.log("这些权限被用户总是拒绝:");

                        } else {

                            DialogUtils.showConfirmDialog(LocationPermissionActivity.this, R.string.need_location_permission, new DialogUtils.ConfirmCallback() {
                                @Override
                                public boolean sure() {
                                    requestPermissions(false);
                                    return false;
                                }
                            });
                        }

                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {


                        LogUtils.log("onGranted:" + GsonUtils.getGson().toJson(permissions));
                        goToIgnoreBattery();

                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {


                        LogUtils.log("showRationale:" + GsonUtils.getGson().toJson(permissions));

                        // The dialog appears only for a retried request after a first attempt; in
                        // every other case the request goes on at once. With retry false, as after
                        // a denial, the explanation is skipped because the denial dialog has just
                        // shown the same message.
                        if (retry && rationaleShown) {

                            DialogUtils.showConfirmDialog(LocationPermissionActivity.this, R.string.need_location_permission, new DialogUtils.ConfirmCallback() {
                                @Override
                                public boolean sure() {
                                    rationaleShown = true;
                                    executor.execute();
                                    return false;
                                }
                            });

                        } else {
                            rationaleShown = true;
                            executor.execute();
                        }


                    }
                })
                .start();
    }


    private void goToIgnoreBattery() {
        startActivity(new Intent(this, IgnoreBatteryActivity.class));
        finish();
    }


}
