package com.ellerix.famiguard.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hour and minute wheels side by side, for a time of day from 00:00 to 23:59 or, after
 * useAsDurationPicker, a length in hours and minutes. setMinTime/setMaxTime bound what the user
 * can pick; setTime sets the value without bounds and without reporting it.
 */
public class ScreenTimeWheelView extends LinearLayout {

    /**
     * Times are held as minutes since midnight. 23 * 60 + 59 = 1439 is the last one.
     */
    private static final int LAST_MINUTE = 23 * 60 + 59;

    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final TextView separator;
    private final TextView minuteUnit;
    private int minTime = 0;
    private int maxTime = LAST_MINUTE;
    private OnTimeSelectListener listener;

    public ScreenTimeWheelView(Context context) {
        this(context, null);
    }

    public ScreenTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The hour wheel holds 00..23 and the minute wheel 00..59, so a wheel's index equals its
        // value, in duration mode too.
        hourWheel = createWheel(context, 24);
        separator = createLabel(context, ":");
        minuteWheel = createWheel(context, 60);
        minuteUnit = createLabel(context, "min");
        minuteUnit.setVisibility(GONE);
        addView(hourWheel);
        addView(separator);
        addView(minuteWheel);
        addView(minuteUnit);
        WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // A pick outside the bounds is moved to the nearest bound before it is reported,
                // so the listener never gets an out-of-range time.
                int time = getHour() * 60 + getMin();
                int clamped = clamp(time);
                if (clamped != time) {
                    show(clamped);
                }
                report();
            }
        };
        hourWheel.setOnWheelViewListener(wheelListener);
        minuteWheel.setOnWheelViewListener(wheelListener);
    }

    public int getHour() {
        return hourWheel.getSeletedIndex();
    }

    public int getMin() {
        return minuteWheel.getSeletedIndex();
    }

    public void setTime(int hour, int min) {
        // Only clamped to the day, not to minTime and maxTime. 25:00 becomes 23:59, and a negative
        // time becomes 00:00.
        show(Math.max(0, Math.min(hour * 60 + min, LAST_MINUTE)));
    }

    public void setMinTime(int hour, int min) {
        // If minTime ends up above maxTime, clamp() always returns minTime, pinning the value
        // there.
        minTime = Math.max(0, Math.min(hour * 60 + min, LAST_MINUTE));
        applyBounds();
    }

    public void setMaxTime(int hour, int min) {
        maxTime = Math.max(0, Math.min(hour * 60 + min, LAST_MINUTE));
        applyBounds();
    }

    /**
     * Shows the value as hours and minutes of a length ("2 h 30 min") instead of a clock time.
     */
    public void useAsDurationPicker() {
        // Only the labels change. The value is still reported as "HH:mm" and capped at 23 h 59
        // min.
        separator.setText("h");
        minuteUnit.setVisibility(VISIBLE);
    }

    public void setOnTimeSelect(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        /**
         * @param time the picked value as "HH:mm"
         */
        void onTimeSelect(String time);
    }

    /**
     * A value pushed out of new bounds moves to the nearest bound and is reported like a pick.
     */
    private void applyBounds() {
        int time = getHour() * 60 + getMin();
        int clamped = clamp(time);
        if (clamped != time) {
            show(clamped);
            report();
        }
    }

    private int clamp(int time) {
        return Math.max(minTime, Math.min(time, maxTime));
    }

    private void show(int time) {
        hourWheel.setSeletion(time / 60);
        minuteWheel.setSeletion(time % 60);
    }

    private void report() {
        if (listener != null) {
            // Locale.US keeps ASCII digits whatever the device language. 7 h 5 min gives "07:05".
            listener.onTimeSelect(String.format(Locale.US, "%02d:%02d", getHour(), getMin()));
        }
    }

    private static WheelView createWheel(Context context, int count) {
        WheelView wheel = new WheelView(context);
        wheel.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Two blank rows above and below, so each wheel shows five rows.
        wheel.setOffset(2);
        wheel.setTvPadding(6);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(String.format(Locale.US, "%02d", i));
        }
        wheel.setItems(items);
        return wheel;
    }

    private static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setTextColor(Color.parseColor("#333333"));
        label.setText(text);
        return label;
    }
}
