package com.ellerix.famiguard.children.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;

/**
 * Setup page 3: asks the system to leave this app out of battery optimization, then opens
 * AutostartActivity. Skipped when already exempt.
 */
public class IgnoreBatteryActivity extends BaseActivity {

    /**
     * The request code for the system dialog; onActivityResult reacts to this code only.
     */
    private static final int REQUEST_IGNORE_BATTERY = 3;

    @Override
    public int setLayoutID() {
        return R.layout.activity_ignore_battery;
    }

    @Override
    public void initView() {
        PermissionPrefs.getInstance().saveConfigPage(3);
        // If the app is already exempt, the page moves on without showing its button.
        if (isIgnoringBattery()) {
            goToAutostart();
            return;
        }
        findViewById(R.id.btn_ignore_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The package: URI names this app, so the system dialog asks about it alone.
                    startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + getPackageName())), REQUEST_IGNORE_BATTERY);
                } catch (ActivityNotFoundException e) {
                    // No screen on this phone handles the request, so setup goes on without the
                    // exemption.
                    goToAutostart();
                }
            }
        });
    }

    private boolean isIgnoringBattery() {
        // Battery optimization exemptions exist only from M on; earlier versions count as already
        // exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user's answer in the system dialog stands; setup goes on either way.
        if (requestCode == REQUEST_IGNORE_BATTERY) {
            goToAutostart();
        }
    }

    private void goToAutostart() {
        startActivity(new Intent(this, AutostartActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // Back returns to KidInfoActivity rather than the previous setup page.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KidInfoActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }
}
