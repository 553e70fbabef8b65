package com.ellerix.famiguard.parent;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.LoginActivity;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseDashBoardActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.bean.RedDotBean;
import com.ellerix.famiguard.data.dao.DatabaseUtil;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.pay.PayActivity;
import com.ellerix.famiguard.util.AppUpdateChecker;
import com.ellerix.famiguard.util.DateUtils;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.PushTokenRegistrar;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ChildSelectPopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Parent dashboard host. The static currentDevice is shared with the fragments, which read it
 * directly, so every switch must assign it before the fragments are refreshed.
 */
public class DashBoardActivity extends BaseDashBoardActivity {
    private SharedPrefs prefs;
    private ChildSelectPopup switchPopup;
    private List<LoginEntity.DataBean.DevicesBean> deviceList;
    public static LoginEntity.DataBean.DevicesBean currentDevice;
    @BindView(R.id.bottom_nav_content)
    FrameLayout bottomNavContent;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    boolean isFirstLaunch = false;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        prefs = new SharedPrefs(this);
        deviceList = prefs.getDeviceList("DEVICE_LIST_");
        // Only this first branch sets isFirstLaunch, which later turns on the device switcher and
        // the all-device red dot count; setParentBound(true) is called here, though the test reads
        // isDeviceBound.
        if (!PermissionPrefs.getInstance().isDeviceBound()) {
            isFirstLaunch = true;
            PermissionPrefs.getInstance().setParentBound(true);

            // Checks for any updates for the app
            AppUpdateChecker appUpdateChecker = new AppUpdateChecker();
            appUpdateChecker.checkForUpdate(this);

            PushTokenRegistrar.registerPushToken();

            currentDevice = prefs.getDevice("DEVICE_CURRENT");
            if (currentDevice == null) {
                // get current device from devicelist
                currentDevice = deviceList.get(0);
                prefs.putDevice("DEVICE_CURRENT", currentDevice);
            }
        } else {
            // When no device code matches this phone's id, the first listed device is shown, as
            // in the branch above.
            String deviceId = DeviceUtils.getDeviceId();
            currentDevice = deviceList.get(0);
            for (LoginEntity.DataBean.DevicesBean device : deviceList) {
                if (deviceId.equals(device.getDevice_code())) {
                    currentDevice = device;
                }
            }
        }
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        navigation.setItemIconTintList(null);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_nav);
        navigation.setItemTextColor(colorStateList);
        navigation.setSelectedItemId(selectedNavId);

        // Reaches into the bottom navigation's internal child views: child 0 is the menu view and
        // item index 2 carries the badge, so reordering the menu moves the badge.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);
        View viewRedPoint = View.inflate(this, R.layout.view_badge, null);
        itemView.addView(viewRedPoint);
        badgeText = viewRedPoint.findViewById(R.id.tv_msg_count);
        badgeText.setVisibility(View.GONE);

        if (dashBoardFragment != null) {
            dashBoardFragment.showCurrentDevice(currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
        }
        if (setRulesFragment != null) {
            setRulesFragment.showChildInfo(currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
        }
        if (accountFragment != null) {
            accountFragment.showAccountDevice(currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
        }

        switchPopup = new ChildSelectPopup(this);
        switchPopup.setDevices(deviceList, currentDevice.getDevice_code());
        switchPopup.setListener(new ChildSelectPopup.ChildSelectListener() {
            @Override
            public void onDeviceSelected(LoginEntity.DataBean.DevicesBean device) {
                if (isUnread(device))
                    unreadCount--;
                if (unreadCount == 0) {
                    setBadgeVisible(false);
                    if (accountFragment != null)
                        accountFragment.setRedDotVisible(false);
                }
                if (unreadCount >= 0)
                    DatabaseUtil.saveRedDot(new RedDotBean(device.getDevice_code(), true, device.getExpired_time()));
                if (!device.getDevice_code().equals(currentDevice.getDevice_code())) {
                    currentDevice = device;
                    listenAccessibilityStatus(currentDevice.getDevice_code());
                    prefs.putDevice("DEVICE_CURRENT", device);
                    if (dashBoardFragment != null) {
                        dashBoardFragment.showCurrentDevice(currentDevice, DateUtils.getExpireStatus(device.getExpired_time()));
                    }
                    if (setRulesFragment != null) {
                        setRulesFragment.showChildInfo(currentDevice, DateUtils.getExpireStatus(device.getExpired_time()));
                    }
                    if (accountFragment != null) {
                        accountFragment.showAccountDevice(device, DateUtils.getExpireStatus(device.getExpired_time()));
                    }
                }
            }

            @Override
            public void onAddDevice() {
                // no device slots left: open the pay page
                int remained = (int) prefs.get("DEVICE_REMAINED", -1);
                if (remained <= 0) {
                    PayActivity.start(DashBoardActivity.this, R.string.pay_info_add_device);
                } else {
                    Intent intent = new Intent(DashBoardActivity.this, ParentGuideActivity.class);
                    intent.putExtra("FLAG_IS_FROM_DASHBORD", true);
                    // Result code 1003 is handled in onActivityResult to reload the device list.
                    startActivityForResult(intent, 1003);
                }
            }
        });
        // check redpoint state
        refreshRedDot(deviceList);

        // Opens the pay page for the first device whose expire status is 0, then stops; only one
        // pay page is started per launch.
        for (LoginEntity.DataBean.DevicesBean device :
                deviceList) {
            if (DateUtils.getExpireStatus(device.getExpired_time()) == 0) {
                if (isFirstLaunch) {
                    // current device may change
                    if (!device.getDevice_code().equals(currentDevice.getDevice_code())) {
                        currentDevice = device;
                        switchPopup.setDevices(deviceList, currentDevice.getDevice_code());
                        prefs.putDevice("DEVICE_CURRENT", device);
                        if (dashBoardFragment != null) {
                            dashBoardFragment.showCurrentDevice(currentDevice, DateUtils.getExpireStatus(device.getExpired_time()));
                        }
                        if (setRulesFragment != null) {
                            setRulesFragment.showChildInfo(currentDevice, DateUtils.getExpireStatus(device.getExpired_time()));
                        }
                        if (accountFragment != null) {
                            accountFragment.showAccountDevice(device, DateUtils.getExpireStatus(device.getExpired_time()));
                        }
                    }
                    int type = (int) prefs.get("USER_TYPE_", -1);
                    // User type 4 gets the tryout message, every other value, including the -1
                    // default, the renew message.
                    if (type == 4) {
                        PayActivity.startWithDevice(this, R.string.pay_info_tryout, device.getDevice_code());
                    } else {
                        PayActivity.startWithDevice(this, R.string.pay_info_renew, device.getDevice_code());
                    }
                    break;
                } else {
                    // Outside first launch, only the current device triggers the pay page.
                    if (device.getDevice_code().equals(currentDevice.getDevice_code())) {
                        int type = (int) prefs.get("USER_TYPE_", -1);
                        if (type == 4) {
                            PayActivity.startWithDevice(this, R.string.pay_info_tryout, device.getDevice_code());
                        } else {
                            PayActivity.startWithDevice(this, R.string.pay_info_renew, device.getDevice_code());
                        }
                        break;
                    }
                }
            }
        }

        if (!UserSession.getInstance(this).isFamiguardUser())
            listenAccessibilityStatus(currentDevice.getDevice_code());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showSwitch(View v) {
        if (UserSession.getInstance(this).isFamiguardUser()) {
            showDialog(getResources().getString(R.string.cannot_edited));
            return;
        }
        // The switcher opens only in the first-launch mode; otherwise a tap does nothing.
        if (isFirstLaunch) {
            switchPopup.showAsDropDown(v);
            switchPopup.setBackgroundAlpha(this, 0.5F);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                deviceList = prefs.getDeviceList("DEVICE_LIST_");
                if (switchPopup != null) {
                    switchPopup.setDevices(deviceList, currentDevice.getDevice_code());
                    sendlogEvent("famiguard_add_device_success", new Bundle());
                }
            }
        } else if (requestCode == 1234) {
            // The 500 ms delay gives the overlay permission state time to update after returning
            // from the settings screen before it is checked.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // canDrawOverlays exists only from API 23; below that the overlay permission
                    // is not checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                            showOverlayPermissionDialog(getResources().getString(R.string.demo_permission));
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Persists the new list and refreshes all views; the red dot is recounted from zero only when
     * the account fragment exists.
     */
    public void updateDeviceList(List<LoginEntity.DataBean.DevicesBean> deviceList, LoginEntity.DataBean.DevicesBean currentDevice) {
        this.deviceList = deviceList;
        this.currentDevice = currentDevice;
        prefs.putList("DEVICE_LIST_", deviceList);
        switchPopup.setDevices(deviceList, this.currentDevice.getDevice_code());
        if (dashBoardFragment != null) {
            dashBoardFragment.showCurrentDevice(this.currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
        }
        if (setRulesFragment != null) {
            setRulesFragment.showChildInfo(this.currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
        }
        if (accountFragment != null) {
            accountFragment.showAccountDevice(this.currentDevice, DateUtils.getExpireStatus(currentDevice.getExpired_time()));
            unreadCount = 0;
            refreshRedDot(deviceList);
        }
    }

    private TextView badgeText;
    public int unreadCount = 0;

    public void setBadgeVisible(boolean visible) {
        if (badgeText != null) {
            // May be called from a network callback, so the view change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible)
                        badgeText.setVisibility(View.VISIBLE);
                    else
                        badgeText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Adds to unreadCount without resetting it; callers wanting a fresh count set it to 0 first.
     * Statuses 0 and 1 count as unread unless a stored record marks the same expiry time as read,
     * so a renewal with a new expiry shows the dot again.
     */
    public void refreshRedDot(List<LoginEntity.DataBean.DevicesBean> deviceList) {
        if (isFirstLaunch) {
            for (LoginEntity.DataBean.DevicesBean device :
                    deviceList) {
                RedDotBean bean = DatabaseUtil.getRedDotByKey(device.getDevice_code());
                switch (DateUtils.getExpireStatus(device.getExpired_time())) {
                    case 0:
                        if (bean == null || !TextUtils.equals(bean.getExpiredTime(), device.getExpired_time()) || !bean.getIsRead()) {
                            unreadCount++;
                        }
                        break;
                    case 1:
                        if (bean == null || !TextUtils.equals(bean.getExpiredTime(), device.getExpired_time()) || !bean.getIsRead()) {
                            unreadCount++;
                        }
                        break;
                }
            }
            setBadgeVisible(unreadCount > 0);
            if (accountFragment != null)
                accountFragment.setRedDotVisible(unreadCount > 0);
        } else {
            // Outside first launch only the current device is counted, and the badge is only ever
            // turned on here, never off.
            if (currentDevice != null) {
                RedDotBean bean = DatabaseUtil.getRedDotByKey(currentDevice.getDevice_code());
                switch (DateUtils.getExpireStatus(currentDevice.getExpired_time())) {
                    case 0:
                        if (bean == null || !TextUtils.equals(bean.getExpiredTime(), currentDevice.getExpired_time()) || !bean.getIsRead()) {
                            unreadCount++;
                            setBadgeVisible(unreadCount > 0);
                        }
                        break;
                    case 1:
                        if (bean == null || !TextUtils.equals(bean.getExpiredTime(), currentDevice.getExpired_time()) || !bean.getIsRead()) {
                            unreadCount++;
                            setBadgeVisible(unreadCount > 0);
                        }
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedValue indexedValue) {
        // Index 102 signals a completed payment; the 3500 ms delay leaves time before the device
        // list is fetched again.
        if (indexedValue.getIndex() == 102) {
            sendlogEvent("famiguard_pay_success", new Bundle());
            showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadDevices();
                }
            }, 3500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refetches user info. A non-200 code or any error clears all prefs except the email and
     * returns to login.
     */
    public void reloadDevices() {
        HttpClient.getInstance(this).getJson(2, ApiEndpoints.baseUrl + ApiEndpoints.userInfoPath, new JsonCallback() {
            @Override
            public void onSuccess(String response, int id) {
                hideLoading();
                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                if (loginEntity.getCode() == 200) {
                    LoginEntity.DataBean.UserBean userBean = loginEntity.getData().getUser();
                    prefs.put("USER_TYPE_", userBean.getUser_type());
                    prefs.put("DEVICE_REMAINED", userBean.getDeviceRemained());
                    final List<LoginEntity.DataBean.DevicesBean> devices = loginEntity.getData().getDevices();
                    // Updates the existing list in place so holders of the same list see the new
                    // devices.
                    deviceList.clear();
                    deviceList.addAll(devices);
                    prefs.putList("DEVICE_LIST_", devices);

                    for (LoginEntity.DataBean.DevicesBean device :
                            devices) {
                        // Keeps the current selection by code; if the current device is no longer
                        // returned, currentDevice keeps its old object.
                        if (device.getDevice_code().equals(currentDevice.getDevice_code())) {
                            currentDevice = device;
                            prefs.putDevice("DEVICE_CURRENT", device);
                            if (dashBoardFragment != null) {
                                dashBoardFragment.showCurrentDevice(device, DateUtils.getExpireStatus(device.getExpired_time()));
                            }
                            if (setRulesFragment != null) {
                                setRulesFragment.showChildInfo(device, DateUtils.getExpireStatus(device.getExpired_time()));
                            }
                            if (accountFragment != null) {
                                accountFragment.showAccountDevice(device, DateUtils.getExpireStatus(device.getExpired_time()));
                                unreadCount = 0;
                                refreshRedDot(devices);
                            }
                            break;
                        }
                    }
                    // The popup is updated on the UI thread because this callback may run off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchPopup.setDevices(devices, currentDevice.getDevice_code());
                        }
                    });
                } else {
                    String email = (String) prefs.get("USER_EMAIL_", "");
                    prefs.clear();
                    prefs.put("USER_EMAIL_", email);
                    startActivity(new Intent(DashBoardActivity.this, LoginActivity.class)
                            .putExtra("ISLOGINOUTYPE_", "1"));
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                String email = (String) prefs.get("USER_EMAIL_", "");
                prefs.clear();
                prefs.put("USER_EMAIL_", email);
                startActivity(new Intent(DashBoardActivity.this, LoginActivity.class)
                        .putExtra("ISLOGINOUTYPE_", "1"));
                finish();
            }
        });
    }

    /**
     * Expired or expiring, and not marked read for this expiry time: counted by refreshRedDot.
     */
    private boolean isUnread(LoginEntity.DataBean.DevicesBean device) {
        int status = DateUtils.getExpireStatus(device.getExpired_time());
        RedDotBean bean = DatabaseUtil.getRedDotByKey(device.getDevice_code());
        return (status == 0 || status == 1)
                && (bean == null || !TextUtils.equals(bean.getExpiredTime(), device.getExpired_time()) || !bean.getIsRead());
    }

    @Override
    protected void onAccountShown() {
        if (currentDevice != null && !isFirstLaunch) {
            if (isUnread(currentDevice)) {
                setBadgeVisible(false);
                unreadCount--;
                DatabaseUtil.saveRedDot(new RedDotBean(currentDevice.getDevice_code(), true, currentDevice.getExpired_time()));
            }
        }
    }
}
