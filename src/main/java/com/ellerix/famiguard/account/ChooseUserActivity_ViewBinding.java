/*
 * Binds ChooseUserActivity's kid and parent image fields from the source view, failing if either
 * id is missing, and nulls them on unbind.
 */
package com.ellerix.famiguard.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class ChooseUserActivity_ViewBinding implements Unbinder {
  private ChooseUserActivity target;

  @UiThread
  public ChooseUserActivity_ViewBinding(ChooseUserActivity target, View source) {
    this.target = target;

    target.ivKid = Utils.findRequiredViewAsType(source, R.id.iv_kid, "field 'ivKid'", ImageView.class);
    target.ivParent = Utils.findRequiredViewAsType(source, R.id.iv_parent, "field 'ivParent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUserActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivKid = null;
    target.ivParent = null;
  }
}
