package com.ellerix.famiguard.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellerix.famiguard.R;

/**
 * Message dialogs. showDialog has one OK button; showConfirmDialog adds Cancel, which only
 * closes the dialog.
 */
public class DialogUtils {

    public interface ConfirmCallback {
        /**
         * Runs on OK. Returning false closes the dialog; true keeps it open.
         */
        boolean sure();
    }

    public static Dialog showDialog(Activity activity, String message, ConfirmCallback callback) {
        return show(activity, message, false, callback);
    }

    public static Dialog showDialog(Activity activity, int messageRes, ConfirmCallback callback) {
        return show(activity, activity.getString(messageRes), false, callback);
    }

    public static Dialog showConfirmDialog(Activity activity, int messageRes, ConfirmCallback callback) {
        return show(activity, activity.getString(messageRes), true, callback);
    }

    /**
     * Builds and shows the dialog, then returns it so the caller can dismiss it later.
     */
    private static Dialog show(Activity activity, String message, boolean withCancel, final ConfirmCallback callback) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_util_message);
        ((TextView) dialog.findViewById(R.id.tv_util_message)).setText(message);
        // Without withCancel, Cancel gets no listener and keeps the visibility the layout gives
        // it.
        View cancel = dialog.findViewById(R.id.btn_util_cancel);
        if (withCancel) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.findViewById(R.id.btn_util_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, OK just closes the dialog.
                if (callback == null || !callback.sure()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
