/*
 * Lets a signed-in user choose child mode or parent mode. initView registers for EventBus events,
 * records config page 7 and reads the number of devices still allowed from the intent extra
 * "number", falling back to the "DEVICE_REMAINED" preference. An event with index 102 and value
 * SUCCESS schedules a delayed login request that refreshes that count and the loading state. Child
 * mode first passes a Play services check and the storage permission request, is refused while
 * that load is pending or has failed, and otherwise opens kid setup or payment based on the saved
 * device list. Parent mode opens either the guide or the dashboard, and back returns to login.
 */
package com.ellerix.famiguard.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.ApiRequests;
import com.ellerix.famiguard.api.callback.LoginCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.activity.KidInfoActivity;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.ParentGuideActivity;
import com.ellerix.famiguard.parent.pay.PayActivity;
import com.ellerix.famiguard.util.CollectionUtils;
import com.ellerix.famiguard.util.DateUtils;
import com.ellerix.famiguard.util.DeviceUtils;
import com.ellerix.famiguard.util.DialogUtils;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.util.StringUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseUserActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onDestroy; the login callbacks check it before hiding the loading view because the
     * request can finish after the activity is gone.
     */
    private boolean destroyed ;

    @BindView(R.id.iv_kid)
    ImageView ivKid ;
    @BindView(R.id.iv_parent)
    ImageView ivParent ;

    /**
     * Created on the first SUCCESS event; onDestroy checks it for null because no event may have
     * arrived.
     */
    private Handler handler = null ;

    private Runnable delayedRunnable = null ;

    /**
     * -1 means the count is unknown; enterChildMode lets binding go ahead on this count alone only
     * when it is above zero.
     */
    private int deviceRemained ;

    private Dialog permissionDialog = null ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a fetch that is still waiting so fetchUserInfo does not run for a destroyed
        // screen.
        if (handler != null) handler.removeCallbacks(delayedRunnable);
        destroyed = true ;
    }

    @Override
    public int setLayoutID() {
        return R.layout.activity_choose_user;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        PermissionPrefs.getInstance().saveConfigPage(7) ;
        // When the extra is missing, the stored value is used instead; the empty catch keeps -1 if
        // reading or casting the stored value fails.
        deviceRemained = null == getIntent()?-1:getIntent().getIntExtra("number",-1) ;
        if (deviceRemained ==-1){
            try {
                deviceRemained = (Integer) SharedPrefs.get("DEVICE_REMAINED", -1);
            }catch (Exception e) {

            }
        }
        LogUtils.logInfo("deviceRemained:"+deviceRemained);

        findViewById(R.id.ll_choose_child).setOnClickListener(this);
        findViewById(R.id.ll_choose_parent).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // language() is expected as "language,region"; without a comma the images from the layout
        // are left as they are. For example "zh,CN" picks the zg images, "zh,HK" or any other
        // Chinese region picks the tw images, and an unlisted language such as "ko,KR" falls to
        // the default images.
        if(!language().contains(",")) return;

        String[] parts = language().split(",");
        String lang = parts[0];

        switch (lang){
            case "zh":
                if("CN".equals(parts[1])){
                    ivKid.setImageResource(R.drawable.zg_kid);
                    ivParent.setImageResource(R.drawable.zg_parent);
                }else if("HK".equals(parts[1])){
                    ivKid.setImageResource(R.drawable.tw_kid);
                    ivParent.setImageResource(R.drawable.tw_parent);
                }else {
                    ivKid.setImageResource(R.drawable.tw_kid);
                    ivParent.setImageResource(R.drawable.tw_parent);
                }
            break;
            case "ja": // 日语
                ivKid.setImageResource(R.drawable.img_kid);
                ivParent.setImageResource(R.drawable.img_parent_s);
                break;
            case "fr": // 法语
                ivKid.setImageResource(R.drawable.fg_kid);
                ivParent.setImageResource(R.drawable.fg_parent);
                break;
            case  "de": // 德语
                ivKid.setImageResource(R.drawable.dg_kid);
                ivParent.setImageResource(R.drawable.dg_parent);
                break;
            case "es": // 西班牙语
                ivKid.setImageResource(R.drawable.xby_kid);
                ivParent.setImageResource(R.drawable.xby_parent);
                break;
            case "pt": // 葡萄牙语
                ivKid.setImageResource(R.drawable.pty_kid);
                ivParent.setImageResource(R.drawable.pty_parent);
                break;
            case "it": // 意大利语
                ivKid.setImageResource(R.drawable.ydl_kid);
                ivParent.setImageResource(R.drawable.ydl_parent);
                break;
            case "nl": //荷兰语
                ivKid.setImageResource(R.drawable.hl_kid);
                ivParent.setImageResource(R.drawable.hl_parent);
                break;
            default:
                ivKid.setImageResource(R.drawable.img_kid);
                ivParent.setImageResource(R.drawable.img_parent_s);
        }
    }

    /**
     * A device counts as expired when it has no end time and its status is 2, or when its end time
     * sorts before the current time. Comparing strings works here because both use the same
     * fixed-width "yyyy-MM-dd HH:mm:ss" layout, where text order matches time order. With no end
     * time and any other status the device is not expired.
     */
    private boolean isDeviceExpired(LoginEntity.DataBean.DevicesBean d){
        String nowTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        String device_end_time = d.getExpired_time();
        if(StringUtils.isEmpty(device_end_time)){
            if(d.getDevice_status()==2) return true;
        }else {
            if(device_end_time.compareTo(nowTime)<0) return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the loading view again after returning to this screen while the delayed fetch is
        // still pending.
        if(loadState == 1){
            showLoading();
        }
    }

    public void enterChildMode() {
        // loadState 1 means a refresh is scheduled or running and 2 means it failed; both refuse
        // entry with a dialog, because deviceRemained may still be out of date.
        if(loadState == 1){
            DialogUtils.showDialog(this,getResources().getString(R.string.ChooseUserActivity_Date_One),null);
            return;
        }else if(loadState == 2){
            DialogUtils.showDialog(this,getResources().getString(R.string.ChooseUserActivity_Date_Two),null);
            return;
        }

        int userType = UserSession.getInstance(this).getUserType() ;

        boolean canbind = false;

        // When devices are saved, only this device's own code matters. A match that has expired
        // goes to payment, with the tryout text for user type 4 and the renew text otherwise, and
        // a match that is still valid allows binding. With no saved devices, user type 4 may bind.
        // Example: there is no match and deviceRemained is 0, so the add-device payment opens;
        // with deviceRemained 2 KidInfoActivity opens instead.
        List<LoginEntity.DataBean.DevicesBean> allDevices = new SharedPrefs(this).getDeviceList("DEVICE_LIST_") ;
        if(!CollectionUtils.isNullOrEmpty(allDevices)){
            String deviceid = DeviceUtils.getDeviceId() ;
            LogUtils.logError(" deviceid = "+deviceid);
            // Turns a null id into a string so the equals call below cannot throw.
            if(deviceid == null)deviceid = "";
            for(LoginEntity.DataBean.DevicesBean d: allDevices){
                if(deviceid.equals(d.getDevice_code())){
                    if(isDeviceExpired(d)){
                        PayActivity.startWithDevice(this,
                                (userType==4? R.string.pay_info_tryout:R.string.pay_info_renew), d
                                        .getDevice_code());
                        return ;
                    }
                    canbind = true;
                    break;
                }
            }
        }else  if (userType == 4) {
            canbind = true;
        }

        if (canbind || deviceRemained>0) {
            //enter bind View
            startActivity(new Intent(this, KidInfoActivity.class));
        } else {
            PayActivity.start(this,R.string.pay_info_add_device);
        }
    }
    /**
     * Opens this app's details page in system settings. From API 9 the details action is used with
     * a package URI; below that the else branch names the settings component directly. NEW_TASK is
     * added because ctx need not be an Activity.
     */
    public static void openAppSettings(Context ctx) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", ctx.getPackageName());
        }
        ctx.startActivity(intent);
    }

    private void requestStoragePermission() {
        // Asks for storage write access at runtime. Granting leads straight to enterChildMode,
        // denial shows a dialog, and the rationale step resumes the request at once without
        // explaining anything to the user.
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(granted -> {
                    onPermissionGranted(granted);
                })
                .onDenied(denied -> {
                    showPermissionDialog(denied);
                })
                .rationale((context, permissions, executor) -> {
                    executeRationale(context, permissions, executor);
                })
                .start();
    }

    private void onPermissionGranted(List<String> granted) {
        enterChildMode();
    }

    private void showPermissionDialog(List<String> denied) {
        // If the user chose never to be asked again, the dialog's action opens app settings;
        // otherwise it asks for the permission again.
        if (AndPermission.hasAlwaysDeniedPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionDialog = DialogUtils.showDialog(this, R.string.write_permissions, ()->{
                return openSettings();
            });

        }else {
            permissionDialog = DialogUtils.showDialog(this, R.string.write_permissions,()->{
                return retryStoragePermission();
            });
        }

        // The dialog cannot be dismissed by touch or by back, so the user has to go through its
        // action.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
    }

    private boolean openSettings() {
        openAppSettings(this);
        return false;
    }

    private boolean retryStoragePermission() {
        requestStoragePermission();
        return false;
    }


    /**
     * Resumes the paused request immediately.
     */
    private static void executeRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }

    /**
     * Goes to 1 as soon as the fetch is scheduled, not when it starts, so the 3.5 second wait also
     * counts as loading.
     */
    private int loadState ; // [0:未加载,1:正在加载,2:加载失败]
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent( IndexedValue event){
        switch (event.getIndex()){
            case 102:
                // Every SUCCESS event schedules a fetch; a later event replaces one still pending.
                if("SUCCESS".equals(event.getValue())){
                    if (handler == null) handler  = new Handler();
                    if (delayedRunnable!=null)
                        handler.removeCallbacks(delayedRunnable);
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            fetchUserInfo();
                        }
                    };
                    // The fetch runs 3500 ms after the event.
                    handler.postDelayed(delayedRunnable,3500);
                    loadState = 1;
                }
                break;
        }
    }
    /**
     * On a response, deviceRemained is updated only if it contains user data, and loadState goes
     * back to 0 in either case. On an error loadState becomes 2, which keeps child mode refused
     * until a later SUCCESS event schedules a new fetch.
     */
    private void fetchUserInfo() {
        ApiRequests.login(new LoginCallback() {
            @Override
            public boolean isValid(LoginEntity t) {
                if(null != t && null != t.getData() && null != t.getData().getUser()) {
                    deviceRemained = t.getData().getUser().getDeviceRemained();
                }
                loadState = 0;
                if(!destroyed) hideLoading();
                return true;
            }

            @Override
            public void onError(String err){
                loadState = 2;//加载失败
                if(!destroyed) hideLoading();
            }
        });
    }

    /**
     * Records config page 8 first. With no saved devices the guide opens and this screen stays on
     * the back stack. Otherwise the first device becomes the current one if none is set, and the
     * dashboard replaces this screen.
     */
    public void enterParentMode() {


        SharedPrefs sharedPrefs = new SharedPrefs(ChooseUserActivity.this);
        List<LoginEntity.DataBean.DevicesBean> deviceBeans = sharedPrefs.getDeviceList("DEVICE_LIST_");
        LoginEntity.DataBean.DevicesBean devicesBean = sharedPrefs.getDevice("DEVICE_CURRENT");

        PermissionPrefs.getInstance().saveConfigPage(8);

        if (deviceBeans == null || deviceBeans.size() < 1) {
            startActivity(new Intent(ChooseUserActivity.this, ParentGuideActivity.class));
        } else {

            if (devicesBean == null) {
                sharedPrefs.putDevice("DEVICE_CURRENT", deviceBeans.get(0));
            }
            startActivity(new Intent(ChooseUserActivity.this, DashBoardActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes to login instead of the previous screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_choose_child:
                // Child mode needs Play services; if the check fails the user stays on this
                // screen.
                if(!DateUtils.checkPlayServices(ChooseUserActivity.this)){
                    return;
                }
                requestStoragePermission();
                break;

            case R.id.ll_choose_parent:
                enterParentMode();
                break;
        }
    }

}
