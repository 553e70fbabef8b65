/*
 * Binds the activity's title bar, radius seek bar, search field and Next button from the inflated
 * view. Next clicks go to onViewClicked through a debouncing click listener. Each lookup fails
 * with the quoted field description when its id is missing or the view has the wrong type. unbind
 * clears the fields and the listener and can run only once.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.BubbleSeekBar;
import com.ellerix.famiguard.views.TitleBar;

public class SetGeofencePage1Activity_ViewBinding implements Unbinder {
    private SetGeofencePage1Activity target;

    private View btnNextView;

    @UiThread
    public SetGeofencePage1Activity_ViewBinding(final SetGeofencePage1Activity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.sbRadius = Utils.findRequiredViewAsType(source, R.id.sb_radius, "field 'sbRadius'", BubbleSeekBar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        // Kept so unbind can still remove the click listener after the target's button field is
        // cleared.
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetGeofencePage1Activity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.sbRadius = null;
        target.etSearch = null;
        target.btnNext = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
