package com.ellerix.famiguard.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellerix.famiguard.R;

/**
 * Message dialog with a confirm and a cancel button. The buttons only call the listener; closing
 * the dialog is left to it. The views exist from construction, so the setters work before and
 * after show().
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.view_confirm_title);
        messageView = findViewById(R.id.view_confirm_message);
        positiveButton = findViewById(R.id.view_confirm_ok);
        negativeButton = findViewById(R.id.view_confirm_cancel);
        // With no listener set, both buttons do nothing, and only back can close the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
        // Setting a title always makes the title view visible. No method here hides it again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Leaves the confirm button alone, for notices.
     */
    public void hideCancelButton() {
        // GONE rather than INVISIBLE, so the cancel button takes up no space.
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * onCancel comes only from the cancel button. It is not called when the dialog is closed with
     * back.
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
