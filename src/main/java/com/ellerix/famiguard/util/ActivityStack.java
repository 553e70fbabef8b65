package com.ellerix.famiguard.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens built on BasActivity, in creation order. Kept apart from base.ActivityStack, which
 * ActivityTracker fills for every activity; joining them would list each screen twice.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
