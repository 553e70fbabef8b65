/*
 * Ties ScreenTimeActivity's annotated fields to the views found by id under the given root, and
 * sends clicks on the pause switch, add icon, select-all button and delete button to
 * onViewClicked. The constructor fails through Utils when a required view is missing or has the
 * wrong type. It keeps the four clicked views so unbind can detach their listeners. unbind nulls
 * every bound field and may run only once.
 */
package com.ellerix.famiguard.parent.screentime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.TitleBar;

public class ScreenTimeActivity_ViewBinding implements Unbinder {
    private ScreenTimeActivity target;

    /**
     * Held only so unbind can remove the click listeners from these views.
     */
    private View viewSwPause;
    private View viewIvAddTime;
    private View viewRbSelectAll;
    private View viewBtnDelete;

    @UiThread
    public ScreenTimeActivity_ViewBinding(final ScreenTimeActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        // Looked up once as a plain View so the same instance gets both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.sw_pause, "field 'swPause' and method 'onViewClicked'");
        target.swPause = Utils.castView(view, R.id.sw_pause, "field 'swPause'", Switch.class);
        viewSwPause = view;
        // The debouncing listener drops clicks arriving too soon after the last one, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_time, "field 'ivAddTime' and method 'onViewClicked'");
        target.ivAddTime = Utils.castView(view, R.id.iv_add_time, "field 'ivAddTime'", ImageView.class);
        viewIvAddTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'rbSelectAll' and method 'onViewClicked'");
        target.rbSelectAll = Utils.castView(view, R.id.rb_select_all, "field 'rbSelectAll'", AppCompatRadioButton.class);
        viewRbSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cvDeleteLayout = Utils.findRequiredViewAsType(source, R.id.cv_delete_layout, "field 'cvDeleteLayout'", CardView.class);
        target.rvScreenTimeList = Utils.findRequiredViewAsType(source, R.id.rv_screen_time_list, "field 'rvScreenTimeList'", RecyclerView.class);
        target.vPause = Utils.findRequiredView(source, R.id.v_pause, "field 'vPause'");
        target.vPauseNow = Utils.findRequiredView(source, R.id.v_pause_now, "field 'vPauseNow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenTimeActivity target = this.target;
        // A second unbind throws, since the target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer holds the activity.
        this.target = null;

        target.titlebar = null;
        target.swPause = null;
        target.ivAddTime = null;
        target.rbSelectAll = null;
        target.btnDelete = null;
        target.cvDeleteLayout = null;
        target.rvScreenTimeList = null;
        target.vPause = null;
        target.vPauseNow = null;

        // Each listener is detached before the view reference is dropped, so the views stop
        // calling into the activity.
        viewSwPause.setOnClickListener(null);
        viewSwPause = null;
        viewIvAddTime.setOnClickListener(null);
        viewIvAddTime = null;
        viewRbSelectAll.setOnClickListener(null);
        viewRbSelectAll = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
