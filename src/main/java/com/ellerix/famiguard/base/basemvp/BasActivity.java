/*
 * Base for the app's screens. Each instance joins ActivityStack, locks portrait, and listens for a
 * private "FINSH_" broadcast and for system-dialog closes until onDestroy. When the device is
 * online at creation, it logs the top activity name to Firebase Analytics. Every resume reapplies
 * a locale chosen from the device language and, for famiguard users, starts FloatViewService
 * unless the screen is the splash, login or register page. It also offers a reusable loading
 * dialog, toasts, a one-button dialog, and touch handling that hides the keyboard when a tap lands
 * outside the focused EditText.
 */
package com.ellerix.famiguard.base.basemvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.AccountFragment;
import com.ellerix.famiguard.service.FloatViewService;
import com.ellerix.famiguard.util.ActivityStack;
import com.ellerix.famiguard.util.LoadingDialog;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.Locale;

public class BasActivity extends AppCompatActivity {

    /**
     * Reused for the analytics event sent at creation; onCreate puts the class-name entry into it.
     */
    public Bundle bundle = new Bundle();
    public FirebaseAnalytics mFirebaseAnalytics;
    private Dialog loadingDialog;
    /**
     * Holds the last mapped language code, and stays -1 until getLanguageType finds a listed
     * language.
     */
    public int language_type=-1;
    @Override
    @SuppressLint("InvalidAnalyticsName")
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for dark status-bar icons on the decor view before the activity is set up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        // Every live instance registers this receiver, so one "FINSH_" broadcast finishes all of
        // them. The receiver is registered with this package's ".permission.FINISH" as the
        // permission a sender must hold.
        IntentFilter intentFilter = new IntentFilter("FINSH_");//广播退出第一步
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Android 13 and up needs the receiver's export state; Android 14 refuses a receiver without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".permission.FINISH", null, RECEIVER_NOT_EXPORTED);
        else registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".permission.FINISH", null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        // Being offline at creation leaves mFirebaseAnalytics null, so sendlogEvent does nothing
        // for this activity's whole lifetime.
        if (isDisconnected()){
            toast(getResources().getString(R.string.network));
        } else {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            bundle.putString("famiguard_activity_class_name", getTopActivityName(this));
            sendlogEvent("famiguard_activity_class", bundle);

        }
    }

    //日志 事件
    public void sendlogEvent(String logEvent,Bundle bundle){

        // A null analytics instance or bundle turns the call into a no-op.
        if(mFirebaseAnalytics==null || bundle==null){
            return;
        }else {
            mFirebaseAnalytics.logEvent(logEvent,bundle);
        }
    }


    /**
     * Joins the language and country of the first preferred locale, for example "fr,FR" for French
     * in France. When the locale has no country, the result is "fr,".
     */
    public String language() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
      return  locale.getLanguage()+","+locale.getCountry();
    }

    /**
     * Maps the first preferred locale to the app's codes 0 to 9 for setLanguage. Example: zh-HK
     * gives 2, zh-TW gives 9 and ja gives 1. An unlisted language such as "en" leaves
     * language_type unchanged, so on a first call the result is -1.
     */
    public int getLanguageType() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();

        switch (language) {
            case "zh":
                // Only mainland China maps to simplified Chinese; every other zh region falls into
                // 9.
                if ("CN".equals(country)) {
                    language_type = 0;
                    break;
                } else if ("HK".equals(country)) {
                    language_type = 2;
                    break;
                } else {
                    language_type = 9;
                    break;
                }
            case "ja":
                language_type = 1;
                break;
            case "fr":
                language_type = 3;
                break;
            case "de":
                language_type = 4;
                break;
            case "es":
                language_type = 5;
                break;
            case "pt":
                language_type = 6;
                break;
            case "it":
                language_type = 7;
                break;
            case "nl":
                language_type = 8;
                break;
            default:
                break;

        }
        return language_type;
    }

    /**
     * Codes outside 0 to 9, such as -1, keep the current locale, but the configuration is still
     * pushed back.
     */
    public void setLanguage(int language_type) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language_type) {
            //简体中文
            case 0:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            //日文
            case 1:
                config.locale = new Locale("ja","JP");
                break;
            //繁体中文
            case 2:
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            //法语
            case 3:
                config.locale = Locale.FRANCE;
                break;
            //德语
            case 4:
                config.locale = Locale.GERMANY;
                break;
            //西班牙语
            case 5:
                config.locale = new Locale("es","ES");
                break;
            //葡萄牙语
            case 6:
                config.locale = new Locale("pt","PT");
                break;
            //意大利语
            case 7:
                config.locale = new Locale("it","IT");
                break;
            //荷兰语
            case 8:
                config.locale = new Locale("nl","NL");
                break;
            //其他地区的中文
            case 9:
                config.locale = new Locale("zh","TW");
                break;

            default:
                break;
        }

        // Updates this activity's resources in place; text already set on views keeps its old
        // language until it is loaded again.
        resources.updateConfiguration(config, dm);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a changed device language is picked up when the screen comes
        // back.
        setLanguage(getLanguageType());

        // The service check uses its full class-name string, and the screen exclusion uses simple
        // class names, so renaming any of those classes changes the outcome.
        if (UserSession.getInstance(this).isFamiguardUser() && !isServiceRunning(this, "com.ellerix.famiguard.service.FloatViewService")) {
            if (!getClass().getSimpleName().equals("SplashActivity")){
                if (!getClass().getSimpleName().equals("LoginActivity")){
                    if (!getClass().getSimpleName().equals("RegisterActivity")){
                        startService();
                    }
                }
            }
        }

    }

    public boolean isDisconnected() {
        return NetworkUtils.isDisconnected(this);
    }

    /**
     * Takes no argument, unlike Context.startService(Intent), which it calls.
     */
    public void startService() {
        Intent i = new Intent(this, FloatViewService.class);
        startService(i);
    }

    public void removeView() {
        Intent i = new Intent(this, FloatViewService.class);
        stopService(i);
    }

    /**
     * Handles two actions. "FINSH_" stops FloatViewService; for famiguard users it also sends an
     * empty device token and clears SharedPrefs while keeping the email and update-reminder
     * values, and in every case it then finishes this activity. A close-system-dialogs broadcast
     * stops the service only for the home key or the recent-apps screen.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "FINSH_":
                    removeView();
                    if (UserSession.getInstance(BaseApplication.getAppContext()).isFamiguardUser()) {
                        AccountFragment.sendEmptyDeviceToken();
                        final SharedPrefs sharedPreference = new SharedPrefs(BaseApplication.getAppContext());
                        // Both values are read before clear and written back after it; doing these
                        // steps in another order would lose them.
                        String registeredEmail = (String) SharedPrefs.get("USER_EMAIL_", "");
                        String upDateRemind = (String) SharedPrefs.get("UPDATA_RMIND_IGNORE", "");
                        SharedPrefs.clear();
                        SharedPrefs.put("UPDATA_RMIND_IGNORE",upDateRemind);
                        SharedPrefs.put("USER_EMAIL_", registeredEmail);

                    }
                    finish();
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    String reason = intent.getStringExtra("reason");
                    // Broadcasts without a reason extra are ignored.
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    // Other reasons, such as "assist" or "lock", fall through with no action.
                    switch (reason) {
                        case SYSTEM_DIALOG_REASON_HOME_KEY:
                            removeView();
                            break;
                        case SYSTEM_DIALOG_REASON_RECENT_APPS:
                            removeView();
                            break;
                    }
                    break;
            }
        }
    };

    private static final String LOG_TAG = "HomeReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    /**
     * Undoes the stack entry and the receiver registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    /**
     * Posted to the UI thread, so background callers can use it. No dialog appears while offline.
     * The dialog is created once per activity and reused, and errors while showing it are ignored.
     */
    public void showLoading() {
        if (isDisconnected()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.createLoadingDialog(BasActivity.this);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Both overloads post a short toast through the application context, so they can be called
     * from any thread.
     */
    public void toast(@StringRes final int s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a one-button notice: the cancel button is hidden and confirm dismisses the dialog. The
     * button and message are set after show().
     */
    public void showDialog(final String message) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.hideCancelButton();
        dialog.setMessage(message);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. Example: an EditText at (40, 300) sized 200×60 spans x 40–240 and y
     * 300–360, so a touch at (100, 500) returns true. Points exactly on an edge count as outside.
     */
    public boolean isClickEditText(View v, MotionEvent event) {
        if (v != null && ( v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 优化EditText点击其他地方不能隐藏软键盘的问题
     * @param ev
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isClickEditText(v, ev)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                                0);

                    }
                }
                return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Scans at most 30 running services for an exact class-name match; an empty name returns
     * false.
     */
    public static boolean isServiceRunning(Context context,String serviceName) {
        if (TextUtils.isEmpty(serviceName)){
            return false;
        }
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the short class name of the top activity in the most recent task: relative to the
     * package, with a leading dot when the class lies inside it.
     */
    public String getTopActivityName(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        return componentName.getShortClassName();
    }

}
