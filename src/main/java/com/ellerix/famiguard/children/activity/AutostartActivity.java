package com.ellerix.famiguard.children.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.util.DeviceUtils;

/**
 * Setup page 4: on brands with their own auto-start manager, opens it; Next opens
 * SyncingAppActivity. Skipped on other brands.
 */
public class AutostartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int setLayoutID() {
        return R.layout.activity_autostart;
    }

    @Override
    public void initView() {
        // The page is saved before the brand check, so page 4 is recorded even when it skips
        // itself at once.
        PermissionPrefs.getInstance().saveConfigPage(4);
        // Other brands have no auto-start screen to open, so this page passes straight on and its
        // buttons are never bound.
        if (!DeviceUtils.isSupportedBrand()) {
            goToSyncing();
            return;
        }
        findViewById(R.id.btn_autostart).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_autostart:
                // false means no auto-start screen was found on this phone; the user is told and
                // stays on this page.
                if (!DeviceUtils.openAutoStartSettings(this)) {
                    toast(getResources().getString(R.string.autostart_not_found));
                }
                break;
            case R.id.btn_next:
                goToSyncing();
                break;
        }
    }

    private void goToSyncing() {
        startActivity(new Intent(this, SyncingAppActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, KidInfoActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }
}
