/*
 * Binds the app blocker editor screen: it finds the views in a root view, writes them into an
 * AppBlockerEditorActivity's fields and attaches click handlers to seven of them. Six handlers
 * pass the clicked view to onViewClicked(View); the one on rl_add calls the no-argument
 * onViewClicked() instead. The screen holds a name field, seven weekday check boxes and three time
 * rows (start, end, allow), each pairing a label, a clickable row, a ScreenTimeWheelView and an
 * ExpandableLayout. Construction must finish before any field is used, and unbind reverses it
 * once, clearing fields and then detaching listeners.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.views.ScreenTimeWheelView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AppBlockerEditorActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on it.
   */
  private AppBlockerEditorActivity target;

  /**
   * Each view* field keeps a clickable view so unbind can remove its listener; ig_Right has no
   * such field because it is bound here without a click handler.
   */
  private View viewIgBack;

  private View viewRlStart;

  private View viewRlEnd;

  private View viewRlAllow;

  private View viewSaveBtn;

  private View viewRlAdd;

  private View viewImZhedie;

  /**
   * All lookups happen eagerly on the UI thread; an id missing from source, or bound to a view of
   * another type, throws IllegalStateException with the quoted description and leaves target
   * partly filled.
   */
  @UiThread
  public AppBlockerEditorActivity_ViewBinding(final AppBlockerEditorActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ig_Back, "field 'igBack' and method 'onViewClicked'");
    target.igBack = Utils.castView(view, R.id.ig_Back, "field 'igBack'", ImageView.class);
    viewIgBack = view;
    // The debouncing wrapper ignores a second click that arrives before the first has been
    // handled, so a quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Unlike the list screen binding, ig_Right is only stored here; tapping it triggers nothing
    // through this binding.
    target.igRight = Utils.findRequiredViewAsType(source, R.id.ig_Right, "field 'igRight'", ImageView.class);
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", LinearLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", EditText.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.ryAdd = Utils.findRequiredViewAsType(source, R.id.ryAdd, "field 'ryAdd'", RecyclerView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The seven day boxes are bound one by one from Sunday to Saturday; the activity reads their
    // checked state, and nothing here sets it.
    target.cbSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'cbSun'", CheckBox.class);
    target.cbMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'cbMon'", CheckBox.class);
    target.cbTue = Utils.findRequiredViewAsType(source, R.id.cb_tue, "field 'cbTue'", CheckBox.class);
    target.cbWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'cbWed'", CheckBox.class);
    target.cbThu = Utils.findRequiredViewAsType(source, R.id.cb_thu, "field 'cbThu'", CheckBox.class);
    target.cbFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'cbFri'", CheckBox.class);
    target.cbSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'cbSat'", CheckBox.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // Each of the three time rows is clickable; onViewClicked receives the row so it can tell
    // start, end and allow apart by id.
    view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    viewRlStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wheel and expandable layout for a row are bound right after it but get no listener here;
    // any expand or collapse on a row click is left to the activity.
    target.wheelviewStart = Utils.findRequiredViewAsType(source, R.id.wheelview_start, "field 'wheelviewStart'", ScreenTimeWheelView.class);
    target.expandableLayoutStart = Utils.findRequiredViewAsType(source, R.id.expandable_layout_start, "field 'expandableLayoutStart'", ExpandableLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
    target.rlEnd = Utils.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    viewRlEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wheelviewEnd = Utils.findRequiredViewAsType(source, R.id.wheelview_end, "field 'wheelviewEnd'", ScreenTimeWheelView.class);
    target.expandableLayoutEnd = Utils.findRequiredViewAsType(source, R.id.expandable_layout_end, "field 'expandableLayoutEnd'", ExpandableLayout.class);
    target.tvAllowTime = Utils.findRequiredViewAsType(source, R.id.tv_allow_time, "field 'tvAllowTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_allow, "field 'rlAllow' and method 'onViewClicked'");
    target.rlAllow = Utils.castView(view, R.id.rl_allow, "field 'rlAllow'", RelativeLayout.class);
    viewRlAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wheelviewAllow = Utils.findRequiredViewAsType(source, R.id.wheelview_allow, "field 'wheelviewAllow'", ScreenTimeWheelView.class);
    target.expandableLayoutAllow = Utils.findRequiredViewAsType(source, R.id.expandable_layout_allow, "field 'expandableLayoutAllow'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", ConstraintLayout.class);
    target.lin_blocker = Utils.findRequiredViewAsType(source, R.id.lin_blocker, "field 'lin_blocker'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'onViewClicked'");
    target.rl_add = Utils.castView(view, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    viewRlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler calls the no-argument overload, so that method runs without receiving the
        // view; it is the only click in this binding that does not go through onViewClicked(View).
        target.onViewClicked();
      }
    });
    // The last clickable view bound; like the others except rl_add, it shares onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.im_zhedie, "field 'imZhedie' and method 'onViewClicked'");
    target.imZhedie = Utils.castView(view, R.id.im_zhedie, "field 'imZhedie'", ImageView.class);
    viewImZhedie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fields first so the activity drops its view references, then removes listeners so
   * the views drop the activity that each anonymous listener captures.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppBlockerEditorActivity target = this.target;
    // Detects a repeat call, since the next line clears this.target before any other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igBack = null;
    target.tvBack = null;
    target.igRight = null;
    target.llTopLayout = null;
    target.titleName = null;
    target.imAdd = null;
    target.ryAdd = null;
    target.tvSave = null;
    target.tvCancel = null;
    target.cbSun = null;
    target.cbMon = null;
    target.cbTue = null;
    target.cbWed = null;
    target.cbThu = null;
    target.cbFri = null;
    target.cbSat = null;
    target.linearLayout = null;
    target.tvStartTime = null;
    target.rlStart = null;
    target.wheelviewStart = null;
    target.expandableLayoutStart = null;
    target.tvEndTime = null;
    target.rlEnd = null;
    target.wheelviewEnd = null;
    target.expandableLayoutEnd = null;
    target.tvAllowTime = null;
    target.rlAllow = null;
    target.wheelviewAllow = null;
    target.expandableLayoutAllow = null;
    target.saveBtn = null;
    target.cl_layout = null;
    target.lin_blocker = null;
    target.rl_add = null;
    target.imZhedie = null;

    // Each stored view is non-null here, because a finished constructor set all seven; listeners
    // are detached in the order the views were bound.
    viewIgBack.setOnClickListener(null);
    viewIgBack = null;
    viewRlStart.setOnClickListener(null);
    viewRlStart = null;
    viewRlEnd.setOnClickListener(null);
    viewRlEnd = null;
    viewRlAllow.setOnClickListener(null);
    viewRlAllow = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
    viewImZhedie.setOnClickListener(null);
    viewImZhedie = null;
  }
}
