package com.ellerix.famiguard.parent.app_blocker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CheckedRadioButton;
import com.ellerix.famiguard.views.TitleBar;

/**
 * Binds the views of a SelectAppsActivity and routes select-all and Done to onViewClicked(View).
 */
public class SelectAppsActivity_ViewBinding implements Unbinder {
  private SelectAppsActivity target;

  private View viewRbSelectAll;

  private View viewBtnConfirm;

  /**
   * All views are required; a layout missing rb_select_all or btn_confirm throws while binding.
   */
  @UiThread
  public SelectAppsActivity_ViewBinding(final SelectAppsActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvApps = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'rvApps'", RecyclerView.class);
    // rb_select_all is both a field and a click source. Both clicks reach onViewClicked(View),
    // which switches on the id.
    view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'rbSelectAll' and method 'onViewClicked'");
    target.rbSelectAll = Utils.castView(view, R.id.rb_select_all, "field 'rbSelectAll'", CheckedRadioButton.class);
    viewRbSelectAll = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_confirm has no field on the activity; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAppsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvApps = null;
    target.rbSelectAll = null;

    // Removing the listeners drops their hold on the activity.
    viewRbSelectAll.setOnClickListener(null);
    viewRbSelectAll = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
