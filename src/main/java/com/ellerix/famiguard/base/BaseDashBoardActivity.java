package com.ellerix.famiguard.base;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.account.RegisterActivity;
import com.ellerix.famiguard.data.bean.WebSocketResultBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.AccountFragment;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.DashBoardFragment;
import com.ellerix.famiguard.parent.SetRulesFragment;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ConfirmDialog;

/**
 * Hosts the dashboard, rules and account fragments under bottom navigation, adding each once and
 * then only showing or hiding it.
 */
public abstract  class BaseDashBoardActivity extends BaseActivity {


    @BindView(R.id.bottom_nav_content)
    FrameLayout bottomNavContent;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    public int selectedNavId = R.id.navigation_dashboard;

    public DashBoardFragment dashBoardFragment;
    public SetRulesFragment setRulesFragment;
    public AccountFragment accountFragment;

    /**
     * Hides every fragment already created; the selected one is then added or shown in the same
     * transaction.
     */
    public void hideAllFragments(FragmentTransaction transaction) {
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (dashBoardFragment != null) {
            transaction.hide(dashBoardFragment);
        }
        if (setRulesFragment != null) {
            transaction.hide(setRulesFragment);
        }
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // After recreation the fragment manager has restored the fragments; they are found by tag.
            if (dashBoardFragment == null) dashBoardFragment = (DashBoardFragment) getSupportFragmentManager().findFragmentByTag(DashBoardFragment.class.getSimpleName());
            if (setRulesFragment == null) setRulesFragment = (SetRulesFragment) getSupportFragmentManager().findFragmentByTag(SetRulesFragment.class.getSimpleName());
            if (accountFragment == null) accountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag(AccountFragment.class.getSimpleName());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideAllFragments(transaction);
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    if (dashBoardFragment == null) {

                        dashBoardFragment = DashBoardFragment.newInstance();
                        transaction.add(R.id.bottom_nav_content, dashBoardFragment, DashBoardFragment.class.getSimpleName());


                    } else {
                        transaction.show(dashBoardFragment);
                    }
                    selectedNavId = R.id.navigation_dashboard;
                    // commitAllowingStateLoss lets the switch happen after state is saved; the
                    // switch may be lost on restore.
                    transaction.commitAllowingStateLoss();
                    return true;
                case R.id.navigation_set_rules:
                    if (setRulesFragment == null) {
                        setRulesFragment = SetRulesFragment.newInstance();
                        transaction.add(R.id.bottom_nav_content, setRulesFragment, SetRulesFragment.class.getSimpleName());

                    } else {
                        transaction.show(setRulesFragment);
                    }
                    selectedNavId = R.id.navigation_set_rules;
                    transaction.commitAllowingStateLoss();
                    return true;
                case R.id.navigation_account:
                    if (accountFragment == null) {
                        accountFragment = AccountFragment.newInstance();
                        transaction.add(R.id.bottom_nav_content, accountFragment, AccountFragment.class.getSimpleName());

                    } else {
                        transaction.show(accountFragment);
                    }
                    selectedNavId = R.id.navigation_account;

                    transaction.commitAllowingStateLoss();
                    // Called after the commit is queued, so the account fragment may not be
                    // attached yet.
                    onAccountShown();
                    return true;
            }
            return false;

        }
    };

    protected abstract void onAccountShown();




    @Override
    public int setLayoutID() {
        return R.layout.activity_dashboard;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last selected tab; 0 means no saved key and leaves the default tab.
        if (savedInstanceState != null) {
            int lastNavid = savedInstanceState.getInt("lastfragment_key");
            if(lastNavid != 0)
                navigation.setSelectedItemId(lastNavid);
        }

        // Delayed 500 ms after creation. On API 23 and up, a Famiguard user without overlay
        // permission gets the prompt; with it, the service starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance(BaseDashBoardActivity.this).isFamiguardUser()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                            showOverlayPermissionDialog(getResources().getString(R.string.demo_permission));
                            return;

                        }
                        removeView();
                        startService();
                    }
                }

            }
        }, 500);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("lastfragment_key", selectedNavId);
        super.onSaveInstanceState(outState);
    }


    /**
     * Opens the system overlay settings and polls every second; polling relaunches the dashboard
     * once permission is granted. The pending check is removed first so only one runs.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                handler.removeCallbacks(overlayChecker);
                handler.postDelayed(overlayChecker, 1000);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Request code 1234 is not read in this class.
                startActivityForResult(intent, 1234);
            } else {
                removeView();
                startService();
            }
        }
    }

    /**
     * Confirm asks for overlay permission. Cancel clears the device token and all shared prefs
     * except the update-reminder flag, then goes to registration.
     */
    public void showOverlayPermissionDialog(String msg) {

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                checkOverlayPermission();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                AccountFragment.sendEmptyDeviceToken();
                // The reminder flag is read before clear and written back after, so it survives
                // the reset.
                String updateRemind = (String) SharedPrefs.get("UPDATA_RMIND_IGNORE", "");
                SharedPrefs.clear();

                SharedPrefs.put("UPDATA_RMIND_IGNORE", updateRemind);
                Intent intent = new Intent(BaseDashBoardActivity.this, RegisterActivity.class);


                startActivity(intent);
                finish();
            }
        });
        // The message and buttons are set after show, so the dialog's views exist by then.
        dialog.show();
        dialog.setMessage(msg);
        dialog.setPositiveText(getResources().getString(R.string.Yes));
        dialog.setNegativeText(getResources().getString(R.string.No));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    private Handler handler = new Handler();
    Runnable overlayChecker = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reschedules itself every 1000 ms until permission is granted; onDestroy removes
                // it.
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    handler.postDelayed(this, 1000);
                } else {
                    startActivity(new Intent(BaseDashBoardActivity.this, DashBoardActivity.class));
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            if (overlayChecker != null && handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (disposable != null) disposable.dispose();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Famiguard users leave with one back press; others must press twice within 2000 ms, which
        // broadcasts FINSH_.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserSession.getInstance(BaseDashBoardActivity.this).isFamiguardUser()) {
                finish();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime < 2000) {
                    Intent i = new Intent("FINSH_");
                    sendBroadcast(i);
                } else {
                    lastBackPressTime = now;
                    toast(getResources().getString(R.string.Press_exit_again));
                }
            }
        }
        // Consumes the back key, so the default back handling never runs; other keys keep theirs.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  // 屏蔽退出的时候

    }

    long lastBackPressTime;




    io.reactivex.disposables.Disposable  disposable;

    /**
     * Disposes any earlier subscription so only one accessibility check is live. Only a disabled
     * result is emitted, and it shows a dialog.
     */
    protected void listenAccessibilityStatus(String deviceId) {
        if (disposable != null) {
            disposable.dispose();
        }

        ObservableOnSubscribe<WebSocketResultBean> socketObservable = new ObservableOnSubscribe<WebSocketResultBean>() {

            @Override
            public void subscribe(ObservableEmitter<WebSocketResultBean> subscriber) {
                SocketManager.getInstance().checkAccessibility(deviceId, new SocketManager.SocketCallbackAdapter() {
                    @Override
                    public void onResult(WebSocketResultBean bean) {
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            if (bean.isIsenable()) {
                                bundle.putString("famiguard_accessibility_enable", "true");
                                // Both branches log the same event name; only the enable value
                                // differs.
                                sendlogEvent("famiguard_real_time_location_success", bundle);
                            } else {
                                bundle.putString("famiguard_accessibility_enable", "false");
                                sendlogEvent("famiguard_real_time_location_success", bundle);
                                subscriber.onNext(bean);
                            }
                        }
                    }

                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }
        };


       // Subscribes on a background scheduler and delivers on the main thread; the disposable is
       // kept for the next call and the dialog check.
       Observable.create(socketObservable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<WebSocketResultBean>() {
           @Override
           public void onSubscribe(io.reactivex.disposables.Disposable d) {
               disposable = d;
           }

           @Override
           public void onNext(WebSocketResultBean bean) {
               showAccessibilityDialog(bean);
           }

           public void showAccessibilityDialog(WebSocketResultBean bean) {
               // Skips the dialog once disposed or when the activity is finishing.
               if (disposable != null &&!disposable.isDisposed()&& BaseDashBoardActivity.this != null && !BaseDashBoardActivity.this.isFinishing()) {
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           ConfirmDialog SocketConfirmDialog = new ConfirmDialog(BaseDashBoardActivity.this);
                           SocketConfirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                               @Override
                               public void onConfirm() {
                                   SocketConfirmDialog.dismiss();
                               }

                               @Override
                               public void onCancel() {

                               }
                           });
                           SocketConfirmDialog.show();
                           SocketConfirmDialog.hideCancelButton();
                           SocketConfirmDialog.setMessage(getResources().getString(R.string.accessibility_not_enable));
                       }
                   });
               }
           }

           @Override
           public void onError(Throwable e) {

           }

           @Override
           public void onComplete() {

           }
       });
    }

}
