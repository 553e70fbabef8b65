/*
 * Wires the views of SendEmailSuccessActivity's layout into the activity's fields and routes
 * back-button clicks to onViewClicked. The constructor looks up every view by id, and unbind later
 * clears those fields and the click listener. This two-step lifecycle must run in order.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class SendEmailSuccessActivity_ViewBinding implements Unbinder {
  private SendEmailSuccessActivity target;

  private View backView;

  @UiThread
  public SendEmailSuccessActivity_ViewBinding(final SendEmailSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout change that drops
    // ig_Back fails at bind time, not on click.
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a second click arriving in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.igRight = Utils.findRequiredViewAsType(source, R.id.ig_Right, "field 'igRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.forgetIm = Utils.findRequiredViewAsType(source, R.id.forget_im, "field 'forgetIm'", ImageView.class);
    target.forgetTitle = Utils.findRequiredViewAsType(source, R.id.forget_title, "field 'forgetTitle'", TextView.class);
    target.forgetTv = Utils.findRequiredViewAsType(source, R.id.forget_tv, "field 'forgetTv'", ImageView.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendEmailSuccessActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.toolbar = null;
    target.llTopLayout = null;
    target.forgetIm = null;
    target.forgetTitle = null;
    target.forgetTv = null;
    target.titleTop = null;

    // Removing the listener drops the view's reference to the anonymous class that holds the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
