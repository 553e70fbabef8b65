package com.ellerix.famiguard.parent;

import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseDashBoardActivity_ViewBinding;

/**
 * Binds the two views declared by DashBoardActivity after the base class binds its own.
 */
public class DashBoardActivity_ViewBinding extends BaseDashBoardActivity_ViewBinding {
    private DashBoardActivity target;

    @UiThread
    public DashBoardActivity_ViewBinding(DashBoardActivity target, View source) {
        super(target, source);
        this.target = target;
        target.bottomNavContent = Utils.findRequiredViewAsType(source, R.id.bottom_nav_content, "field 'bottomNavContent'", FrameLayout.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        DashBoardActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.bottomNavContent = null;
        target.navigation = null;

        super.unbind();
    }
}
