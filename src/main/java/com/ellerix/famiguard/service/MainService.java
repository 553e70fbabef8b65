package com.ellerix.famiguard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.activity.InterceptionAppActivity2;
import com.ellerix.famiguard.children.guard.GuardAccessibilityService;
import com.ellerix.famiguard.children.permission.AccessibilityCheck;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.bean.AppControlBean;
import com.ellerix.famiguard.data.bean.ScreenRunTimeBean;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;
import com.ellerix.famiguard.data.dao.DatabaseUtil;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background service of a phone bound as a child device: kept running while the phone is bound
 * (started at app start and after binding, stopped at logout). It stores this phone's rules for
 * GuardAccessibilityService and acts on the parent's requests that the relay hands on.
 */
public class MainService extends Service {

    private static final String PAUSED = "screen_paused";
    /**
     * Day names of the screen-time schedules; the index is the day number, 0 for Sunday.
     */
    private static final List<String> WEEK_NAMES = Arrays.asList("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat");

    private ParentLink link;

    /**
     * Starts the service: at app start on a bound phone, and right after this phone has been bound.
     */
    public static void start() {
        Context context = BaseApplication.getAppContext();
        context.startService(new Intent(context, MainService.class));
    }

    /**
     * True while the parent has paused this phone ("Pause now").
     */
    public static boolean isPaused() {
        return PermissionPrefs.getInstance().getPrefs().getBoolean(PAUSED, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readRules();
        if (link == null) {
            // The parent joins the relay as fweb_<code>, this phone as fapp_<code>.
            link = new ParentLink(URI.create(ApiEndpoints.socketUrl(this).replace("fweb_", "fapp_") + DeviceUtils.getDeviceId()));
            link.connect();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (link != null) {
            link.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads this phone's app-blocker and screen-time rules, as the parent's screens show them, and
     * stores them for the guard.
     */
    private void readRules() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getDeviceId());
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.appBlocker, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                List<AppControlBean> controls = toAppControls(new Gson().fromJson(json, AppBlockerBean.class).getData());
                DatabaseUtil.saveAppControls(controls);
                // Today's use of a category counts the records of its type.
                for (AppControlBean control : controls) {
                    DatabaseUtil.updateAppRunRecordType(control.getAppPackage(), control.getType());
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.log("MainService app blocker: " + error);
            }
        });
        HttpClient.getInstance(this).postJson(false, "device/screen_time", params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String json, int id) {
                ScreenTimeBean.DataBean data = new Gson().fromJson(json, ScreenTimeBean.class).getData();
                PermissionPrefs.getInstance().putValue(PAUSED, data.getPuse() == 1);
                List<ScreenRunTimeBean> windows = new ArrayList<>();
                for (ScreenTimeBean.DataBean.ScreenListBean schedule : data.getScreenList()) {
                    if (schedule.getEnable() != 1) {
                        continue;
                    }
                    for (String day : schedule.getWeeks()) {
                        if (WEEK_NAMES.contains(day)) {
                            windows.add(new ScreenRunTimeBean(WEEK_NAMES.indexOf(day), schedule.getStart_time(), schedule.getEnd_time()));
                        }
                    }
                }
                DatabaseUtil.saveScreenRunTimes(true, windows);
            }

            @Override
            public void onError(String error) {
                LogUtils.log("MainService screen time: " + error);
            }
        });
    }

    /**
     * One AppControlBean per app with a package: a category's apps take its status, name and
     * schedule; the apps in no category their own, with the type "other".
     */
    private static List<AppControlBean> toAppControls(AppBlockerBean.DataBean data) {
        List<AppControlBean> controls = new ArrayList<>();
        for (AppBlockerBean.DataBean.CategoryBean category : data.getCategory()) {
            for (AppBlockerBean.DataBean.CategoryBean.AppListBean app : category.getAppList()) {
                addControl(controls, app.getPackage_name(), category.getCategory_status(), category.getCategory_name(), category.getWeeks(),
                        category.getCategory_start_time(), category.getCategory_end_time(), category.getCategory_duration());
            }
        }
        for (AppBlockerBean.DataBean.NoCategoryBean app : data.getNoCategory()) {
            addControl(controls, app.getPackage_name(), app.getStatus(), AppControlBean.CONSTANT_OTHER_TYPE, app.getWeeks(),
                    app.getStart_time(), app.getEnd_time(), app.getTime_allowance());
        }
        return controls;
    }

    /**
     * weeks is "0,1,..." (0 for Sunday); each ticked day gets the start, end and allowance.
     */
    private static void addControl(List<AppControlBean> controls, String packageName, int status, String type, String weeks,
                                   String start, String end, String allowance) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppControlBean control = new AppControlBean().setAppPackage(packageName).setStatus(status).setType(type);
        for (String day : TextUtils.isEmpty(weeks) ? new String[0] : weeks.split(",")) {
            control.putWeekRunTime(Integer.parseInt(day.trim()), NetworkUtils.durationToSeconds(allowance), start, end);
        }
        controls.add(control);
    }

    /**
     * A request of the parent: lockscreen_1 pauses this phone (the page opens at once unless the
     * licence has run out), lockscreen_2 ends the pause,
     * check_accessibility is answered; any other means the rules have changed.
     */
    private void onParentRequest(String action) {
        switch (action) {
            case "lockscreen_1":
                PermissionPrefs.getInstance().putValue(PAUSED, true);
                if (!PermissionPrefs.getInstance().isExpired()) {
                    InterceptionAppActivity2.startBlocking(1, GuardAccessibilityService.getFrontPackage());
                }
                break;
            case "lockscreen_2":
                PermissionPrefs.getInstance().putValue(PAUSED, false);
                break;
            case "check_accessibility":
                try {
                    String code = DeviceUtils.getDeviceId();
                    boolean enabled = new AccessibilityCheck(null, 1).isGranted(this);
                    link.send(new JSONObject().put("userId", "fweb_" + code).put("deviceId", code).put("code", 200)
                            .put("data", new JSONObject().put("isenable", enabled).toString()).toString());
                } catch (Exception e) {
                    LogUtils.log("MainService answer: " + e.getMessage());
                }
                break;
            default:
                readRules();
        }
    }

    /**
     * This phone's end of the relay; frames come on the socket's thread and are handled on the
     * main thread. The relay's own replies (code 203) are not the parent's.
     */
    private class ParentLink extends WebSocketClient {
        ParentLink(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogUtils.logDebug("MainService relay open");
        }

        @Override
        public void onMessage(String message) {
            try {
                JSONObject frame = new JSONObject(message);
                if (frame.getInt("code") == 200) {
                    String action = frame.getString("data");
                    new Handler(Looper.getMainLooper()).post(() -> onParentRequest(action));
                }
            } catch (JSONException e) {
                LogUtils.log("MainService frame: " + e.getMessage());
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.logDebug("MainService relay closed");
        }

        @Override
        public void onError(Exception ex) {
            LogUtils.log("MainService relay: " + ex.getMessage());
        }
    }
}
