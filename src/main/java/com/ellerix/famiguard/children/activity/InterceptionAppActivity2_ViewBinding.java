/*
 * Binds the three views of InterceptionAppActivity2's layout to its fields and clears them again.
 * The constructor looks up tv_title, iv_block and tv_block_message by id and casts each to its
 * declared type. unbind sets the fields to null and works once per binding.
 */
package com.ellerix.famiguard.children.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class InterceptionAppActivity2_ViewBinding implements Unbinder {
  private InterceptionAppActivity2 target;

  @UiThread
  public InterceptionAppActivity2_ViewBinding(InterceptionAppActivity2 target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.iv_block = Utils.findRequiredViewAsType(source, R.id.iv_block, "field 'iv_block'", AppCompatImageView.class);
    target.tv_block_message = Utils.findRequiredViewAsType(source, R.id.tv_block_message, "field 'tv_block_message'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptionAppActivity2 target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_block = null;
    target.tv_block_message = null;
  }
}
