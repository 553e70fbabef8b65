/*
 * Connects KidCompletedActivity to its layout. The Done button fills btnDone and forwards clicks
 * to onViewClicked, and the progress ring fills circleProgressbar. unbind nulls both fields and
 * removes the click listener.
 */
package com.ellerix.famiguard.children.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CircleProgressBar;

public class KidCompletedActivity_ViewBinding implements Unbinder {
  private KidCompletedActivity target;

  /**
   * Kept only so that unbind can remove the listener set on the button.
   */
  private View viewSource;

  @UiThread
  public KidCompletedActivity_ViewBinding(final KidCompletedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewSource = view;
    // DebouncingOnClickListener ignores a click that comes right after another, which limits
    // double taps on Done.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidCompletedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.circleProgressbar = null;

    // Removing the listener means the button no longer holds a listener that refers to the
    // activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
