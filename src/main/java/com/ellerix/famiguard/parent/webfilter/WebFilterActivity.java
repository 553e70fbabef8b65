/*
 * Hosts the website blocker and website exceptions screens as two fragments in one container,
 * switching tabs by hiding one fragment and showing the other. The trash icon toggles an edit mode
 * that disables both tabs, shows the delete bar and notifies registered listeners. Deletion posts
 * the checked exception ids; on success, handler leaves edit mode after a short delay and requests
 * a refresh. The collaborators set through the setter methods are called directly, so each must be
 * registered before the icon or the delete bar is used. A broadcast receiver keeps the select-all
 * box in step, and the socket opened in initView is closed in onDestroy.
 */
package com.ellerix.famiguard.parent.webfilter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.WebExceptionsAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.webfilter.fragment.FormStateListener;
import com.ellerix.famiguard.parent.webfilter.fragment.FormToggleListener;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemSelectionListener;
import com.ellerix.famiguard.parent.webfilter.fragment.RefreshListener;
import com.ellerix.famiguard.parent.webfilter.fragment.ToggleListener;
import com.ellerix.famiguard.parent.webfilter.fragment.WebsiteBlockerFragment;
import com.ellerix.famiguard.parent.webfilter.fragment.WebsiteExceptionsFragment;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.HashMap;
import java.util.Map;

public class WebFilterActivity extends BaseActivity implements View.OnClickListener, FormStateListener {

    /**
     * Receives select and deselect requests carrying WebsiteExceptionsFragment's static exception
     * list.
     */
    ItemSelectionListener selectionCallback;

    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.ig_Right)
    ImageView igRight;
    @BindView(R.id.tv_blocker)
    TextView tv_blocker;
    @BindView(R.id.tv_Exceptions)
    TextView tv_Exceptions;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.rl_bl_view)
    RelativeLayout rl_bl_view;
    @BindView(R.id.rl_ex_view)
    RelativeLayout rl_ex_view;
    @BindView(R.id.main_fragment_layout)
    FrameLayout mainFragmentLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    WebsiteExceptionsFragment exceptionsFragment;
    WebsiteBlockerFragment blockerFragment;
    /**
     * True while the delete bar is shown. Each edit toggle flips it, and so does handler after a
     * delete.
     */
    private boolean editMode;
    /**
     * Tracks the select-all box so a click on it either selects or deselects; the broadcast
     * receiver also sets it.
     */
    private boolean allSelected;
    @BindView(R.id.tv_delete_all)
    CheckedRadioButton tvDeleteAll;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    private String deviceId;
    @BindView(R.id.lin_top)
    LinearLayout linTop;

    public void setSelectionCallback(ItemSelectionListener selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    ToggleListener editModeListener;

    public void setEditModeListener(ToggleListener toggleListener) {
        this.editModeListener = toggleListener;
    }

    RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Runs after a successful delete. It repeats the leave-edit-mode steps of the trash-icon
     * click, then sends the web_filter socket request and calls refreshListener. It returns early
     * while the activity is finishing, so no views or listeners are touched then.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isFinishing()){
                return;
            }

            igRight.setImageResource(R.drawable.ic_trash_can);
            editListener.enableForm();
            tv_blocker.setEnabled(true);
            tv_Exceptions.setEnabled(true);
            // Flipped rather than set to false, mirroring the leave-edit branch of onClick.
            editMode = !editMode;
            rlDelete.setVisibility(View.GONE);
            editModeListener.onStateChanged(false);
            selectionCallback.onItemsDeselected(WebsiteExceptionsFragment.getExceptionList());
            tvDeleteAll.setChecked(false);
            allSelected=false;
            refreshScreen();
            refreshListener.onRefresh();

        }
    };


    /**
     * Shows the blocker tab first and registers the receiver. It connects the socket only when
     * DashBoardActivity has a current device.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void initView() {
        igRight.setImageResource(R.drawable.ic_trash_can);

        fragmentManager = getSupportFragmentManager();
        showFragment(0);

        llTopLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        IntentFilter filter = new IntentFilter();

        filter.addAction("WEBFILTERSELECTDETELE_OPEN");
        filter.addAction("WEBFILTERSELECTDETELE_CLOSE");
        // Android 13 added the exported flag for dynamically registered receivers;
        // RECEIVER_NOT_EXPORTED keeps other apps from reaching this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);

        tvBack.setText(getResources().getString(R.string.webfilter_title));

        if(DashBoardActivity.currentDevice!=null) {
            SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
        }

    }

    public void refreshScreen(){
        SocketManager.getInstance().sendRequest("web_filter");
    }

    /**
     * The socket is disconnected first, and the receiver registered in initView is unregistered
     * after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        SocketManager.getInstance().disconnect();
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int setLayoutID() {
        return R.layout.activity_webfilter;
    }

    /**
     * Reads the code from preferences on every call and caches it in deviceId.
     */
    public String getDeviceCode(){
        deviceId=PermissionPrefs.getInstance().getDeviceCode();
        return deviceId;
    }

    /**
     * Each call runs one transaction: it updates the tab header, hides every existing fragment,
     * then adds the chosen one on first use or shows it again. Fragments are hidden rather than
     * removed between switches. Index 0 is the blocker and 1 the exceptions; any other index hides
     * both and shows nothing.
     */
    private void showFragment(int index) {
        switchTab(index);
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (blockerFragment == null) {
                    //如果未实例化则实例化，并显示
                    blockerFragment = new WebsiteBlockerFragment();
                    transaction.add(R.id.main_fragment_layout, blockerFragment);
                } else {
                    //若已经实例化，则就直接显示出来
                    transaction.show(blockerFragment);
                }
                break;
            case 1:
                if (exceptionsFragment == null) {
                    //如果未实例化则实例化，并显示
                    exceptionsFragment = new WebsiteExceptionsFragment();
                    // Set only when the exceptions fragment is created, so that fragment can call
                    // disableForm and enableForm here.
                    exceptionsFragment.setFormListener(this);
                    transaction.add(R.id.main_fragment_layout, exceptionsFragment);
                } else {
                    //若已经实例化，则就直接显示出来
                    transaction.show(exceptionsFragment);
                }
                break;

        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        //隐藏所有fragment
        if (blockerFragment != null) {
            transaction.hide(blockerFragment);
        }
        if (exceptionsFragment != null) {
            transaction.hide(exceptionsFragment);
        }
    }


    /**
     * Index 0 highlights the blocker tab and its underline view; any other index highlights
     * exceptions.
     */
    private void switchTab(int index){
        if(index==0) {
            tv_blocker.setTextColor(Color.parseColor("#00ad8b"));
            tv_Exceptions.setTextColor(Color.parseColor("#999999"));
            rl_bl_view.setVisibility(View.VISIBLE);
            rl_ex_view.setVisibility(View.INVISIBLE);
        } else {
            tv_blocker.setTextColor(Color.parseColor("#999999"));
            tv_Exceptions.setTextColor(Color.parseColor("#00ad8b"));
            rl_bl_view.setVisibility(View.INVISIBLE);
            rl_ex_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @OnClick({R.id.btn_delete, R.id.ig_Right, R.id.tv_delete_all, R.id.tv_blocker, R.id.tv_Exceptions, R.id.ig_Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ig_Right:
                // For this kind of user, editing is refused with a dialog and no state changes.
                if (UserSession.getInstance(this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }
                // Entering edit mode swaps to the exit icon, disables the form and both tabs, and
                // shows the delete bar. Leaving reverses the icon, the tabs and the bar. Both
                // directions clear every selection and uncheck select-all, so each transition
                // starts with nothing selected.
                if (!editMode) {
                    igRight.setImageResource(R.drawable.ic_drop_out_gray);
                    editListener.disableForm();
                    tv_blocker.setEnabled(false);
                    tv_Exceptions.setEnabled(false);
                    editMode=!editMode;
                    rlDelete.setVisibility(View.VISIBLE);
                    selectionCallback.onItemsDeselected(WebsiteExceptionsFragment.getExceptionList());
                    tvDeleteAll.setChecked(false);
                    allSelected=false;
                    editModeListener.onStateChanged(true);
                } else {
                    igRight.setImageResource(R.drawable.ic_trash_can);
                    editListener.enableForm();
                    tv_blocker.setEnabled(true);
                    tv_Exceptions.setEnabled(true);
                    editMode =!editMode;
                    rlDelete.setVisibility(View.GONE);
                    selectionCallback.onItemsDeselected(WebsiteExceptionsFragment.getExceptionList());
                    tvDeleteAll.setChecked(false);
                    allSelected=false;
                    editModeListener.onStateChanged(false);
                }
                break;
            case R.id.tv_blocker:
                showFragment(0);
                // Switching tabs hides the trash icon; only disableForm shows it again.
                igRight.setVisibility(View.GONE);
                break;
            case R.id.tv_Exceptions:
                showFragment(1);
                igRight.setVisibility(View.GONE);
                break;
            case R.id.tv_delete_all:
                // Alternates between selecting and deselecting the whole exception list. The
                // receiver can change allSelected between clicks.
                if (!allSelected) {
                    selectionCallback.onItemsSelected(WebsiteExceptionsFragment.getExceptionList());
                    allSelected= !allSelected;
                } else {
                    selectionCallback.onItemsDeselected(WebsiteExceptionsFragment.getExceptionList());
                    allSelected= !allSelected;
                }
                break;

            case R.id.btn_delete:
                // An empty joined string means nothing is checked, so the dialog is shown and no
                // request is sent. Otherwise the last character is dropped before the ids are
                // posted with the device code.
                String ids = NetworkUtils.joinIds(WebExceptionsAdapter.getCheckedIds());
                if (TextUtils.isEmpty(ids)) {
                    showDialog(getResources().getString(R.string.Please_select_at_least_one));
                    return;
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                showLoading();
                Map<String, String> params = new HashMap<>();
                params.put("device_id", PermissionPrefs.getInstance().getDeviceCode());
                params.put("id", ids);
                HttpClient.getInstance(this).postJson(false, ApiEndpoints.deleteWebExceptions, params, 1, new JsonCallback() {
                    @Override
                    public void onSuccess(String response, int statuCode) {
                        hideLoading();
                        Bundle bundle = new Bundle();
                        sendlogEvent("famiguard_webfilter_delete_success", bundle);
                        // Leaving edit mode and refreshing happen in handler 100 ms later, not in
                        // this callback.
                        handler.sendEmptyMessageDelayed(0,100);
                    }

                    // A failure is only logged with its error text; edit mode and the selections
                    // stay as they were.
                    @Override
                    public void onError(String error) {
                        hideLoading();
                        Bundle bundle = new Bundle();
                        bundle.putString("famiguard_webfilter_delete_failure_reasons", error);
                        sendlogEvent("famiguard_webfilter_delete_failure", bundle);
                    }
                });
                break;
            case R.id.ig_Back:
                this.finish();
                break;
        }
    }

    FormToggleListener editListener;

    /**
     * Called through FormStateListener: disabling the form reveals the trash icon, and enableForm
     * below hides it.
     */
    @Override
    public void disableForm() {
        igRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableForm() {
        igRight.setVisibility(View.GONE);
    }

    public void setEditListener(FormToggleListener editListener) {
        this.editListener = editListener;
    }

    /**
     * OPEN turns the select-all box on and CLOSE turns it off, each keeping allSelected in step so
     * the next select-all click does the opposite. The intent filter admits only these two
     * actions.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "WEBFILTERSELECTDETELE_OPEN":
                    allSelected=true;
                    tvDeleteAll.setChecked(true);
                    break;
                case "WEBFILTERSELECTDETELE_CLOSE":
                    tvDeleteAll.setChecked(false);
                    allSelected=false;
                    break;
            }
        }
    };

}
