package com.ellerix.famiguard.children.guard;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.children.activity.InterceptionAppActivity2;
import com.ellerix.famiguard.data.bean.AppControlBean;
import com.ellerix.famiguard.data.bean.AppRecordBean;
import com.ellerix.famiguard.data.bean.ScreenRunTimeBean;
import com.ellerix.famiguard.data.dao.DatabaseUtil;
import com.ellerix.famiguard.service.MainService;
import com.ellerix.famiguard.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The accessibility service that AccessibilityCheck looks for on the child phone. When another
 * app comes to the front it counts the time the app before was in front and opens the block page
 * if the rules that MainService stored forbid the new one.
 */
public class GuardAccessibilityService extends AccessibilityService {

    /**
     * These are static so the front app and its start time carry from one event to the next and
     * can be read through getFrontPackage().
     */
    private static String frontPackage;
    private static long frontSince;

    public static String getFrontPackage() {
        return frontPackage;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window changes of other apps count. This app's own windows, such as the block page,
        // neither close the previous app's time nor get checked.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null
                || event.getPackageName().toString().equals(getPackageName())) {
            return;
        }
        String packageName = event.getPackageName().toString();
        long now = System.currentTimeMillis();
        // The time since the last switch goes to the app that was in front until now; the first
        // event has no app to close.
        if (frontPackage != null) {
            AppRecordBean record = DatabaseUtil.getAppRunRecordByPackage(frontPackage, now);
            DatabaseUtil.saveAppRunRecord(record.addUseTotalTime(now - frontSince));
        }
        // The new app becomes front before the expiry check, so use time is still counted after
        // the licence expires; only blocking stops.
        frontPackage = packageName;
        frontSince = now;
        if (PermissionPrefs.getInstance().isExpired()) {
            return;
        }
        int type = blockType(packageName, now);
        if (type != 0) {
            InterceptionAppActivity2.startBlocking(type, packageName);
        }
    }

    /**
     * The block page's type for this app now: 1 paused, 2 inside a screen-time window, 3 the app is
     * blocked, outside its window of today or past today's allowance; 0 allowed. Day numbers are 0
     * for Sunday, times "HH:mm" with the end included.
     */
    private static int blockType(String packageName, long now) {
        if (MainService.isPaused()) {
            return 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; minus 1 gives 0 to 6, matching the
        // stored day numbers.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Zero-padded "HH:mm" text sorts like the time of day, which isWithin relies on.
        String time = DateUtils.format(new Date(now), "HH:mm");
        // A screen-time window blocks every app, before any rule for the app itself is looked at.
        for (ScreenRunTimeBean window : DatabaseUtil.getScreenRunTimesByWeek(week)) {
            if (isWithin(time, window.getStaringTime(), window.getEndTime())) {
                return 2;
            }
        }
        AppControlBean control = DatabaseUtil.getAppControlByPackage(packageName);
        // An app with no stored rule is allowed.
        if (control == null) {
            return 0;
        }
        AppControlBean.WeekRunTimeBean today = control.getWeekRunTime(week);
        // Status 2 blocks on any day. Otherwise only a schedule for today can block, either by the
        // hour or by today's use reaching the allowance.
        if (control.getStatus() == 2 || today != null && (!isWithin(time, today.getStaringTime(), today.getEndTime())
                || usedToday(control, packageName, now) >= today.getDurationMillis())) {
            return 3;
        }
        return 0;
    }

    /**
     * Today's use that the allowance counts: every app of the app's category, or the app's own
     * record for an app in no category.
     */
    private static long usedToday(AppControlBean control, String packageName, long now) {
        // Apps in a category share one allowance. For example, 20 and 25 minutes in two apps of
        // one category reach a 45-minute allowance.
        if (AppControlBean.CONSTANT_OTHER_TYPE.equals(control.getType())) {
            return DatabaseUtil.getAppRunRecordByPackage(packageName, now).getUseTotalTime();
        }
        long used = 0;
        for (AppRecordBean record : DatabaseUtil.getAppRunRecordsByType(control.getType(), now)) {
            used += record.getUseTotalTime();
        }
        return used;
    }

    private static boolean isWithin(String time, String start, String end) {
        // Both ends are included, so "12:00" lies within "08:00" to "12:00".
        return start.compareTo(time) <= 0 && time.compareTo(end) <= 0;
    }

    @Override
    public void onInterrupt() {
    }
}
