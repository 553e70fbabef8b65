package com.ellerix.famiguard.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ellerix.famiguard.util.LogUtils;

/**
 * Mirrors activity lifecycle into ActivityStack: created and destroyed track existence, resumed
 * and paused track foreground.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.logDebug("onActivityCreated:" +  activity.getClass().getName());
        ActivityStack.getInstance().addCreatedActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.logInfo("onActivityResumed:" + activity.getClass().getName());
        // Added on every resume, removed on every pause, so the resumed list stays balanced only
        // if each resume has a matching pause.
        ActivityStack.getInstance().addResumedActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.logInfo("onActivityPaused:" + activity.getClass().getName());
        ActivityStack.getInstance().removeResumedActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.logDebug("onActivityStopped:"+ activity.getClass().getName());


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.logInfo("onActivityDestroyed:" + activity.getClass().getName());
        ActivityStack.getInstance().removeCreatedActivity(activity);

    }





}
