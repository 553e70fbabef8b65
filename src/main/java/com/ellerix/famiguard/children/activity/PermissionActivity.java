package com.ellerix.famiguard.children.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.permission.AccessibilityCheck;
import com.ellerix.famiguard.children.permission.AdminCheck;
import com.ellerix.famiguard.children.permission.NotificationCheck;
import com.ellerix.famiguard.children.permission.PermissionCheck;
import com.ellerix.famiguard.children.permission.UsageAccessCheck;
import com.ellerix.famiguard.util.DialogUtils;

/**
 * Setup page 1: the four special accesses, each opened from its row; Next needs all of them and
 * opens LocationPermissionActivity.
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ROW_IDS, STATE_IDS and checkers share one index. Reorder all three together, or a row would
     * request or show another access.
     */
    private static final int[] ROW_IDS = {R.id.ll_accessibility, R.id.ll_usage_access, R.id.ll_notification, R.id.ll_admin};
    private static final int[] STATE_IDS = {R.id.tv_accessibility_state, R.id.tv_usage_access_state, R.id.tv_notification_state, R.id.tv_admin_state};
    private PermissionCheck[] checkers;

    @Override
    public int setLayoutID() {
        return R.layout.activity_permission;
    }

    @Override
    public void initView() {
        PermissionPrefs.getInstance().saveConfigPage(1);
        // Each order number is the request code used when that access's settings screen is
        // started.
        checkers = new PermissionCheck[]{new AccessibilityCheck(this, 1), new UsageAccessCheck(this, 2),
                new NotificationCheck(this, 3), new AdminCheck(this, 4)};
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grants are read again on every resume, since they are changed in the system's
        // settings screens while this page is paused.
        for (int i = 0; i < checkers.length; i++) {
            boolean granted = checkers[i].isGranted(this);
            TextView state = findViewById(STATE_IDS[i]);
            state.setText(granted ? R.string.permission_page_on : R.string.permission_page_off);
            // The selected state mirrors the grant, so the view can style on and off rows
            // differently.
            state.setSelected(granted);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Next stays on this page while any one access is missing; the dialog only explains
            // this.
            for (PermissionCheck checker : checkers) {
                if (!checker.isGranted(this)) {
                    DialogUtils.showConfirmDialog(this, R.string.not_has_all_permission, new DialogUtils.ConfirmCallback() {
                        @Override
                        public boolean sure() {
                            return false;
                        }
                    });
                    return;
                }
            }
            startActivity(new Intent(this, LocationPermissionActivity.class));
            finish();
            return;
        }
        for (int i = 0; i < ROW_IDS.length; i++) {
            // Tapping a row whose access is already granted does nothing.
            if (v.getId() == ROW_IDS[i] && !checkers[i].isGranted(this)) {
                checkers[i].request();
            }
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
