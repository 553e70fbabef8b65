package com.ellerix.famiguard.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

/**
 * Binder for the two views; unbind may be called once, and a second call throws.
 */
public class BaseDashBoardActivity_ViewBinding implements Unbinder {
  private BaseDashBoardActivity target;

  @UiThread
  public BaseDashBoardActivity_ViewBinding(BaseDashBoardActivity target, View source) {
    this.target = target;

    target.bottomNavContent = Utils.findRequiredViewAsType(source, R.id.bottom_nav_content, "field 'bottomNavContent'", FrameLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDashBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavContent = null;
    target.navigation = null;
  }
}
