/*
 * Second step of editing a geofence: it reads a geofence, a device id and the existing geofence
 * list from the launching Intent, fills a form with the name, weekdays, start/end time wheels and
 * email switch, then validates the form and passes everything to GeofenceSavePresenter on save.
 * The save button is enabled only while three conditions hold: a non-blank name, timeRangeValid,
 * and at least one checked day. The text watcher, the shared checkbox listener and both wheel
 * callbacks each recompute this. Opening one time panel bounds its wheel by the other wheel's
 * current time. onSaved returns RESULT_OK and closes the screen.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.GeofenceBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.ScreenTimeWheelView;
import com.ellerix.famiguard.views.TitleBar;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SetGeofencePage2Activity extends BaseMvpActivity
        implements CompoundButton.OnCheckedChangeListener,GeofenceSaveContract.GeofenceSaveView{
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_geofence_name)
    EditText etGeofenceName;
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
    @BindView(R.id.sw_email)
    Switch swEmail;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.wheelview_start)
    ScreenTimeWheelView mStartWheelView;
    @BindView(R.id.expandable_layout_start)
    ExpandableLayout mStartExpandable;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.wheelview_end)
    ScreenTimeWheelView mEndWheelView;
    @BindView(R.id.expandable_layout_end)
    ExpandableLayout  mEndExpandable;

    /**
     * Built at field initialisation with this activity as its view. createPresenter hands back
     * this same instance, so the base class and the save button share one presenter.
     */
    private GeofenceSavePresenter  presenter = new GeofenceSavePresenter(this);
    /**
     * Set from the Intent in initView. fillForm and the save handler use it without a null check,
     * so the caller must always supply CURRENT_GEOFENCE_BEAN.
     */
    GeofenceBean.DataBean currentGeofence;
    String deviceId;
    /**
     * Other geofences of the device, used only for the duplicate-name check. It may be null or
     * empty, and then that check is skipped.
     */
    ArrayList<GeofenceBean.DataBean> geofenceList;
    /**
     * Starts true. Either wheel callback sets it false when the chosen time text equals the other
     * side's text, for example start "08:00" and end "08:00". The name watcher and the checkbox
     * listener read it.
     */
    boolean timeRangeValid = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_geofence_page2;
    }

    @Override
    public Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // These extra keys must match the ones the launching screen puts in the Intent.
        currentGeofence = intent.getParcelableExtra("CURRENT_GEOFENCE_BEAN");
        deviceId = intent.getStringExtra("CURRENT_DEVICE_ID");
        geofenceList = intent.getParcelableArrayListExtra("LIST_GEOFENCE");
        titlebar.setLeftLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etGeofenceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // 字符长度大于0选中一天，并且时间选择有效，save可用
                if (editable.toString().trim().length() > 0) {
                    //若时间大小正确
                    if(timeRangeValid){
                        if(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked()
                                || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked()){
                            btnSave.setEnabled(true);
                        }else{
                            btnSave.setEnabled(false);
                        }
                    }else{
                        btnSave.setEnabled(false);
                    }
                }else{
                    btnSave.setEnabled(false);
                }
            }
        });
        // All seven day boxes share onCheckedChanged. These listeners are registered before
        // fillForm runs at the end of initView, so restoring the name and days also runs the
        // enablement checks.
        cbSun.setOnCheckedChangeListener(this);
        cbMon.setOnCheckedChangeListener(this);
        cbTue.setOnCheckedChangeListener(this);
        cbWed.setOnCheckedChangeListener(this);
        cbThu.setOnCheckedChangeListener(this);
        cbFri.setOnCheckedChangeListener(this);
        cbSat.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //该账号不可修改围栏信息。
                if (UserSession.getInstance(SetGeofencePage2Activity.this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }

                String geofenceName = etGeofenceName.getText().toString();
                // A blank or whitespace-only name shows a dialog with only a confirm button and
                // stops the save.
                if(geofenceName.trim().length() <= 0){
                    final ConfirmDialog dialog = new ConfirmDialog(SetGeofencePage2Activity.this);
                    dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    dialog.hideCancelButton();
                    dialog.setMessage(R.string.cannot_empty);
                    return;
                }

                // The limit applies to the untrimmed text, so leading or trailing spaces count. A
                // 49-letter name plus two spaces (51 characters) is rejected.
                if(geofenceName.length() > 50){
                    final ConfirmDialog dialog = new ConfirmDialog(SetGeofencePage2Activity.this);
                    dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    dialog.hideCancelButton();
                    dialog.setMessage(R.string.maximum_50_characters);
                    return;
                }

                if(geofenceList!=null && geofenceList.size()>0){
                    for(GeofenceBean.DataBean geofence : geofenceList){
                        // Exact, case-sensitive match on the untrimmed name. The entry with the
                        // same id as the geofence being edited is skipped, so keeping its own name
                        // passes.
                        if(geofence.getName().equals(geofenceName) && !geofence.getId().equals(currentGeofence.getId())){
                            final ConfirmDialog dialog = new ConfirmDialog(SetGeofencePage2Activity.this);
                            dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                }
                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            dialog.hideCancelButton();
                            dialog.setMessage(R.string.same_geofence_name);
                            return;
                        }
                    }
                }

                // The email switch maps to "1" when on and "2" when off. Latitude, longitude and
                // radius are parsed from the bean's strings, so a non-numeric value throws here.
                // Days come from getSelectedWeeks, and times are the text views' "HH:mm" strings.
                presenter.saveGeofence(String.valueOf(currentGeofence.getId()),
                        deviceId,
                        geofenceName,
                        currentGeofence.getAddress(),
                        new LatLng(Double.valueOf(currentGeofence.getLatitude()),
                                Double.valueOf(currentGeofence.getLongitude())),
                        swEmail.isChecked()?"1":"2",
                        Integer.valueOf(currentGeofence.getRadius()),
                        getSelectedWeeks(),
                        tvStartTime.getText().toString(),
                        tvEndTime.getText().toString());
            }
        });
        // Only one time panel is open at a time. Closing start opens end and sets end's minimum to
        // start's current time. Opening start sets its maximum to end's current time, so start is
        // never picked after end.
        findViewById(R.id.rl_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mStartExpandable.isExpanded()){
                    mStartExpandable.collapse();
                    mEndExpandable.expand();
                    mEndWheelView.setMinTime(mStartWheelView.getHour(),mStartWheelView.getMin());
                }else{
                    mStartExpandable.expand();
                    mEndExpandable.collapse();
                    mStartWheelView.setMaxTime(mEndWheelView.getHour(),mEndWheelView.getMin());
                }
            }
        });
        // Mirrors the start row. Whichever wheel is being opened is bounded by the other wheel's
        // current value.
        findViewById(R.id.rl_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mEndExpandable.isExpanded()){
                    mEndExpandable.collapse();
                    mStartExpandable.expand();
                    mStartWheelView.setMaxTime(mEndWheelView.getHour(),mEndWheelView.getMin());
                }else{
                    mEndExpandable.expand();
                    mStartExpandable.collapse();
                    mEndWheelView.setMinTime(mStartWheelView.getHour(),mStartWheelView.getMin());
                }
            }
        });
        // Compares times as strings, so equal text blocks saving. Otherwise it clears the flag and
        // enables save only when the name is non-blank and a day is checked. When the name is
        // blank, the button is left unchanged here.
        mStartWheelView.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvStartTime.setText(time);
                if(time.equals(tvEndTime.getText().toString())){
                    btnSave.setEnabled(false);
                    timeRangeValid = false;
                }else{
                    timeRangeValid = true;
                    //若时间大小正确
                    if(timeRangeValid && etGeofenceName.getText().toString().trim().length() > 0){
                        if(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked()
                                || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked()){
                            btnSave.setEnabled(true);
                        }else{
                            btnSave.setEnabled(false);
                        }
                    }

                }
            }
        });
        // Same rule as the start wheel callback, comparing against the start time text.
        mEndWheelView.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                tvEndTime.setText(time);
                if(time.equals(tvStartTime.getText().toString())){
                    btnSave.setEnabled(false);
                    timeRangeValid = false;
                }else{
                    timeRangeValid = true;
                    //若时间大小正确
                    if(timeRangeValid && etGeofenceName.getText().toString().trim().length() > 0){
                        if(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked()
                                || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked()){
                            btnSave.setEnabled(true);
                        }else{
                            btnSave.setEnabled(false);
                        }
                    }
                }
            }
        });
        fillForm(currentGeofence);
    }

    /**
     * Restores the form from the bean. The weeks string is comma-separated day numbers with 0 for
     * Sunday, for example "1,3" checks Monday and Wednesday. Days are only ever checked here,
     * never cleared, and a non-numeric entry makes Integer.parseInt throw. Times are split on ":",
     * so "08:30" becomes hour 8, minute 30. Each wheel's bound is set from the other side's time.
     */
    public void fillForm(GeofenceBean.DataBean mGeofence) {
        if (mGeofence.getName() != null) {
            etGeofenceName.setText(mGeofence.getName());
        } else {
            etGeofenceName.setText("");
        }
        String strWeekDays = mGeofence.getWeeks();
        if(strWeekDays != null && !TextUtils.isEmpty(strWeekDays)){
            String[] weeks = strWeekDays.split(",");
            for(String strWeek: weeks){
                int week = Integer.parseInt(strWeek);
                setWeekChecked(week);
            }
        }
        String start_time = mGeofence.getStart_time();
        String end_time = mGeofence.getEnd_time();
        if(!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)){
            // A non-numeric part or a time without ":" (index out of range) falls back to the
            // whole-day default of 00:00 to 23:59, the same as when either time is missing.
            try{
                String[] startTime = start_time.split(":");
                String[] endTime = end_time.split(":");
                mStartWheelView.setTime(Integer.valueOf(startTime[0]),Integer.valueOf(startTime[1]));
                mEndWheelView.setTime(Integer.valueOf(endTime[0]),Integer.valueOf(endTime[1]));
                mStartWheelView.setMaxTime(Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]));
                mEndWheelView.setMinTime(Integer.valueOf(startTime[0]),Integer.valueOf(startTime[1]));
                tvStartTime.setText(start_time);
                tvEndTime.setText(end_time);
            }catch (Exception e){
                tvStartTime.setText("00:00");
                tvEndTime.setText("23:59");
                mStartWheelView.setTime(0,0);
                mEndWheelView.setTime(23,59);
                mStartWheelView.setMaxTime(23,59);
                mEndWheelView.setMinTime(0,0);
            }
        }else{
            tvStartTime.setText("00:00");
            tvEndTime.setText("23:59");
            mStartWheelView.setTime(0,0);
            mEndWheelView.setTime(23,59);
            mStartWheelView.setMaxTime(23,59);
            mEndWheelView.setMinTime(0,0);
        }

        // Checked only for exactly "1", so null or any other value leaves email off.
        swEmail.setChecked("1".equals(mGeofence.getIs_email()));
    }

    /**
     * Builds the inverse of the format fillForm parses. With Monday and Wednesday checked it
     * builds "1,3," and then drops the trailing comma to give "1,3". With no day checked it
     * returns "".
     */
    private String getSelectedWeeks(){
        StringBuilder stringBuilder = new StringBuilder();
        if(cbSun.isChecked()) stringBuilder.append("0,");
        if(cbMon.isChecked()) stringBuilder.append("1,");
        if(cbTue.isChecked()) stringBuilder.append("2,");
        if(cbWed.isChecked()) stringBuilder.append("3,");
        if(cbThu.isChecked()) stringBuilder.append("4,");
        if(cbFri.isChecked()) stringBuilder.append("5,");
        if(cbSat.isChecked()) stringBuilder.append("6,");
        if(stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.toString().length()-1);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onSaved() {
        // RESULT_OK with an empty Intent tells the launching screen that the save succeeded.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Numbers outside 0 to 6 are ignored. Each setChecked fires onCheckedChanged, which recomputes
     * the save button.
     */
    public void setWeekChecked(int week){
        switch (week){
            case 0:
                cbSun.setChecked(true);
                break;
            case 1:
                cbMon.setChecked(true);
                break;
            case 2:
                cbTue.setChecked(true);
                break;
            case 3:
                cbWed.setChecked(true);
                break;
            case 4:
                cbThu.setChecked(true);
                break;
            case 5:
                cbFri.setChecked(true);
                break;
            case 6:
                cbSat.setChecked(true);
                break;
        }
    }

    /**
     * Ignores which box changed and what its new state is. It recomputes the save button from the
     * name, the time flag and all seven boxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (etGeofenceName.getText().toString().trim().length() > 0) {
            // 若时间大小正确
            if(timeRangeValid){
                if(cbSun.isChecked() || cbMon.isChecked() || cbTue.isChecked() || cbWed.isChecked()
                        || cbThu.isChecked() || cbFri.isChecked() || cbSat.isChecked()){
                    btnSave.setEnabled(true);
                }else{
                    btnSave.setEnabled(false);
                }
            }else{
                btnSave.setEnabled(false);
            }
        }else{
            btnSave.setEnabled(false);
        }
    }

}
