package com.ellerix.famiguard.children.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;

/**
 * Setup page 9: asks for the phone's location services to be switched on; once they are, opens
 * IgnoreBatteryActivity, the page after the location permission.
 */
public class EnableLocationActivity extends BaseActivity {

    @Override
    public int setLayoutID() {
        return R.layout.activity_enable_location;
    }

    @Override
    public void initView() {
        // Page 9 is saved when shown, although the page it leads to saves page 3.
        PermissionPrefs.getInstance().saveConfigPage(9);
        findViewById(R.id.btn_enable_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no location settings screen on this phone, the failure is only logged
                    // and the page stays.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first show. Coming back from the location
        // settings moves on by itself, and a phone with location already on skips the page.
        super.onResume();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as switched on; GPS alone is not required.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startActivity(new Intent(this, IgnoreBatteryActivity.class));
            finish();
        }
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
