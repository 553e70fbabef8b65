/*
 * Fills LoginActivity's email and password fields, login button, forget-password and sign-up texts
 * and two eye icons from a root view, and sends clicks on those last five views to the activity's
 * one onViewClicked(View). The constructor does every lookup at once, and the Utils calls throw if
 * a required id is missing or has the wrong type. unbind undoes it by nulling the activity's
 * fields and detaching each listener. A binding can be unbound only once.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Kept apart from target.btnLogin so unbind can still reach the view and detach its listener
   * after the activity's field has been nulled; the other cached views below serve the same
   * purpose.
   */
  private View btnLoginView;

  private View rbForgetPwdView;

  private View rbSignUpView;

  private View imageEyePressedView;

  private View imageEyeNamalView;

  /**
   * Each clickable view is found once as a plain View, cast into the activity's typed field, and
   * cached here. Its DebouncingOnClickListener drops a click that closely follows one it has just
   * passed on.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.et_userEmail, "field 'etUserEmail'", EditText.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_userPwd, "field 'etUserPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_forgetPwd, "field 'rbForgetPwd' and method 'onViewClicked'");
    target.rbForgetPwd = Utils.castView(view, R.id.rb_forgetPwd, "field 'rbForgetPwd'", TextView.class);
    rbForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_signUp, "field 'rbSignUp' and method 'onViewClicked'");
    target.rbSignUp = Utils.castView(view, R.id.rb_signUp, "field 'rbSignUp'", TextView.class);
    rbSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_eye_pressed, "field 'imageEyePressed' and method 'onViewClicked'");
    target.imageEyePressed = Utils.castView(view, R.id.image_eye_pressed, "field 'imageEyePressed'", ImageView.class);
    imageEyePressedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_eye_namal, "field 'imageEyeNamal' and method 'onViewClicked'");
    target.imageEyeNamal = Utils.castView(view, R.id.image_eye_namal, "field 'imageEyeNamal'", ImageView.class);
    imageEyeNamalView = view;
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
    // Reading target and then nulling it before any other work means a second unbind fails at the
    // check below instead of clearing fields twice.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserEmail = null;
    target.etUserPwd = null;
    target.btnLogin = null;
    target.rbForgetPwd = null;
    target.rbSignUp = null;
    target.imageEyePressed = null;
    target.imageEyeNamal = null;

    // After this step the cached views no longer hold listeners that refer to the activity, and
    // the binding drops its own references to them.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    rbForgetPwdView.setOnClickListener(null);
    rbForgetPwdView = null;
    rbSignUpView.setOnClickListener(null);
    rbSignUpView = null;
    imageEyePressedView.setOnClickListener(null);
    imageEyePressedView = null;
    imageEyeNamalView.setOnClickListener(null);
    imageEyeNamalView = null;
  }
}
