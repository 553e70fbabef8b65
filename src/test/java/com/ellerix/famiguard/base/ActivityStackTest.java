package com.ellerix.famiguard.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    @Test
    public void finishPreviousActivitiesKeepsOnlyTheTopOne() {
        // The activities are built but never created, so the stack holds only what is added by
        // hand below.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class);
        ActivityStack stack = ActivityStack.getInstance();
        stack.addCreatedActivity(first.get());
        stack.addCreatedActivity(second.get());
        stack.addResumedActivity(second.get());

        assertSame(second.get(), stack.getTopActivity());
        assertTrue(stack.hasResumedActivity());
        // Everything under the top activity is finished, and the top one stays.
        stack.finishPreviousActivities();
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());
        stack.removeResumedActivity(second.get());
        // Once the only resumed activity is removed, nothing counts as resumed.
        assertFalse(stack.hasResumedActivity());
    }
}
