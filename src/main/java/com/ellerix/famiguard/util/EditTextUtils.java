package com.ellerix.famiguard.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * Same as hideSoftInput, with the activity as the context.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        hideSoftInput(activity, editText);
    }

    /**
     * True when the soft keyboard is serving this view.
     */
    public static boolean isSoftInputActive(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing InputMethodManager counts as not active.
        return imm != null && imm.isActive(view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
