/*
 * Fills the tv_title, iv_block and tv_block_message fields of InterceptionAppActivity from the
 * same layout ids that InterceptionAppActivity2 uses, and nulls them on unbind. Each lookup is
 * required, so a layout that lacks one of these ids, or holds a view of another type there, fails
 * at bind time.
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

public class InterceptionAppActivity_ViewBinding implements Unbinder {
  private InterceptionAppActivity target;

  @UiThread
  public InterceptionAppActivity_ViewBinding(InterceptionAppActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AppCompatTextView.class);
    target.iv_block = Utils.findRequiredViewAsType(source, R.id.iv_block, "field 'iv_block'", AppCompatImageView.class);
    target.tv_block_message = Utils.findRequiredViewAsType(source, R.id.tv_block_message, "field 'tv_block_message'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptionAppActivity target = this.target;
    // Clearing target first makes any later unbind on this object throw instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_block = null;
    target.tv_block_message = null;
  }
}
