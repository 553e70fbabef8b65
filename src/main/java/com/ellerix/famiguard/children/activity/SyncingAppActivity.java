package com.ellerix.famiguard.children.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.Test.InstallApps;
import com.ellerix.famiguard.children.guard.DeviceSync;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup page 5: uploads the apps the child can open (launcher apps that are not system apps),
 * then opens KidCompletedActivity. A failed upload can be retried.
 */
public class SyncingAppActivity extends BaseActivity {

    private View retryButton;

    @Override
    public int setLayoutID() {
        return R.layout.activity_syncing_app;
    }

    @Override
    public void initView() {
        PermissionPrefs.getInstance().saveConfigPage(5);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncApps();
            }
        });
        syncApps();
    }

    private void syncApps() {
        // The button is hidden during each attempt, so no second upload starts from it, and it is
        // shown again only on error.
        retryButton.setVisibility(View.GONE);
        showLoading();
        // The app list is built afresh for every attempt, retries included.
        DeviceSync.uploadInstalledApps(getInstalledApps(), new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                hideLoading();
                startActivity(new Intent(SyncingAppActivity.this, KidCompletedActivity.class));
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                toast(getResources().getString(R.string.set_failed));
                retryButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private List<InstallApps> getInstalledApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<InstallApps> apps = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        // Only apps with a launcher entry count. One app can have several entries, so seen keeps
        // each package once.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            // System apps and this app itself are left out of the upload.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(getPackageName())
                    || seen.contains(app.packageName)) {
                continue;
            }
            seen.add(app.packageName);
            // The label is read from the package manager, as the child sees it under the icon.
            apps.add(new InstallApps(String.valueOf(app.loadLabel(pm)), app.packageName));
        }
        return apps;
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
