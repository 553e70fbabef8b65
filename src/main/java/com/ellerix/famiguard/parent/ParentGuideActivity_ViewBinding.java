/*
 * Binds ParentGuideActivity's back icon and next button and forwards clicks on both to its
 * onViewClicked(View). unbind clears the two fields, detaches both listeners, and throws if called
 * again.
 */
package com.ellerix.famiguard.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class ParentGuideActivity_ViewBinding implements Unbinder {
  private ParentGuideActivity target;

  private View backButtonView;

  private View nextButtonView;

  /**
   * Runs on the main thread and throws IllegalStateException if either id is missing from source
   * or has the wrong view type.
   */
  @UiThread
  public ParentGuideActivity_ViewBinding(final ParentGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = view;
    // Debounced so that rapid taps reach the activity once, for example a double tap on next that
    // could otherwise start the connection screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Capturing and then nulling target makes repeat calls fail with IllegalStateException.
    ParentGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnNext = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
