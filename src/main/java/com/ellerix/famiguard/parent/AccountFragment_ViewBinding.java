package com.ellerix.famiguard.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

/**
 * Binds the account tab's views and routes the renew, feedback and sign-out clicks to
 * onViewClicked(View).
 */
public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * These fields are kept only so unbind() can remove the click listeners; the fragment has no
   * fields for these views.
   */
  private View renewView;

  private View feedbackView;

  private View logoutView;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.tvAccountEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tvAccountEmail'", TextView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvExpireStatus = Utils.findRequiredViewAsType(source, R.id.tv_expire_status, "field 'tvExpireStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_renew, "method 'onViewClicked'");
    renewView = view;
    // Debouncing drops further taps until the main thread has handled the first, so a double tap
    // opens one screen or dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewRedDot = Utils.findRequiredView(source, R.id.view_red_dot, "field 'viewRedDot'");
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    logoutView = view;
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
    AccountFragment target = this.target;
    // A second unbind() is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are nulled so the fragment holds no views after its view is gone. That is why
    // AccountFragment checks tvChildName and viewRedDot for null.
    target.tvAccountEmail = null;
    target.tvChildName = null;
    target.tvExpireTime = null;
    target.tvExpireStatus = null;
    target.viewRedDot = null;

    renewView.setOnClickListener(null);
    renewView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
