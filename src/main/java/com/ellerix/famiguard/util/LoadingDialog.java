/*
 * Builds a centered loading dialog from the view_loading layout. Builder collects settings into a
 * private Params object whose defaults describe a cancelable bottom sheet that rises in. build
 * creates a Dialog with a fixed theme and applies those settings to its window.
 * createLoadingDialog overrides position, animation and cancel flags for the loading case.
 */
package com.ellerix.famiguard.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ellerix.famiguard.R;

public class LoadingDialog {


    public static Dialog createLoadingDialog(@NonNull Context context){
        return createLoadingDialog(context,true);
    }

    public static Dialog createLoadingDialog(@NonNull Context context,boolean cancelableOnTouchOutside) {
        View  view = LayoutInflater.from(context).inflate(R.layout.view_loading, null, false);
        // setCancelable is called twice and the later call wins, so cancelling by back press and
        // by outside touch both follow the given flag.
        return new Builder(context, view)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowAnimations(R.style.Animation_Center_Lucency)
                .setCanceledOnTouchOutside(cancelableOnTouchOutside)
                .setCancelable(cancelableOnTouchOutside)
                .build();
    }

    /**
     * No Builder method sets the padding fields, so they stay zero when apply copies them onto the
     * decor view.
     */
    private static final class Params {//Dialog参数

        private View view;
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int gravity = Gravity.BOTTOM;
        private @StyleRes int windowAnimations = R.style.Animation_Bottom_Rising;
    }

    public static class Builder {

        private Context context;
        private Params params;

        /**
         * The view becomes the dialog's content view, and a view can have only one parent, so each
         * view should go into a single built dialog.
         */
        public Builder(Context context, View view) {
            this.context = context;
            params = new Params();
            params.view = view;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }


        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setWindowAnimations(@StyleRes int windowAnimations) {
            params.windowAnimations = windowAnimations;
            return this;
        }

        public Dialog build() {
            // build always passes false, so the window fills the screen width while its height
            // wraps the content.
            return apply(new Dialog(context, R.style.Theme_Light_NoTitle_LoadDialog), false);
        }

        @SuppressWarnings("SameParameterValue")
        private Dialog apply(Dialog dialog, boolean isMatchParent) {
            @SuppressWarnings({"ConstantConditions"}) Window w = dialog.getWindow();
            @SuppressWarnings({"ConstantConditions"}) View decorView = w.getDecorView();
            // Zero padding lets the content reach the window edges instead of keeping the decor
            // view's own padding.
            decorView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
            WindowManager.LayoutParams layoutParams = w.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = isMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            w.setAttributes(layoutParams);
            w.setGravity(params.gravity);
            w.setWindowAnimations(params.windowAnimations);
            dialog.setContentView(params.view);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            // Set after canceledOnTouchOutside, which would otherwise make the dialog cancelable again.
            dialog.setCancelable(params.cancelable);
            return dialog;
        }
    }


}
