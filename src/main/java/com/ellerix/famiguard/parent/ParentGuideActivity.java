/*
 * Guide screen whose next button starts the wait-for-device-connection screen. Once that screen
 * reports success, the guide either returns success to a dashboard caller or opens the dashboard
 * itself.
 */
package com.ellerix.famiguard.parent;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;

public class ParentGuideActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_next)
    Button btnNext;

    private boolean isFromDashboard;

    @Override
    public int setLayoutID() {
        return R.layout.activity_parent_guide_new;
    }

    @Override
    public void initView() {
        // False when the extra is absent, which means the guide was not launched from the
        // dashboard.
        isFromDashboard = getIntent().getBooleanExtra("FLAG_IS_FROM_DASHBORD", false);
    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(new Intent(this, WaitDeviceConnectActivity.class), 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results keep the guide open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A dashboard caller receives RESULT_OK, and any other caller gets a fresh
            // DashBoardActivity. The guide finishes either way.
            if (isFromDashboard) {
                setResult(RESULT_OK);
                finish();
            } else {
                startActivity(new Intent(this, DashBoardActivity.class));
                finish();
            }
        }
    }
}
