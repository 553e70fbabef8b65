/*
 * Attaches DeleteWebFilter's views to its fields by resource id and routes clicks on the back,
 * right, select-all and delete views to its onViewClicked. The constructor fills every bound
 * field. unbind undoes this once, nulling the fields and click listeners so the views no longer
 * reach the activity.
 */
package com.ellerix.famiguard.parent.webfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.CheckedRadioButton;

public class DeleteWebFilter_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private DeleteWebFilter target;

  /**
   * Kept so unbind can remove the click listener attached here.
   */
  private View igBackView;
  private View igRightView;
  private View tvDeleteAllView;
  private View btnDeleteView;

  /**
   * findRequiredView and findRequiredViewAsType throw an exception naming the field when the
   * layout lacks an id. Every id used here must therefore exist in the inflated layout with a
   * matching view type.
   */
  @UiThread
  public DeleteWebFilter_ViewBinding(final DeleteWebFilter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    igBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the view on;
    // onViewClicked then tells the four views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ig_Right, "field 'igRight' and method 'onViewClicked'");
    target.igRight = Utils.castView(view, R.id.ig_Right, "field 'igRight'", ImageView.class);
    igRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.tvBlocker = Utils.findRequiredViewAsType(source, R.id.tv_blocker, "field 'tvBlocker'", TextView.class);
    target.tvExceptions = Utils.findRequiredViewAsType(source, R.id.tv_Exceptions, "field 'tvExceptions'", TextView.class);
    target.rlBlView = Utils.findRequiredViewAsType(source, R.id.rl_bl_view, "field 'rlBlView'", RelativeLayout.class);
    target.rlExView = Utils.findRequiredViewAsType(source, R.id.rl_ex_view, "field 'rlExView'", RelativeLayout.class);
    // The RecyclerView is bound from main_fragment_layout, so in this layout that id must name a
    // RecyclerView or the cast throws.
    target.recyDeleter = Utils.findRequiredViewAsType(source, R.id.main_fragment_layout, "field 'recyDeleter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onViewClicked'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", CheckedRadioButton.class);
    tvDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
  }

  /**
   * Clears target first, so any later call throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeleteWebFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.toolbar = null;
    target.llTopLayout = null;
    target.tvBlocker = null;
    target.tvExceptions = null;
    target.rlBlView = null;
    target.rlExView = null;
    target.recyDeleter = null;
    target.tvDeleteAll = null;
    target.btnDelete = null;
    target.rlDelete = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    igBackView.setOnClickListener(null);
    igBackView = null;
    igRightView.setOnClickListener(null);
    igRightView = null;
    tvDeleteAllView.setOnClickListener(null);
    tvDeleteAllView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
