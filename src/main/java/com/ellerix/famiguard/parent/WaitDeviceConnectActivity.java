package com.ellerix.famiguard.parent;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.TitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for a child phone to be bound to the account: asks the server for the account's devices
 * every few seconds and, once a device appears that was not stored before, stores the new list
 * and returns RESULT_OK.
 */
public class WaitDeviceConnectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_wait_tip)
    TextView tvWaitTip;

    private SharedPrefs prefs;
    /**
     * Device codes stored when the screen opened. Any code the server returns that is not here
     * counts as a newly bound device.
     */
    private final List<String> knownCodes = new ArrayList<>();
    private final Handler handler = new Handler();
    private final Runnable poller = new Runnable() {
        @Override
        public void run() {
            checkDevices();
        }
    };

    @Override
    public int setLayoutID() {
        return R.layout.activity_wait_device_connect;
    }

    @Override
    public void initView() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWaitTip.setText(getString(R.string.wait_device_tip, UserSession.getInstance(this).getUserEmail()));
        prefs = new SharedPrefs(this);
        // Null before the first pairing. knownCodes then stays empty, so any device the server
        // lists counts as new.
        List<LoginEntity.DataBean.DevicesBean> stored = prefs.getDeviceList("DEVICE_LIST_");
        if (stored != null) {
            for (LoginEntity.DataBean.DevicesBean device : stored) {
                knownCodes.add(device.getDevice_code());
            }
        }
        // The first check runs at once. Each later one is scheduled 3 seconds after the previous
        // answer, so requests never overlap.
        handler.post(poller);
    }

    private void checkDevices() {
        HttpClient.getInstance(this).getJson(1, ApiEndpoints.baseUrl + ApiEndpoints.userInfoPath, new JsonCallback() {
            @Override
            public void onSuccess(String response, int id) {
                // An answer arriving after finish is dropped, so no result is set and no further
                // poll is scheduled.
                if (isFinishing()) {
                    return;
                }
                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                // A non-200 code or a list with no new code leads to another poll. With code 200,
                // getData() is expected to be non-null.
                if (loginEntity != null && loginEntity.getCode() == 200 && hasNewDevice(loginEntity.getData().getDevices())) {
                    LoginEntity.DataBean.UserBean user = loginEntity.getData().getUser();
                    SharedPrefs.put("USER_TYPE_", user.getUser_type());
                    SharedPrefs.put("DEVICE_REMAINED", user.getDeviceRemained());
                    // The stored list becomes what the next opening of this screen compares
                    // against.
                    prefs.putList("DEVICE_LIST_", loginEntity.getData().getDevices());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    handler.postDelayed(poller, 3000);
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    handler.postDelayed(poller, 3000);
                }
            }
        });
    }

    private boolean hasNewDevice(List<LoginEntity.DataBean.DevicesBean> devices) {
        if (devices != null) {
            for (LoginEntity.DataBean.DevicesBean device : devices) {
                if (!knownCodes.contains(device.getDevice_code())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes a poll that is already scheduled. A request still in flight stops itself through
        // the isFinishing checks.
        handler.removeCallbacks(poller);
        super.onDestroy();
    }
}
