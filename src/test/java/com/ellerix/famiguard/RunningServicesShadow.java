package com.ellerix.famiguard;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's running-services list as Android hands it, an ArrayList (the app casts it to one);
 * Robolectric's own shadow hands a CopyOnWriteArrayList.
 */
@Implements(ActivityManager.class)
public class RunningServicesShadow extends ShadowActivityManager {
    @Implementation
    @Override
    protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        // The copy into an ArrayList lets the app's cast to ArrayList succeed.
        return new ArrayList<>(super.getRunningServices(maxNum));
    }
}
