/*
 * Binds the fragment's recycler view and master-switch image by id into its fields when the view
 * is created. unbind nulls both and throws if the bindings were already cleared. No listeners are
 * attached here; the fragment sets the switch's click listener itself.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;

public class WebsiteBlockerFragment_ViewBinding implements Unbinder {
  private WebsiteBlockerFragment target;

  @UiThread
  public WebsiteBlockerFragment_ViewBinding(WebsiteBlockerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyview, "field 'mRecyclerView'", RecyclerView.class);
    target.allSwitch = Utils.findRequiredViewAsType(source, R.id.allSwitch, "field 'allSwitch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebsiteBlockerFragment target = this.target;
    // target is nulled on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.allSwitch = null;
  }
}
