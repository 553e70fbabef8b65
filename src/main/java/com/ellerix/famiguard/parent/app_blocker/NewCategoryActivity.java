/*
 * Collects a new app-blocker category on one screen: its name, weekdays, a start and end time, a
 * daily allowance, and apps picked in SelectAppsActivity. initView loads defaults through
 * setSchedule and wires the three time wheels so each pick is copied into its text view. The save
 * button is enabled only while start differs from end and at least one day is checked.
 * saveCategory validates the form and posts it to addAppBlockerCategory. On success it signals the
 * child device over the SocketManager connection, which is opened in initView and closed in
 * onDestroy, then returns result 2. Back handling compares the form with its defaults to decide
 * between leaving and asking for confirmation.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.SelectResultAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.SelectResultBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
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
 * The activity is the change listener for all seven day checkboxes and the adapter's listener, so
 * removals in the grid come back through removeApp.
 */
public class NewCategoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CountListener, ScreenTimeWheelView.OnTimeSelectListener {
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.expandable_layout_start)
    ExpandableLayout expandableLayoutStart;
    @BindView(R.id.expandable_layout_end)
    ExpandableLayout expandableLayoutEnd;
    @BindView(R.id.expandable_layout_allow)
    ExpandableLayout expandableLayoutAllow;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_allow_time)
    TextView tvAllowTime;
    @BindView(R.id.wheelview_start)
    ScreenTimeWheelView wheelviewStart;
    @BindView(R.id.wheelview_end)
    ScreenTimeWheelView wheelviewEnd;
    @BindView(R.id.wheelview_allow)
    ScreenTimeWheelView wheelviewAllow;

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
    @BindView(R.id.ryAdd)
    RecyclerView ryAdd;

    @BindView(R.id.title_name)
    EditText titleName;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_allow)
    RelativeLayout rlAllow;
    @BindView(R.id.cl_layout)
    ConstraintLayout cl_layout;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.rl_add)
    RelativeLayout rl_add;

    @BindView(R.id.lin_blocker)
    LinearLayout lin_blocker;
    @BindView(R.id.im_add)
    ImageView imAdd;
    /**
     * Created in initView and refilled with setItems whenever selectedApps changes.
     */
    SelectResultAdapter adapter;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.im_zhedie)
    ImageView imZhedie;
    @BindView(R.id.ig_Right)
    ImageView igRight;

    /**
     * Tracks the state of the fold arrow; it flips on each tap and is passed to
     * listener.setExpanded.
     */
    boolean expanded;
    /**
     * Rebuilt on every save attempt, with Sunday as 0 up to Saturday as 6.
     */
    private ArrayList<Integer> weekDays = new ArrayList<Integer>();
    /**
     * Parallel to appNames and appIcons by index, all filled from the same SelectAppsActivity
     * result; selectedApps, built from them, is what gets sent as app_list.
     */
    private ArrayList<Integer> appIds = new ArrayList<Integer>();
    private ArrayList<String> appNames = new ArrayList<String>();
    private ArrayList<String> appIcons = new ArrayList<String>();
    /**
     * Rebuilt from the three parallel lists in onActivityResult and shrunk by removeApp;
     * handleBackPress also reads its size to decide whether the form is empty.
     */
    private List<SelectResultBean> selectedApps = new ArrayList<SelectResultBean>();
    /**
     * Written in onError before the delayed message is posted, because the handler reads this
     * field and not the message.
     */
    private String errorMessage = "";
    // Shows the last save error once the loading dialog is gone
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the activity has started finishing is dropped, so no
            // dialog opens on a closing screen.
            if (isFinishing()) {
                return;
            }
            // The error path posts only what 0.
            if (msg.what==0){
                NewCategoryActivity.this.showDialog(errorMessage);
            }
        }
    };
    @Override
    public int setLayoutID() {
        return R.layout.activity_new_category;
    }

    /**
     * The fold-arrow click calls listener without a null check, so this must be called before that
     * arrow can be tapped.
     */
    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    SwitchListener listener;

    /**
     * Sends the request "appblocker" over the socket that initView connected; it is called only
     * after a successful save.
     */
    public void notifyChildDevice() {
        SocketManager.getInstance().sendRequest("appblocker");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the connect call in initView, so the connection lives exactly as long as this
        // screen.
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Reads the device code from the static DashBoardActivity.currentDevice, which therefore
        // has to be set before this activity opens.
        SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
        cbSun.setOnCheckedChangeListener(this);
        cbMon.setOnCheckedChangeListener(this);
        cbTue.setOnCheckedChangeListener(this);
        cbWed.setOnCheckedChangeListener(this);
        cbThu.setOnCheckedChangeListener(this);
        cbFri.setOnCheckedChangeListener(this);
        cbSat.setOnCheckedChangeListener(this);
        // Save starts disabled; only the time listeners and onCheckedChanged can enable it.
        saveBtn.setEnabled(false);
        wheelviewAllow.useAsDurationPicker();
        tvBack.setText(getResources().getString(R.string.New_Category));
        adapter = new SelectResultAdapter(this);
        adapter.setListener(this);
        // Shows the picked apps in a vertical grid of four columns, so eight apps fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryAdd.setLayoutManager(gridLayoutManager);
        ryAdd.setAdapter(adapter);
        // These defaults must match the values handleBackPress treats as untouched ("00:00",
        // "23:59", no days). If they differ, leaving an empty form would prompt for confirmation.
        // The allowance is in seconds: 86340 shows as 23:59.
        setSchedule(false, false, false, false, false, false, false, "00:00", "23:59", 86340);
        // When the start matches the end (08:00 to 08:00, for example), save is disabled and
        // canSave is cleared. Otherwise save is enabled only if some day is checked. In both cases
        // the allowance text is reset to the new span, replacing any earlier allowance pick.
        wheelviewStart.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String start) {
                tvStartTime.setText(start);
                if (start.equals(tvEndTime.getText().toString())) {
                    saveBtn.setEnabled(false);
                    canSave = false;
                } else {
                    canSave = true;
                    if (canSave&&(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())){
                        saveBtn.setEnabled(true);
                    }else {
                        saveBtn.setEnabled(false);
                    }
                }
                updateDurationText(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
            }
        });

        // Mirrors the start listener: it compares the new end with the displayed start, updates
        // canSave and the save button, then resets the allowance text to the span.
        wheelviewEnd.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String start) {
                tvEndTime.setText(start);
                if (start.equals(tvStartTime.getText().toString())) {
                    saveBtn.setEnabled(false);
                    canSave = false;
                } else {
                    canSave = true;
                    if (canSave&&(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())){
                        saveBtn.setEnabled(true);

                    }else {
                        saveBtn.setEnabled(false);
                    }
                }
                updateDurationText(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
            }
        });
        // Only the text changes here; on save the duration is read back from this text through
        // fromDisplayTime.
        wheelviewAllow.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String start) {
                tvAllowTime.setText(ScreenTimeDialog.toDisplayTime(start));
            }
        });
    }

    /**
     * Shared by the time listeners and onCheckedChanged; it is false while start equals end, so
     * checking a day cannot enable save in that state.
     */
    boolean canSave = true;

    /**
     * Users for whom isFamiguardUser is true get a message instead of the picker. Others open
     * SelectAppsActivity with request code 1, passing the current ids so the picker knows what is
     * already chosen.
     */
    @OnClick(R.id.rl_add)
    public void onViewClicked() {
        if (UserSession.getInstance(this).isFamiguardUser()) {
            showDialog(getResources().getString(R.string.cannot_edited));
        } else {
            Intent intent = new Intent(NewCategoryActivity.this, SelectAppsActivity.class);
            intent.putIntegerArrayListExtra("NEWCATEGORYAPPID_", appIds);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                appIds.clear();
                appNames.clear();
                appIcons.clear();
                selectedApps.clear();
                appIds.addAll(data.getIntegerArrayListExtra("LIST_SELECTDATE_ID_"));
                appNames.addAll(data.getStringArrayListExtra("LIST_SELECTDATE_NAME_"));
                appIcons.addAll(data.getStringArrayListExtra("LIST_SELECTDATE_ICON_"));
                // An empty selection skips building items and passes an empty list to the adapter.
                if (appIds.size() > 0) {
                    // If the id count matches neither the names nor the icons, it returns before
                    // the adapter and fold arrow are updated.
                    if (appIds.size() == appNames.size() || appIds.size() == appIcons.size()) {
                        for (int i = 0; i < appIds.size(); i++) {
                            // An index whose name or icon lookup throws is skipped. This can
                            // happen when only one of the two lists matches the id count.
                            try {
                                SelectResultBean selectResultBean = new SelectResultBean(appIcons.get(i), appIds.get(i), appNames.get(i));
                                selectedApps.add(selectResultBean);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        return;
                    }
                }
                adapter.setItems(selectedApps);
                // The fold arrow appears only above eight apps, that is, when the grid needs more
                // than two rows of four.
                if (selectedApps.size() > 8) {
                    imZhedie.setVisibility(View.VISIBLE);
                } else {
                    imZhedie.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Has three outcomes. Users for whom isFamiguardUser is true leave at once. An untouched form
     * also leaves at once. Anything else opens a confirm dialog, worded by whether the times were
     * changed.
     */
    private void handleBackPress() {
        if (UserSession.getInstance(this).isFamiguardUser()) {
            finish();
        } else {
            // The allowance text is converted back to HH:mm before it is compared with the default
            // 23:59.
            if (tvStartTime.getText().toString().equals("00:00") && tvEndTime.getText().toString().equals("23:59") && ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()).equals("23:59")) {
                // Times and allowance are known to be at their defaults here. The form counts as
                // untouched only if there are also no apps, no name and no checked day.
                if (tvStartTime.getText().toString().equals("00:00") && tvEndTime.getText().toString().equals("23:59") && ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()).equals("23:59") && selectedApps.size() <= 0 && TextUtils.isEmpty(titleName.getText().toString().trim()) && !cbSun.isChecked() && !cbMon.isChecked() && !cbTue.isChecked() && !cbWed.isChecked() && !cbThu.isChecked() && !cbFri.isChecked() && !cbSat.isChecked()) {
                    finish();
                } else {
                    showConfirmDialog(getResources().getString(R.string.mew_back));
                }

            } else {
                // The times or allowance were changed while everything else is empty, so the
                // necessary_value message is shown. Any other change gets the mew_back prompt.
                if (selectedApps.size() == 0 && TextUtils.isEmpty(titleName.getText().toString().trim()) && !cbSun.isChecked() && !cbMon.isChecked() && !cbTue.isChecked() && !cbWed.isChecked() && !cbThu.isChecked() && !cbFri.isChecked() && !cbSat.isChecked()) {
                    showConfirmDialog(getResources().getString(R.string.necessary_value));
                } else {
                    showConfirmDialog(getResources().getString(R.string.mew_back));
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleBackPress instead of the default finish.
        if (keyCode == event.KEYCODE_BACK) {
            handleBackPress();
        }
        // Returns true for every key code, so all key downs are reported as handled here.
        return true;
    }

    @OnClick({R.id.ig_Back,R.id.im_zhedie,R.id.rl_allow, R.id.rl_end, R.id.rl_start, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Back:
                handleBackPress();
                break;
            case R.id.im_zhedie:
                // Each tap flips expanded, tells listener the new state and swaps the arrow icon.
                if (!expanded) {
                    listener.setExpanded(true);
                    expanded = !expanded;
                    imZhedie.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    listener.setExpanded(false);
                    expanded = !expanded;
                    imZhedie.setImageResource(R.drawable.ic_down_arrow);
                }
                break;
            case R.id.rl_allow:
                // The pickers behave as an accordion: opening one collapses the other two.
                if (expandableLayoutAllow.isExpanded()) {
                    expandableLayoutAllow.collapse();
                } else {
                    expandableLayoutAllow.expand();
                    expandableLayoutEnd.collapse();
                    expandableLayoutStart.collapse();
                    // Each time the allowance wheel opens, it is capped at the current
                    // start-to-end span.
                    int[] duration = NetworkUtils.getDurationParts(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
                    wheelviewAllow.setMaxTime(duration[0], duration[1]);
                }
                break;
            case R.id.rl_end:
                // Closing the end picker caps the start wheel at the chosen end time. Opening it
                // sets its floor to the current start, so a start later than the end cannot be
                // picked.
                if (expandableLayoutEnd.isExpanded()) {
                    expandableLayoutEnd.collapse();
                    wheelviewStart.setMaxTime(wheelviewEnd.getHour(), wheelviewEnd.getMin());
                } else {
                    expandableLayoutEnd.expand();
                    expandableLayoutStart.collapse();
                    expandableLayoutAllow.collapse();
                    wheelviewEnd.setMinTime(wheelviewStart.getHour(), wheelviewStart.getMin());
                }
                break;
            case R.id.rl_start:
                // Closing the start picker raises the end wheel's floor to the new start. Opening
                // it caps it at the current end time.
                if (expandableLayoutStart.isExpanded()) {
                    expandableLayoutStart.collapse();
                    wheelviewEnd.setMinTime(wheelviewStart.getHour(), wheelviewStart.getMin());
                } else {
                    expandableLayoutStart.expand();
                    expandableLayoutEnd.collapse();
                    expandableLayoutAllow.collapse();
                    wheelviewStart.setMaxTime(wheelviewEnd.getHour(), wheelviewEnd.getMin());
                }
                break;
            case R.id.save_btn:
                // The same isFamiguardUser check as the add-app button blocks saving.
                if (UserSession.getInstance(this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                } else {
                    saveCategory();
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        wheelviewStart.requestDisallowInterceptTouchEvent(true);
        wheelviewEnd.requestDisallowInterceptTouchEvent(true);
        wheelviewAllow.requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTimeSelect(String start) {
        tvStartTime.setText(start);
        updateDurationText(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
    }

    /**
     * Works in minutes from midnight. For example, 08:30 to 17:15 gives 510 and 1035, a difference
     * of 525, so h = 8 and m = 45, shown as "08:45". The defaults 00:00 to 23:59 give 1439
     * minutes, which is "23:59" and matches the default allowance.
     */
    public void updateDurationText(int sHour, int sMin, int eHour, int eMin) {
        int sTotal = sHour * 60 + sMin;
        int eTotal = eHour * 60 + eMin;
        int diff = eTotal - sTotal;
        int h = diff / 60;
        int m = diff % 60;
        String hStr = (h < 10 ? "0" : "") + String.valueOf(h);
        String mStr = (m < 10 ? "0" : "") + String.valueOf(m);

        tvAllowTime.setText(ScreenTimeDialog.toDisplayTime(hStr + ":" + mStr));
    }

    private void saveCategory() {
        // Uses the non-short-circuit |, so every box is read, but the result is the same as ||.
        boolean isSelectDate = cbSun.isChecked() | cbMon.isChecked() | cbTue.isChecked() | cbWed.isChecked() | cbThu.isChecked() | cbFri.isChecked() | cbSat.isChecked();
        if (!isSelectDate) {
            showDialog(getResources().getString(R.string.Please_select_date));
            return;
        }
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
        // Checks run in a fixed order: days, blank name, length, reserved names, then apps. The
        // first failure shows its message and stops.
        if (TextUtils.isEmpty(titleName.getText().toString().trim())) {
            showDialog(getResources().getString(R.string.category_empty));
            return;
        }
        // Length is measured on the untrimmed text, so surrounding spaces count toward the
        // 50-character limit.
        if (titleName.getText().toString().length()>50){
            showDialog(getResources().getString(R.string.name_long));
            return;
        }
        // Exact, case-sensitive matches of "Games" and "Social Media" are rejected with the
        // duplication message, so "games" passes this check.
        if (!titleName.getText().toString().equals("Games")&&!titleName.getText().toString().equals("Social Media")){
            if (appIds.size() > 0) {
                // The loading dialog opened here is hidden in both callbacks.
                showLoading();
                Map<String, String> params = new HashMap<>();
                // The device id comes from PermissionPrefs, while the socket in initView used
                // DashBoardActivity.currentDevice.
                params.put("device_id", PermissionPrefs.getInstance().getDeviceCode());
                params.put("category_name", titleName.getText().toString());
                // Days and apps are sent in the editor's form. Times are sent as the displayed
                // HH:mm text, and the duration is converted back from its display form.
                params.put("weeks", NetworkUtils.listToString(weekDays));
                params.put("category_start_time", tvStartTime.getText().toString());
                params.put("category_end_time", tvEndTime.getText().toString());
                params.put("category_duration", ScreenTimeDialog.fromDisplayTime(tvAllowTime.getText().toString()));
                params.put("app_list", NetworkUtils.appsToJson(selectedApps));
                HttpClient.getInstance(this).postJson(false, ApiEndpoints.addAppBlockerCategory, params, 1, new JsonCallback() {
                    // One bundle is used per request; it stays empty on success and carries the
                    // failure reason on error.
                    Bundle bundle1 = new Bundle();
                    @Override
                    public void onSuccess(String response, int errCode) {
                        hideLoading();
                        notifyChildDevice();
                        sendlogEvent("famiguard_app_time_control_add_success",bundle1);
                        Intent intent = new Intent();
                        // Result code 2 tells the opener that a category was added.
                        setResult(2, intent);
                        finish();
                    }
                    @Override
                    public void onError(String error) {
                        hideLoading();
                        errorMessage = error;
                        bundle1.putString("famiguard_app_time_control_add_failure_reasons",errorMessage);
                        sendlogEvent("famiguard_app_time_control_add_failure",bundle1);
                        // The 100 ms delay makes the error dialog appear after the loading dialog
                        // is hidden.
                        handler.sendEmptyMessageDelayed(0,100);

                    }
                });
            } else {
                showDialog(getResources().getString(R.string.Please_select_app));
            }
        }else {
            showDialog(getResources().getString(R.string.duplication));
        }


    }

    /**
     * The day flags run Sunday to Saturday. Each setChecked call fires onCheckedChanged, so the
     * save button is re-evaluated along the way. Both times must be "HH:mm" text with a colon,
     * because they are split and parsed below and a malformed value throws.
     */
    public void setSchedule(boolean s, boolean m, boolean t, boolean w, boolean th, boolean f, boolean sa, String sTime, String eTime, int allowance) {
        cbSun.setChecked(s);
        cbMon.setChecked(m);
        cbTue.setChecked(t);
        cbWed.setChecked(w);
        cbThu.setChecked(th);
        cbFri.setChecked(f);
        cbSat.setChecked(sa);
        tvStartTime.setText(sTime);
        tvEndTime.setText(eTime);

        // The allowance in seconds is converted into display hours and minutes. For example, 86340
        // gives 86340 / 3600 = 23 and 86340 / 60 % 60 = 59.
        int h = allowance / 3600;
        int m1 = allowance / 60 % 60;
        tvAllowTime.setText(ScreenTimeDialog.toDisplayTime((h < 10 ? "0" : "") + String.valueOf(h) + ":" + (m1 < 10 ? "0" : "") + String.valueOf(m1)));

        // The parsed hours and minutes set the wheels and then their limits. Start is capped at
        // the end time and end is floored at the start time, matching the rl_start and rl_end
        // handlers.
        String[] st_Time = sTime.split(":");
        String[] en_Time = eTime.split(":");
        // allowance / 3600 is the same hour value h computed above.
        wheelviewAllow.setTime(allowance / 3600, m1);
        wheelviewStart.setTime(Integer.parseInt(st_Time[0]), Integer.parseInt(st_Time[1]));
        wheelviewEnd.setTime(Integer.parseInt(en_Time[0]), Integer.parseInt(en_Time[1]));
        // The allowance wheel is capped at the start-to-end span.
        int[] duration = NetworkUtils.getDurationParts(wheelviewStart.getHour(), wheelviewStart.getMin(), wheelviewEnd.getHour(), wheelviewEnd.getMin());
        wheelviewAllow.setMaxTime(duration[0], duration[1]);
        // Set after the wheels hold their values, so the limits reflect the times just loaded.
        wheelviewStart.setMaxTime(Integer.parseInt(en_Time[0]), Integer.parseInt(en_Time[1]));
        wheelviewEnd.setMinTime(Integer.parseInt(st_Time[0]), Integer.parseInt(st_Time[1]));

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (canSave&&(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked() || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked())){
            saveBtn.setEnabled(true);
        }else {
            saveBtn.setEnabled(false);
        }
    }

    @Override
    public void removeApp(int position) {
        // position is the adapter position of the removed app. appIds is rebuilt from selectedApps
        // so the ids sent on save follow the remaining items.
        if (selectedApps.size() > 0) {
            selectedApps.remove(position);
            appIds.clear();
            for (int i = 0; i < selectedApps.size(); i++) {
                appIds.add(selectedApps.get(i).getId());
            }
            adapter.setItems(selectedApps);
        }
        // Uses the same eight-app threshold as onActivityResult.
        if (selectedApps.size() > 8) {
            imZhedie.setVisibility(View.VISIBLE);
        } else {
            imZhedie.setVisibility(View.GONE);
        }
    }

    /**
     * Yes finishes the activity and drops the unsaved form; No only closes the dialog.
     */
    public  void showConfirmDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
        dialog.setMessage(message);
        dialog.setPositiveText(getResources().getString(R.string.Yes));
        dialog.setNegativeText(getResources().getString(R.string.No));
    }
}
