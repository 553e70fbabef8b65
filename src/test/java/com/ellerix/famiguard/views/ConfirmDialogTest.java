package com.ellerix.famiguard.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ellerix.famiguard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialog hands each of its buttons to the caller's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    @Test
    public void confirmAndCancelReachTheListener() {
        // A dialog needs an Activity to show in; a bare one is enough.
        ConfirmDialog dialog = new ConfirmDialog(Robolectric.setupActivity(Activity.class));
        final List<String> calls = new ArrayList<>();
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Clicks go straight to the dialog's views, and the list records which listener method
        // ran.
        dialog.findViewById(R.id.view_confirm_ok).performClick();
        assertEquals("[confirm]", calls.toString());
        dialog.findViewById(R.id.view_confirm_cancel).performClick();
        // Confirming does not stop a later cancel from reaching the listener; each button calls
        // only its own method, once.
        assertEquals("[confirm, cancel]", calls.toString());
    }
}
