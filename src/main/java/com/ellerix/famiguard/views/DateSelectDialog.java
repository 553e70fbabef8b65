package com.ellerix.famiguard.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.CalendarView;

import com.ellerix.famiguard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Calendar for picking a day up to today. Dates are "yyyy-MM-dd" text; a picked day, and each
 * step to the previous or next day, is reported to the listener.
 */
public class DateSelectDialog extends Dialog {

    /**
     * SimpleDateFormat is not thread-safe, so this instance must stay on one thread. Parsing is
     * lenient by default, so an out-of-range month or day rolls over instead of failing. The
     * format uses the default locale and time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private final CalendarView calendarView;
    private OnDateSelectedListener listener;

    public DateSelectDialog(Context context) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_date_select);
        calendarView = findViewById(R.id.view_date_calendar);
        // The limit is fixed when the dialog is built. A dialog kept past midnight still stops at
        // the earlier day.
        calendarView.setMaxDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // Calendar months are 0-based, as CalendarView gives them, so month is passed on
                // unchanged. The time of day stays at the current time, and the format drops it.
                day.set(year, month, dayOfMonth);
                dismiss();
                report(day);
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the calendar to the given day without reporting it.
     */
    public void setDate(String date) {
        Calendar day = parse(date);
        if (day != null) {
            // No animation, and the day is centred in the calendar.
            calendarView.setDate(day.getTimeInMillis(), false, true);
        }
    }

    public void selectPreviousDay(String date) {
        moveDay(date, -1);
    }

    public void selectNextDay(String date) {
        moveDay(date, 1);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    /**
     * Steps are not held to the calendar's max date, so stepping forward from today reports
     * tomorrow. An unparseable date reports nothing, and the dialog is left as it is.
     */
    private void moveDay(String date, int days) {
        Calendar day = parse(date);
        if (day == null) return;
        // Calendar.add carries over month and year ends, so a step forward from the last day of a
        // year gives the first day of the next.
        day.add(Calendar.DAY_OF_MONTH, days);
        report(day);
    }

    private void report(Calendar day) {
        if (listener != null) {
            listener.onDateSelected(format.format(day.getTime()));
        }
    }

    private Calendar parse(String date) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            return day;
        } catch (ParseException e) {
            return null;
        }
    }
}
