/*
 * Fills PinCodeActivity's back icon, title, two PasswordView fields, submit button and PIN hint
 * text from a root view. Clicks on the back icon and the submit button go to the activity's
 * onViewClicked(View). All lookups happen once in the constructor. unbind nulls the activity's
 * fields, detaches both listeners, and throws if it is called again.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.PasswordView;

public class PinCodeActivity_ViewBinding implements Unbinder {
  private PinCodeActivity target;

  private View imBackView;

  private View btnSubmitView;

  /**
   * Only the back icon and submit button are looked up as plain Views and cached, because they
   * carry listeners; the other views are cast straight into the activity's fields.
   */
  @UiThread
  public PinCodeActivity_ViewBinding(final PinCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.ig_Back, "field 'imBack'", ImageView.class);
    imBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.topCodeView = Utils.findRequiredViewAsType(source, R.id.topCodeView, "field 'topCodeView'", PasswordView.class);
    target.bottomCodeView = Utils.findRequiredViewAsType(source, R.id.bottomCodeView, "field 'bottomCodeView'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAboutPin = Utils.findRequiredViewAsType(source, R.id.tv_aboutPin, "field 'tvAboutPin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second unbind fail at the check instead of
    // repeating the clearing.
    PinCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.tvTitle = null;
    target.topCodeView = null;
    target.bottomCodeView = null;
    target.btnSubmit = null;
    target.tvAboutPin = null;

    // The cached views let the listeners be removed even though the activity's own fields were
    // nulled above.
    imBackView.setOnClickListener(null);
    imBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
