/*
 * Wires AgreementActivity's annotated fields to views found under the given source view and routes
 * clicks on the back, agree and disagree views to onViewClicked through debouncing listeners. The
 * three clickable views are also kept here so that unbind can detach their listeners. unbind nulls
 * the target's fields and can run only once per binding.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View igBackView;
  private View btnAgreeView;
  private View btnDisagreeView;

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no view with this id,
    // so a missing id shows up as soon as the binding is created.
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'ig_Back' and method 'onViewClicked'");
    target.ig_Back = Utils.castView(view, R.id.ig_Back, "field 'ig_Back'", ImageView.class);
    igBackView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the header layout take no clicks, so no reference to them is kept for unbind.
    target.tvTitele = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvTitele'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAgree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btnAgree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDisagree, "field 'btnDisagree' and method 'onViewClicked'");
    target.btnDisagree = Utils.castView(view, R.id.btnDisagree, "field 'btnDisagree'", Button.class);
    btnDisagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'll_top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ig_Back = null;
    target.tvTitele = null;
    target.btnAgree = null;
    target.btnDisagree = null;
    target.ll_top = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    igBackView.setOnClickListener(null);
    igBackView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
    btnDisagreeView.setOnClickListener(null);
    btnDisagreeView = null;
  }
}
