package com.ellerix.famiguard.base;

import android.app.Activity;

import com.ellerix.famiguard.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack-like control of the maintained activity
 * The top and bottom ends are named differently and are not as stringent as
 * {@link android.app.Activity} and {@link java.util.Stack}
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private List<Activity> resumedActivities = new ArrayList<>();

    private List<Activity> createdActivities = new ArrayList<>();


    private ActivityStack() {
        // hide the constructor
    }

    /**
     * Returns a singleton {@link ActivityStack}.
     * <p>
     * This is a utility function to get the activity stack for the application.
     * </p>
     *
     * @return a {@link ActivityStack}.
     */
    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a reference of activity which is created,then the activity is created,i.e. onActivityCreated is called.
     *
     * @param activity The activity will be added.
     */
    public void addCreatedActivity(Activity activity) {
        createdActivities.add(activity);
    }

    /**
     * Removes the reference of activity that is destroyed, i.e. onActivityDestroyed is called.
     *
     * @param activity The activity will be removed.
     */
    public void removeCreatedActivity(Activity activity) {
        // Removes only the first matching entry.
        createdActivities.remove(activity);
    }

    /**
     * Keeps a reference of activity which is resumed,then the activity is resumed,i.e. onActivityResumed is called.
     *
     * @param activity The activity will be added.
     */
    public void addResumedActivity(Activity activity) {
        resumedActivities.add(activity);
    }

    /**
     * Removes the reference of activity that is paused, i.e. onActivityPaused is called.
     *
     * @param activity The activity will be removed.
     */
    public void removeResumedActivity(Activity activity) {
        resumedActivities.remove(activity);
    }

    /**
     * True when any activity is between resume and pause.
     */
    public boolean hasResumedActivity() {
        return !CollectionUtils.isNullOrEmpty(resumedActivities);
    }

    /**
     * Finishes every created activity except the topmost one.
     */
    public void finishPreviousActivities() {
        // Starts at size-2 so the last created activity stays; with one or zero entries the loop
        // does nothing.
        for (int i = createdActivities.size() - 2; i >= 0; i--) {
            createdActivities.get(i).finish();
        }
    }

    /**
     * Last created entry, or null when the list is empty.
     */
    public Activity getTopActivity(){
        if(createdActivities != null && createdActivities.size() > 0){
            return createdActivities.get(createdActivities.size() - 1);
        }
        return null;
    }



}
