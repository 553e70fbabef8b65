/*
 * Connects ForgetActivity's view fields to the inflated layout and sends taps on the send button
 * to onViewClicked through a debouncing listener. It is built once with the activity and its root
 * view. unbind nulls those fields, detaches the listener, and throws if it is called a second
 * time.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * Kept so unbind can remove the listener from the same button it was set on.
   */
  private View viewSend;

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from the layout or the view is of
    // a different type.
    target.igBack = Utils.findRequiredViewAsType(source, R.id.ig_Back, "field 'igBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    viewSend = view;
    // The library listener ignores a click that follows another too closely. onViewClicked then
    // applies its own ClickDebouncer check as well.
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
    ForgetActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here and does not touch the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.llTopLayout = null;
    target.etEmail = null;
    target.btnSend = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
