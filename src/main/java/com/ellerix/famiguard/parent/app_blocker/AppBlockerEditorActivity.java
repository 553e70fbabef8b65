/*
 * Edits one existing app blocker category: a name, the weekdays it applies to, a start–end time
 * window, an allowed duration inside that window, and a list of apps. initView opens a socket
 * listener for the current device and posts a read request for the category id from the intent.
 * The response is parsed into categoryData and handed to dataHandler, which fills the views and
 * keeps a snapshot of the loaded values. Apps are picked in SelectAppsActivity and come back
 * through onActivityResult. saveCategory validates and posts an update, then pings the child
 * device over the socket. Back compares the screen against the snapshot and offers to save before
 * leaving.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.AppBlockerAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.ReadCategoryAppList;
import com.ellerix.famiguard.data.bean.SelectResultBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.util.EditTextUtils;
import com.ellerix.famiguard.util.LanguageUtils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.ScreenTimeDialog;
import com.ellerix.famiguard.views.ScreenTimeWheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Listens for weekday checkbox changes to enable or disable the save button. It also receives
 * removeApp calls from the adapter through CountListener.
 */
public class AppBlockerEditorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,CountListener, ScreenTimeWheelView.OnTimeSelectListener {

    @BindView(R.id.lin_blocker)
    LinearLayout lin_blocker;
    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.ig_Right)
    ImageView igRight;
    @BindView(R.id.title_name)
    EditText titleName;
    @BindView(R.id.cb_sun)
    CheckBox cbSun;
    @BindView(R.id.cb_mon)
    CheckBox cbMon;
    @BindView(R.id.cb_tue)
    CheckBox cbTue;
    @BindView(R.id.cb_wed)
    CheckBox cbWed;
    @BindView(R.id.cb_thu)
    CheckBox cbThu;
    @BindView(R.id.cb_fri)
    CheckBox cbFri;
    @BindView(R.id.cb_sat)
    CheckBox cbSat;
    @BindView(R.id.rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.ryAdd)
    RecyclerView ryAdd;
    /**
     * The start and end text views hold the HH:MM strings that saveCategory sends and confirmExit
     * compares against the snapshot.
     */
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_allow_time)
    TextView tvAllowTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.rl_allow)
    RelativeLayout rlAllow;
    @BindView(R.id.expandable_layout_start)
    ExpandableLayout expandableLayoutStart;
    @BindView(R.id.expandable_layout_end)
    ExpandableLayout expandableLayoutEnd;
    @BindView(R.id.expandable_layout_allow)
    ExpandableLayout expandableLayoutAllow;
    /**
     * Switched to duration mode in initView; its maximum is always reset to the length of the
     * start–end window before use.
     */
    @BindView(R.id.wheelview_allow)
    ScreenTimeWheelView wheelviewAllow;
    @BindView(R.id.wheelview_start)
    ScreenTimeWheelView wheelviewStart;
    @BindView(R.id.wheelview_end)
    ScreenTimeWheelView wheelviewEnd;
    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.save_btn)
    Button saveBtn;
    /**
     * Fold toggle for the app grid; it is made visible only while more than 8 apps are selected.
     */
    @BindView(R.id.im_zhedie)
    ImageView imZhedie;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.cl_layout)
    ConstraintLayout cl_layout;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Shows selectedApps in a 4-column grid and reports deletions back through removeApp.
     */
    AppBlockerAdapter adapter;
    /**
     * Scratch list rebuilt from the seven checkboxes in Sunday=0 … Saturday=6 order; both
     * saveCategory and confirmExit clear it before refilling.
     */
    private ArrayList<Integer> weekDays = new ArrayList<>();
    /**
     * Parallel staging lists for the id, name and icon extras returned by SelectAppsActivity;
     * index i of each describes the same app.
     */
    private ArrayList<Integer> selectedAppIds = new ArrayList<>();
    private ArrayList<String> selectedAppNames = new ArrayList<>();
    private ArrayList<String> selectedAppIcons = new ArrayList<>();
    /**
     * The live app selection: it feeds the adapter, is sent as app_list on save, and is checked
     * against originalApps on exit.
     */
    private List<SelectResultBean> selectedApps = new ArrayList<>();
    /**
     * Snapshot of the apps as loaded, used only by confirmExit to detect changes.
     */
    private List<SelectResultBean> originalApps = new ArrayList<>();
    /**
     * Tracks the fold toggle; false means the next tap asks the listener to expand.
     */
    boolean folded;
    @Override
    public int setLayoutID() {
        return R.layout.activity_new_category;
    }
    /**
     * Receives expand or collapse requests from the fold toggle; it must be set through
     * setFoldListener before that button is tapped.
     */
    SwitchListener foldListener;
    ReadCategoryAppList categoryData;
    public void setFoldListener(SwitchListener foldListener) {
        this.foldListener = foldListener;
    }

    /**
     * Snapshot of the loaded category taken in dataHandler; confirmExit compares the current
     * screen with these fields.
     */
    String originalName = "";
    String originalWeeks = "";
    int originalAppCount = 0;
    String originalStartTime = "";
    String originalEndTime = "";
    String originalDuration = "";
    private List<ReadCategoryAppList.DataBean.AppListBean> appList = new ArrayList<>();
    /**
     * Set only when the loaded name is non-empty; saveCategory uses it to allow a category that
     * already carries a reserved name to keep that name.
     */
    private String loadedName = "";
    /**
     * Created on the main thread, so its messages run on the main looper; the read callback posts
     * message 0 here 100 ms after the response arrives.
     */
    private Handler dataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Categories named "Games" or "Social Media" keep their name: the field is
                    // made non-focusable so it cannot be edited.
                    if(!TextUtils.isEmpty(categoryData.getData().getCategory_name())){
                        loadedName=categoryData.getData().getCategory_name();
                        titleName.setText(categoryData.getData().getCategory_name());
                        if(categoryData.getData().getCategory_name().equals("Games")||categoryData.getData().getCategory_name().equals("Social Media")){
                            titleName.setFocusable(false);
                            titleName.setFocusableInTouchMode(false);
                            EditTextUtils.hideKeyboard(AppBlockerEditorActivity.this, titleName);
                        }
                    }
                    // With no stored start time, the screen uses the default window 00:00–23:59
                    // with an allowance of 86340 s (23 × 3600 + 59 × 60 = 23:59).
                    // applyTimeSettings unchecks every day first, so setWeeks below only needs to
                    // check days.
                    if(TextUtils.isEmpty(categoryData.getData().getCategory_start_time())){
                        applyTimeSettings(false, false, false, false, false, false, false, "00:00", "23:59", 86340);
                    }else {
                        // The stored duration string is converted to seconds for the wheels, then
                        // the label is overwritten with the stored value converted directly for
                        // display.
                        applyTimeSettings(false, false, false, false, false, false, false, categoryData.getData().getCategory_start_time(), categoryData.getData().getCategory_end_time(), NetworkUtils.durationToSeconds(categoryData.getData().getCategory_duration()));
                        tvAllowTime.setText(ScreenTimeDialog.toDisplayTime(categoryData.getData().getCategory_duration()));
                    }
                    //设置复选框
                    setWeeks(categoryData.getData().getWeeks());
                    // Both lists are cleared so that a second load does not append duplicates.
                    selectedApps.clear();
                    originalApps.clear();
                    if(appList.size()>0){
                        for (int i = 0; i <appList.size() ; i++) {
                            SelectResultBean resultBean=new SelectResultBean();
                            resultBean.setIcon(appList.get(i).getM_icon());
                            resultBean.setId(appList.get(i).getId());
                            resultBean.setName(appList.get(i).getApp_name());
                            selectedApps.add(resultBean);
                        }
                    }
                    adapter.setItems(selectedApps);
                    Log.e("---->刚进来",""+selectedApps.size());
                    // With more than 8 apps the fold toggle is shown; for example, 9 apps show it
                    // and 8 hide it.
                    if(selectedApps.size()>8){
                        imZhedie.setVisibility(View.VISIBLE);
                    }else {
                        imZhedie.setVisibility(View.GONE);
                    }
                    //存储原始数据，用于变动比较
                    originalName=categoryData.getData().getCategory_name();
                    originalWeeks=categoryData.getData().getWeeks();
                    // Unlike the other snapshot values, this one is the raw count from the
                    // response, not the size of selectedApps.
                    originalAppCount=categoryData.getData().getAppList().size();
                    originalStartTime=categoryData.getData().getCategory_start_time();
                    originalEndTime=categoryData.getData().getCategory_end_time();
                    originalDuration=categoryData.getData().getCategory_duration();
                    // originalApps is a separate list holding the same bean references, so adding
                    // to or removing from selectedApps later does not change the snapshot.
                    originalApps.addAll(selectedApps);

                    break;
            }

        }
    };
    //设置复选框的状态
    private void setWeeks(String str) {
        // Splits a comma-separated day string, for example "1,3,5" checks Mon, Wed and Fri. Tokens
        // other than "0"–"6" are ignored, and nothing is unchecked here. Each setChecked call
        // fires onCheckedChanged, which refreshes the save button.
        String[] checkbox = str.split(",");
        for (int i = 0; i < checkbox.length; i++) {
            switch (checkbox[i]) {
                case "0":
                    cbSun.setChecked(true);
                    break;
                case "1":
                    cbMon.setChecked(true);
                    break;
                case "2":
                    cbTue.setChecked(true);
                    break;
                case "3":
                    cbWed.setChecked(true);
                    break;
                case "4":
                    cbThu.setChecked(true);
                    break;
                case "5":
                    cbFri.setChecked(true);
                    break;
                case "6":
                    cbSat.setChecked(true);
                    break;

            }
        }
    }
    /**
     * Tells the child device over the socket that app blocker rules changed; it is called only
     * after a successful save.
     */
    public void notifyChildDevice() {
        SocketManager.getInstance().sendRequest("appblocker");
    }
    /**
     * The socket opened in initView is closed before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }
    /**
     * Opens the socket, wires listeners and the grid, and starts the async read of the category.
     * The save button starts disabled and is enabled by onCheckedChanged once setWeeks checks a
     * day.
     */
    @Override
    public void initView() {
        // Listening is keyed by the dashboard's current device code, so that device must be set
        // before this screen opens; both callbacks are left empty.
        SocketManager.getInstance().startListening(DashBoardActivity.currentDevice.getDevice_code(), new SocketManager.SocketCallbackAdapter() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(String message) {
            }
        });
        imZhedie.setVisibility(View.VISIBLE);
        wheelviewAllow.useAsDurationPicker();
        cbSun.setOnCheckedChangeListener(this);
        cbMon.setOnCheckedChangeListener(this);
        cbTue.setOnCheckedChangeListener(this);
        cbWed.setOnCheckedChangeListener(this);
        cbThu.setOnCheckedChangeListener(this);
        cbFri.setOnCheckedChangeListener(this);
        cbSat.setOnCheckedChangeListener(this);
        saveBtn.setEnabled(false);
        tvBack.setText(getResources().getString(R.string.App_Blocker));
        adapter = new AppBlockerAdapter(this);
        adapter.setListener(this);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        ryAdd.setLayoutManager(gridLayoutManager);
        ryAdd.setAdapter(adapter);
        //获取id,获取详情

        categoryId=getIntent().getIntExtra("CATEGORY_POSITION_ID_",0);
        // The category id comes from the intent and defaults to 0 when the extra is missing; the
        // same id is reused for the update call.
        showLoading();
        Map<String,String> parm=new HashMap<>();
        parm.put("device_id", PermissionPrefs.getInstance().getDeviceCode());
        parm.put("id", categoryId+"");
        LanguageUtils.putLanguageCode(parm);
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.readAppBlockerCategory, parm, 1, new JsonCallback() {
            @Override
            public void onSuccess(String result, int code) {
                hideLoading();
                Gson gson = new Gson();
                // categoryData is assigned before the handler message is posted, so dataHandler
                // always finds it set.
                categoryData = gson.fromJson(result, ReadCategoryAppList.class);
                appList.clear();
                appList.addAll(categoryData.getData().getAppList());
                    dataHandler.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public void onError(String error) {
                hideLoading();
            }
        });
        wheelviewStart.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvStartTime.setText(time);
                // A start equal to the end gives a zero-length window: timeValid turns false and
                // save stays disabled. Otherwise save is enabled only if at least one weekday is
                // checked.
                if(time.equals(tvEndTime.getText().toString())){
                    saveBtn.setEnabled(false);
                    timeValid=false;
                }else {
                    timeValid=true;
                    if (timeValid && (cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())) {
                        saveBtn.setEnabled(true);
                    } else {
                        saveBtn.setEnabled(false);
                    }
                }
                // The allowance label is recomputed from the wheels' current values after every
                // start change.
                updateAllowTime(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
            }
        });
        // Mirrors the start listener, with the roles of the start and end labels swapped.
        wheelviewEnd.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvEndTime.setText(time);
                if(time.equals(tvStartTime.getText().toString())){
                    saveBtn.setEnabled(false);
                    timeValid=false;
                }else {
                    timeValid=true;
                    if (timeValid && (cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())) {
                        saveBtn.setEnabled(true);
                    } else {
                        saveBtn.setEnabled(false);
                    }
                }
                updateAllowTime(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
            }
        });
        // The duration wheel only changes the label; saveCategory reads the label back when it
        // builds the request.
        wheelviewAllow.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvAllowTime.setText(ScreenTimeDialog.toDisplayTime(time));
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Read-only users get a dialog instead of the picker. Otherwise the picker opens with the
     * category id (when non-zero) and the ids already chosen, under request code 1.
     */
    @OnClick(R.id.rl_add)
    public void onViewClicked() {
        if(UserSession.getInstance(this).isFamiguardUser()){
            showDialog(getResources().getString(R.string.cannot_edited));
        }else {
            Intent intent=new Intent(this,SelectAppsActivity.class);
            if(categoryData!=null&&categoryData.getData()!=null&&categoryData.getData().getId()!=0){
                intent.putExtra("ACTIVITY_NEW_OR_EDITOR_",categoryData.getData().getId());
            }
            //设置选中的
            if(selectedApps.size()>0){
                // The list is reused, so it is cleared before refilling to avoid carrying ids from
                // an earlier launch.
                appIdsForIntent.clear();
                for (int i = 0; i <selectedApps.size() ; i++) {
                    appIdsForIntent.add(selectedApps.get(i).getId());
                }
                intent.putIntegerArrayListExtra("NEWCATEGORYAPPID_",appIdsForIntent);
            }
            startActivityForResult(intent,1);
        }

    }

    /**
     * Only request 1 with result 2 replaces the selection. The old selection is cleared first, so
     * an empty result leaves no apps selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==2){
            selectedAppIds.clear();
            selectedAppNames.clear();
            selectedAppIcons.clear();
            selectedApps.clear();
            selectedAppIds.addAll(data.getIntegerArrayListExtra("LIST_SELECTDATE_ID_"));
            selectedAppNames.addAll(data.getStringArrayListExtra("LIST_SELECTDATE_NAME_"));
            selectedAppIcons.addAll(data.getStringArrayListExtra("LIST_SELECTDATE_ICON_"));
            Log.e("---->ID",selectedAppIds.toString());
            if(selectedAppIds.size()>0){
                // The method bails out only when the id count differs from both the name count and
                // the icon count. In that case selectedApps stays cleared and the adapter is not
                // refreshed.
                if (selectedAppIds.size() != selectedAppNames.size() && selectedAppIds.size() != selectedAppIcons.size()) {
                    return;
                }
                for(int i=0;i<selectedAppIds.size();i++){
                    // If the name or icon list is shorter than the id list, get throws for the
                    // extra index and that app is skipped.
                    try {
                        selectedApps.add(new SelectResultBean(selectedAppIcons.get(i), selectedAppIds.get(i),selectedAppNames.get(i)));
                    }catch (Exception e){
                    }
                }
            }
            adapter.setItems(selectedApps);
            Log.e("---->重新选择了app",""+selectedApps.size());
            if (selectedApps.size()>8){
                imZhedie.setVisibility(View.VISIBLE);
            }else {
                imZhedie.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Handles back, the fold toggle, save, and the three expandable pickers. Only one picker is
     * open at a time: expanding one collapses the other two.
     */
    @OnClick({R.id.ig_Back, R.id.im_zhedie, R.id.save_btn,R.id.rl_start,R.id.rl_end,R.id.rl_allow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                confirmExit();
                break;
            case R.id.im_zhedie:
                // The icon follows the state: an up arrow after expanding, a down arrow after
                // collapsing.
                if(!folded){
                    foldListener.setExpanded(true);
                    folded=!folded;
                    imZhedie.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    foldListener.setExpanded(false);
                    folded=!folded;
                    imZhedie.setImageResource(R.drawable.ic_down_arrow);
                }
                break;
            case R.id.rl_start:
                if (expandableLayoutStart.isExpanded()) {
                    expandableLayoutStart.collapse();
                    // Closing the start picker sets the end wheel's minimum to the chosen start,
                    // so the end cannot go below it.
                    wheelviewEnd.setMinTime(wheelviewStart.getHour(),wheelviewStart.getMin());
                } else {
                    expandableLayoutStart.expand();
                    expandableLayoutEnd.collapse();
                    expandableLayoutAllow.collapse();
                    // Opening the start picker caps it at the current end time.
                    wheelviewStart.setMaxTime(wheelviewEnd.getHour(),wheelviewEnd.getMin());
                }
                break;
            case R.id.rl_end:
                if (expandableLayoutEnd.isExpanded()) {
                    expandableLayoutEnd.collapse();
                    // Closing the end picker caps the start wheel at the new end.
                    wheelviewStart.setMaxTime(wheelviewEnd.getHour(),wheelviewEnd.getMin());
                } else {
                    expandableLayoutEnd.expand();
                    expandableLayoutStart.collapse();
                    expandableLayoutAllow.collapse();
                    wheelviewEnd.setMinTime(wheelviewStart.getHour(),wheelviewStart.getMin());
                }
                break;
            case R.id.rl_allow:
                if (expandableLayoutAllow.isExpanded()) {
                    expandableLayoutAllow.collapse();
                } else {
                    expandableLayoutAllow.expand();
                    expandableLayoutEnd.collapse();
                    expandableLayoutStart.collapse();
                    // The allowance cap is the window length; calcDuration's two results are
                    // passed as hour and minute.
                    int[] duration=NetworkUtils.calcDuration(wheelviewStart.getHour(),wheelviewStart.getMin(),wheelviewEnd.getHour(),wheelviewEnd.getMin());
                    wheelviewAllow.setMaxTime(duration[0],duration[1]);
                }
                break;
            case R.id.save_btn:
                // Saving is blocked for read-only users.
                if(UserSession.getInstance(this).isFamiguardUser()){
                    showDialog(getResources().getString(R.string.cannot_edited));
                }else {
                    saveCategory();
                }
                break;
        }
    }

    /**
     * Before each touch is dispatched, the three wheels ask their parents not to intercept it, so
     * a drag on a wheel is not taken over by an enclosing scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        wheelviewStart.requestDisallowInterceptTouchEvent(true);
        wheelviewEnd.requestDisallowInterceptTouchEvent(true);
        wheelviewAllow.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);

    }


    /**
     * The activity's own time listener writes to the start label and recomputes the allowance; the
     * wheels in initView use their own anonymous listeners instead.
     */
    @Override
    public void onTimeSelect(String str) {
        tvStartTime.setText(str);
        updateAllowTime(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
    }
    /**
     * The variable named hours actually holds minutes, computed as end minus start. For
     * 08:30–17:15: 1035 − 510 = 525 minutes, which becomes "08:45". Each part is zero-padded to
     * two digits before it is converted for display.
     */
    public void updateAllowTime(int strhour, int strmin, int endhour, int endmin) {
        int hours = endhour * 60 + endmin - (strhour * 60 + strmin);
        tvAllowTime.setText(ScreenTimeDialog.toDisplayTime((hours / 60 < 10 ? "0" : "") + String.valueOf(hours / 60) + ":" + (hours % 60 < 10 ? "0" : "") + String.valueOf(hours % 60)));
    }

    /**
     * Reused to pass the current app ids to the picker.
     */
    private ArrayList<Integer> appIdsForIntent = new ArrayList<>();//用于启动已添加的APP
    /**
     * Set once in initView from the intent and sent as the update's id.
     */
    int categoryId;//获取id
    /**
     * Checks run in order (a day, a non-empty name, length, a reserved name, at least one app),
     * and each failure shows a dialog and stops. Only when all pass is the update posted.
     */
    private void saveCategory() {
        // The non-short-circuit | evaluates every checkbox; != true means none is checked.
        if ((cbSun.isChecked() | cbMon.isChecked() | cbTue.isChecked() | cbWed.isChecked() | cbThu.isChecked() | cbFri.isChecked() | cbSat.isChecked()) != true) {
            showDialog(getResources().getString(R.string.Please_select_date));
        } else {
            weekDays.clear();
            if (cbSun.isChecked()) {
                weekDays.add(0);
            }
            if (cbMon.isChecked()) {
                weekDays.add(1);
            }
            if (cbTue.isChecked()) {
                weekDays.add(2);
            }
            if (cbWed.isChecked()) {
                weekDays.add(3);
            }
            if (cbThu.isChecked()) {
                weekDays.add(4);
            }
            if (cbFri.isChecked()) {
                weekDays.add(5);
            }
            if (cbSat.isChecked()) {
                weekDays.add(6);
            }
            // Emptiness is tested on the trimmed name, but the 50-character limit is tested on the
            // untrimmed text, so surrounding spaces count toward it.
            if (TextUtils.isEmpty(titleName.getText().toString().trim())) {
                showDialog(getResources().getString(R.string.category_empty));
            }else if(titleName.getText().toString().length() > 50){
                showDialog(getResources().getString(R.string.name_long));
            } else {
                // A reserved name is rejected only when it differs from the name that was loaded,
                // so a built-in category can keep its own name.
                if(!loadedName.equals(titleName.getText().toString())){
                    if(titleName.getText().toString().equals("Games")||titleName.getText().toString().equals("Social Media")){
                        showDialog(getResources().getString(R.string.duplication));
                        return;
                    }
                }
                if (selectedApps.size() > 0) {
                    showLoading();
                    Map<String,String > parm=new HashMap<>();
                    parm.put("device_id", PermissionPrefs.getInstance().getDeviceCode());
                    parm.put("category_name",titleName.getText().toString());
                    // weekDays is ascending because the checks above run Sunday to Saturday.
                    parm.put("weeks", NetworkUtils.listToString(weekDays));
                    parm.put("id",categoryId+"");
                    parm.put("category_start_time",tvStartTime.getText().toString());
                    parm.put("category_end_time",tvEndTime.getText().toString());
                    // The display label is converted back to the stored duration format.
                    parm.put("category_duration", ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()));
                    parm.put("app_list", NetworkUtils.appsToJson(selectedApps));//Json串
                    HttpClient.getInstance(this).postJson(false, ApiEndpoints.updateAppBlockerCategory, parm, 1, new JsonCallback() {
                        // Created per request and filled only on failure, so a success event
                        // carries an empty bundle.
                        Bundle logParams = new Bundle();
                        @Override
                        public void onSuccess(String result, int code) {
                            hideLoading();
                            // On success the child is notified, result 2 is set for the caller,
                            // and the screen closes.
                            notifyChildDevice();
                            sendlogEvent("famiguard_app_time_control_editor_success",logParams);
                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                        }
                        @Override
                        public void onError(String error) {
                            hideLoading();
                            toast(error);
                            // On failure the screen stays open, the error is shown as a toast, and
                            // the failure reason is logged.
                            logParams.putString("famiguard_app_time_control_editor_failure_reasons",error);
                            sendlogEvent("famiguard_app_time_control_editor_failure",logParams);
                        }
                    });
                } else {
                    showDialog(getResources().getString(R.string.Please_select_app));
                }
            }
        }
    }
    /**
     * False while start equals end; onCheckedChanged and the time listeners read it before
     * enabling save.
     */
    boolean timeValid=true;
    /**
     * Writes the days, times and allowance into the views and wheels. Start and end must be "H:M"
     * strings with integer parts, because they are parsed directly.
     */
    public void applyTimeSettings(boolean sunChecked, boolean monChecked, boolean tueChecked, boolean wedChecked, boolean thuChecked, boolean friChecked, boolean satChecked, String startTime, String endTime, int durationSeconds) {
        cbSun.setChecked(sunChecked);
        cbMon.setChecked(monChecked);
        cbTue.setChecked(tueChecked);
        cbWed.setChecked(wedChecked);
        cbThu.setChecked(thuChecked);
        cbFri.setChecked(friChecked);
        cbSat.setChecked(satChecked);

        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);

        // Seconds are split into hours and minutes: 86340 / 3600 = 23, and 86340 / 60 % 60 = 1439
        // % 60 = 59, which gives "23:59".
        tvAllowTime.setText(ScreenTimeDialog.toDisplayTime((durationSeconds / 3600 < 10 ? "0" : "") + String.valueOf(durationSeconds / 3600) + ":" + (durationSeconds / 60 % 60 < 10 ? "0" : "") + String.valueOf(durationSeconds / 60 % 60)));

        String[] split1 = startTime.split(":");
        String[] split2 = endTime.split(":");
        // The wheels are set before calcDuration reads them, so the allowance cap reflects the new
        // window.
        wheelviewAllow.setTime(durationSeconds / 3600, durationSeconds / 60 % 60);
        wheelviewStart.setTime(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]));
        wheelviewEnd.setTime(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]));
        int[] duration=NetworkUtils.calcDuration(wheelviewStart.getHour(),wheelviewStart.getMin(),wheelviewEnd.getHour(),wheelviewEnd.getMin());
        wheelviewAllow.setMaxTime(duration[0],duration[1]);

        // The start is capped at the end and the end is floored at the start, so the two wheels
        // cannot cross.
        wheelviewStart.setMaxTime(Integer.parseInt(split2[0]),Integer.parseInt(split2[1]));
        wheelviewEnd.setMinTime(Integer.parseInt(split1[0]),Integer.parseInt(split1[1]));
    }
    /**
     * Fires for every checkbox, including programmatic setChecked calls. Save is enabled when the
     * window is valid and at least one day is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(timeValid&&(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())){
            saveBtn.setEnabled(true);
        }else {
            saveBtn.setEnabled(false);
        }
    }

    /**
     * position must be a valid index in selectedApps; the adapter refresh and the fold toggle
     * visibility follow the new size.
     */
    @Override
    public void removeApp(int position) {//删除，根据返回的position
        if(selectedApps.size()>0){
            Log.e("--->删除的",selectedApps.get(position).getName());
            selectedApps.remove(position);
            adapter.setItems(selectedApps);
        }
        if (selectedApps.size()>8){
            imZhedie.setVisibility(View.VISIBLE);
        }else {
            imZhedie.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through confirmExit instead of closing directly; other keys
        // go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Yes dismisses the dialog and tries to save; if validation fails, a dialog appears and the
     * screen stays open. No closes without saving.
     */
    public void showConfirmDialog(String content) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                saveCategory();
            }
            @Override
            public void onCancel() {
                AppBlockerEditorActivity.this.finish();
            }
        });
        dialog.show();
        // The message and button labels are set after show().
        dialog.setMessage(content);
        dialog.setPositiveText(getResources().getString(R.string.Yes));
        dialog.setNegativeText(getResources().getString(R.string.No));
    }
    /**
     * Decides how leaving the screen is handled. Read-only users leave at once, and so does the
     * isDisconnected-true case. With no weekday checked, it asks whether to save (the save then asks
     * for a day) or leave.
     * Otherwise each field is compared with the loaded snapshot, and the first difference asks
     * whether to save.
     */
    private void confirmExit() {
        // Read-only users can never have edits, so they leave at once.
        if(UserSession.getInstance(this).isFamiguardUser()){
            finish();
        }else {
            if(isDisconnected()){
                finish();
            }else {
                // With no day checked, the day check in saveCategory would block a save anyway, so
                // the save prompt appears without any comparison.
                if ((cbSun.isChecked() | cbMon.isChecked() | cbTue.isChecked() | cbWed.isChecked() | cbThu.isChecked() | cbFri.isChecked() | cbSat.isChecked()) != true) {
                    showConfirmDialog(getResources().getString(R.string.editor_value));
                }else {
                    // weekDays is rebuilt here so it matches the format saveCategory would send
                    // before comparing it with originalWeeks.
                    weekDays.clear();
                    if (cbSun.isChecked()) {
                        weekDays.add(0);
                    }
                    if (cbMon.isChecked()) {
                        weekDays.add(1);
                    }
                    if (cbTue.isChecked()) {
                        weekDays.add(2);
                    }
                    if (cbWed.isChecked()) {
                        weekDays.add(3);
                    }
                    if (cbThu.isChecked()) {
                        weekDays.add(4);
                    }
                    if (cbFri.isChecked()) {
                        weekDays.add(5);
                    }
                    if (cbSat.isChecked()) {
                        weekDays.add(6);
                    }
                    boolean check1,check2,check3;
                    if(!originalName.equals(titleName.getText().toString())){//名称比较
                        showConfirmDialog(getResources().getString(R.string.editor_value));
                    }else {
                        if(!originalWeeks.equals(NetworkUtils.listToString(weekDays))){//星期比较
                            showConfirmDialog(getResources().getString(R.string.editor_value));
                        }else {
                            // A missing original start time is compared with "00:00", the default
                            // that dataHandler applied.
                            if(!TextUtils.isEmpty(originalStartTime)){
                                check1=originalStartTime.equals(tvStartTime.getText().toString());
                            }else {
                                check1=tvStartTime.getText().toString().equals("00:00");
                            }
                            if (!check1){
                                showConfirmDialog(getResources().getString(R.string.editor_value));
                            }else {
                                if(!TextUtils.isEmpty(originalEndTime)){
                                    check2=originalEndTime.equals(tvEndTime.getText().toString());
                                }else {
                                    // A missing original end time is compared with the default
                                    // "23:59".
                                    check2=tvEndTime.getText().toString().equals("23:59");
                                }
                                if(!check2){//结束时间
                                    showConfirmDialog(getResources().getString(R.string.editor_value));
                                }else {
                                    if(!TextUtils.isEmpty(originalDuration)){
                                        check3=originalDuration.equals(ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()));
                                    }else {
                                        // A missing original duration is compared with "23:59",
                                        // matching the 86340-second default.
                                        check3=ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()).equals("23:59");
                                    }
                                    if(!check3){//可以时间长度
                                        showConfirmDialog(getResources().getString(R.string.editor_value));
                                    }else {
                                        // The apps are compared by serialising both lists with
                                        // appsToJson; only identical output lets the screen close
                                        // without a prompt.
                                        if(!NetworkUtils.appsToJson(originalApps).equals(NetworkUtils.appsToJson(selectedApps))){
                                            showConfirmDialog(getResources().getString(R.string.editor_value));
                                        }else {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
