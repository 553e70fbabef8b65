/*
 * A bottom-anchored dialog edits a schedule made of seven weekday checkboxes, a start and end time
 * picked on wheels, and an optional per-session allowed duration. onCreate binds every view and
 * then applies defaults through setSchedule, so setSchedule and the public view fields only work
 * after the dialog has been created. Save is enabled only when the start and end texts differ and
 * at least one day is checked. timesDiffer carries the first condition between the wheel
 * callbacks, the checkbox callback and setSchedule. Opening one wheel section collapses the others
 * and bounds that wheel by the other time, and Save reports the allowance to the listener in
 * seconds.
 */
package com.ellerix.famiguard.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.util.DateUtils;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ScreenTimeDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    ScreenTimeListener listener;

    private View contentView;

    private TextView saveButton;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView allowTimeView;
    public CheckBox sunBox;
    public CheckBox monBox;
    public CheckBox tueBox;
    public CheckBox wedBox;
    public CheckBox thuBox;
    public CheckBox friBox;
    public CheckBox satBox;
    private ScreenTimeWheelView startWheel;
    private ExpandableLayout startLayout;
    private ScreenTimeWheelView endWheel;
    private ExpandableLayout endLayout;
    private ScreenTimeWheelView allowWheel;
    public View allowRow;
    private ExpandableLayout allowLayout;

    /**
     * Remembers whether the displayed start and end times differ, so that checkbox changes can
     * decide Save without comparing the texts again.
     */
    boolean timesDiffer = true;

    public ScreenTimeDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_screen_time, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(true);//用户可以点击后退关闭dialog
        setCanceledOnTouchOutside(true);//用户可以点击外部关闭dialog
        Window win = getWindow();
        // The dialog sits at the bottom edge at full screen width, and its height follows its
        // content.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);


        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allowance is read back from its display text rather than from the wheel. For
                // example "01h 30min" becomes "01:30" and then (1*60+30)*60 = 5400 seconds. If
                // setListener was never called, this tap fails on the null listener.
                listener.onSave(sunBox.isChecked(),
                        monBox.isChecked(),
                        tueBox.isChecked(),
                        wedBox.isChecked(),
                        thuBox.isChecked(),
                        friBox.isChecked(),
                        satBox.isChecked(),
                        DateUtils.formatTime(startWheel.getHour(), startWheel.getMin()),
                        DateUtils.formatTime(endWheel.getHour(), endWheel.getMin()),
                        toSeconds(fromDisplayTime(allowTimeView.getText().toString().trim())));
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener set beforehand, just like Save.
                listener.onCancel();
                dismiss();
            }
        });

        sunBox = findViewById(R.id.cb_sun);
        monBox = findViewById(R.id.cb_mon);
        tueBox = findViewById(R.id.cb_tue);
        wedBox = findViewById(R.id.cb_wed);
        thuBox = findViewById(R.id.cb_thu);
        friBox = findViewById(R.id.cb_fri);
        satBox = findViewById(R.id.cb_sat);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        allowTimeView = findViewById(R.id.tv_allow_time);
        sunBox.setOnCheckedChangeListener(this);
        monBox.setOnCheckedChangeListener(this);
        tueBox.setOnCheckedChangeListener(this);
        wedBox.setOnCheckedChangeListener(this);
        thuBox.setOnCheckedChangeListener(this);
        friBox.setOnCheckedChangeListener(this);
        satBox.setOnCheckedChangeListener(this);
        startLayout = findViewById(R.id.expandable_layout_start);
        endLayout = findViewById(R.id.expandable_layout_end);
        allowLayout = findViewById(R.id.expandable_layout_allow);
        startWheel = findViewById(R.id.wheelview_start);
        endWheel = findViewById(R.id.wheelview_end);
        allowWheel = findViewById(R.id.wheelview_allow);
        allowWheel.useAsDurationPicker();
        findViewById(R.id.rl_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing start opens end and sets end's minimum to the current start. Opening
                // start sets start's maximum to the current end, so the visible wheel cannot pass
                // the other time.
                if (startLayout.isExpanded()) {
                    startLayout.collapse();
                    endLayout.expand();
                    allowLayout.collapse();
                    endWheel.setMinTime(startWheel.getHour(), startWheel.getMin());
                } else {
                    startLayout.expand();
                    endLayout.collapse();
                    allowLayout.collapse();
                    startWheel.setMaxTime(endWheel.getHour(), endWheel.getMin());
                }
            }
        });
        findViewById(R.id.rl_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endLayout.isExpanded()) {
                    endLayout.collapse();
                    startLayout.expand();
                    allowLayout.collapse();
                    startWheel.setMaxTime(endWheel.getHour(), endWheel.getMin());
                } else {
                    endLayout.expand();
                    startLayout.collapse();
                    allowLayout.collapse();
                    endWheel.setMinTime(startWheel.getHour(), startWheel.getMin());
                }

            }
        });

        allowRow = findViewById(R.id.rl_allow);
        allowRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the allowance returns to the start section. Expanding it caps the
                // allowance wheel at the start-to-end span, e.g. 08:00 to 10:30 allows at most 2 h
                // 30 min.
                if (allowLayout.isExpanded()) {
                    allowLayout.collapse();
                    endLayout.collapse();
                    startLayout.expand();

                } else {
                    allowLayout.expand();
                    endLayout.collapse();
                    startLayout.collapse();
                    int[] duration = computeDuration(startWheel.getHour(), startWheel.getMin(), endWheel.getHour(), endWheel.getMin());
                    allowWheel.setMaxTime(duration[0], duration[1]);
                }
            }
        });


        startWheel.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                startTimeView.setText(time);

                // The comparison is done on the displayed strings, so it relies on the wheel
                // producing text in the same format as the end time view.
                if (time.equals(endTimeView.getText().toString())) {
                    saveButton.setEnabled(false);
                    timesDiffer = false;
                } else {
                    timesDiffer = true;
                    if (timesDiffer && (sunBox.isChecked() || monBox.isChecked() || tueBox.isChecked() || wedBox.isChecked()
                            || thuBox.isChecked() || friBox.isChecked() || satBox.isChecked())) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }


                // Any allowance the user picked is overwritten with the full start-to-end span
                // whenever the start changes.
                updateAllowTime(startWheel.getHour(), startWheel.getMin(), endWheel.getHour(), endWheel.getMin());

            }
        });


        endWheel.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                endTimeView.setText(time);


                if (time.equals(startTimeView.getText().toString())) {
                    saveButton.setEnabled(false);
                    timesDiffer = false;
                } else {
                    timesDiffer = true;
                    if (timesDiffer && (sunBox.isChecked() || monBox.isChecked() || tueBox.isChecked() || wedBox.isChecked()
                            || thuBox.isChecked() || friBox.isChecked() || satBox.isChecked())) {
                        saveButton.setEnabled(true);
                    } else {
                        saveButton.setEnabled(false);
                    }
                }


                // As with the start wheel, changing the end resets the displayed allowance to the
                // whole span.
                updateAllowTime(startWheel.getHour(), startWheel.getMin(), endWheel.getHour(), endWheel.getMin());
            }
        });

        allowWheel.setOnTimeSelect(new ScreenTimeWheelView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                // The wheel's "HH:MM" text is stored in display form, which Save later parses
                // back.
                allowTimeView.setText(toDisplayTime(time));
            }
        });


        // Defaults are Monday only, 00:00 to 23:59, and no allowance. This call must come after
        // all views and listeners are bound above.
        setSchedule(false, true, false, false, false, false, false, "00:00", "23:59", 0);

        // The allowance row starts hidden. Its value is still sent in onSave even while hidden.
        setAllowRowVisibility(View.GONE);

    }


    /**
     * 设置日程
     */
    public void setSchedule(boolean sun, boolean mon, boolean tues, boolean wen, boolean thur, boolean fri,
                            boolean sat, String start_time, String end_time, int once_allow_time) {


        // The save state is recomputed for the new times and days, whichever boxes change.
        timesDiffer = !start_time.equals(end_time);
        sunBox.setChecked(sun);
        monBox.setChecked(mon);
        tueBox.setChecked(tues);
        wedBox.setChecked(wen);
        thuBox.setChecked(thur);
        friBox.setChecked(fri);
        satBox.setChecked(sat);
        // setChecked only notifies listeners when a box actually changes state, so this direct
        // call guarantees Save is re-evaluated with the new timesDiffer. The handler ignores which
        // button it is given.
        onCheckedChanged(satBox, sat);

        startTimeView.setText(start_time);
        endTimeView.setText(end_time);

        // Both times must be "HH:MM" with numeric parts, or the parseInt calls below throw.
        String[] start_times = start_time.split(":");
        String[] end_times = end_time.split(":");

        // Converts seconds to whole hours and minutes and drops leftover seconds. For example 5400
        // gives 1 and 30, displayed as "01h 30min".
        int hour = once_allow_time / 3600;
        int min = (once_allow_time / 60) % 60;

        allowTimeView.setText(toDisplayTime((hour < 10 ? "0" : "") + String.valueOf(hour) + ":" + (min < 10 ? "0" : "") + String.valueOf(min)));

        allowWheel.setTime(hour, min);
        // The wheels get their times before computeDuration reads them back. The allowance cap
        // therefore reflects the new schedule, not the previous one.
        startWheel.setTime(Integer.parseInt(start_times[0]), Integer.parseInt(start_times[1]));
        endWheel.setTime(Integer.parseInt(end_times[0]), Integer.parseInt(end_times[1]));
        int[] durations = computeDuration(startWheel.getHour(), startWheel.getMin(), endWheel.getHour(), endWheel.getMin());
        allowWheel.setMaxTime(durations[0], durations[1]);
        // Bounding start by end and end by start keeps the initial wheels from crossing each
        // other.
        startWheel.setMaxTime(Integer.parseInt(end_times[0]), Integer.parseInt(end_times[1]));
        endWheel.setMinTime(Integer.parseInt(start_times[0]), Integer.parseInt(start_times[1]));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Save needs both distinct times and at least one checked day. For example, with
        // timesDiffer true, unchecking the only checked day disables it.
        if (timesDiffer && (sunBox.isChecked() || monBox.isChecked() || tueBox.isChecked() || wedBox.isChecked()
                || thuBox.isChecked() || friBox.isChecked() || satBox.isChecked())) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    public void setListener(ScreenTimeListener listener) {
        this.listener = listener;
    }

    public interface ScreenTimeListener {
        void onSave(boolean sun, boolean mon, boolean tues, boolean wen, boolean thur, boolean fri, boolean sat, String start_time, String end_time, int once_allow_time);

        void onCancel();
    }


    /**
     * Shows the start-to-end span as the allowance, e.g. 08:15 to 10:00 is 105 minutes, displayed
     * "01h 45min". Single-digit parts are zero-padded.
     */
    public void updateAllowTime(int hour, int min, int end_hour, int end_min) {

        int allow_min = (end_hour * 60 + end_min) - (hour * 60 + min);

        allowTimeView.setText(toDisplayTime((allow_min / 60 < 10 ? "0" : "") + String.valueOf(allow_min / 60) + ":" + (allow_min % 60 < 10 ? "0" : "") + String.valueOf(allow_min % 60)));
    }


    /**
     * 两个时间之间的时长，返回 {小时, 分钟}
     */
    public int[] computeDuration(int hour, int min, int end_hour, int end_min) {

        // Returns the span as {hours, minutes}, e.g. 08:00 to 10:30 is 150 minutes, giving {2,
        // 30}.
        int minus_min = (end_hour * 60 + end_min) - (hour * 60 + min);

        return new int[]{minus_min / 60, (minus_min % 60)};
    }

    /**
     * Parses "HH:MM" into seconds, e.g. "01:30" is 5400.
     */
    public int toSeconds(String time) {
        String[] strings = time.split(":");
        return (Integer.parseInt(strings[0]) * 60 + Integer.parseInt(strings[1])) * 60;
    }

    /**
     * Only changes visibility; the allowance value is still passed to onSave.
     */
    public void setAllowRowVisibility(int visibility) {
        allowRow.setVisibility(visibility);
    }


    /**
     * Turns "02:05" into "02h 05min". The input must contain a colon.
     */
    public static String toDisplayTime(String time) {
        String[] strings = time.split(":");
        return strings[0] + "h" + " " + strings[1] + "min";
    }


    /**
     * Reverses toDisplayTime by splitting on "h" and stripping "min", so "02h 05min" gives
     * "02:05".
     */
    public static String fromDisplayTime(String time) {
        String[] strings = time.split("h");
        return strings[0].trim() + ":" + strings[1].replace("min", "").trim();
    }


}
