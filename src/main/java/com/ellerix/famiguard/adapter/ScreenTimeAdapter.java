/*
 * Lists screen-time schedules, each row showing its time span, its weekdays and an enable switch.
 * An edit mode replaces the switch in every row with a checkbox for multi-delete. The selection
 * lives in selectedItems, which row taps, toggleSelectAll, getSelectedIds and deleteSelected all
 * share. allSelected mirrors whether every row is picked, and OnSelectionListener hears both
 * switch changes and select-all changes. Switch taps by FamiGuard-type accounts are undone and
 * routed to OnLockToggleListener instead. Both listeners are called directly, so they need to be
 * set before rows are tapped or edit mode is turned off.
 */
package com.ellerix.famiguard.adapter;

import android.view.View;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.util.LanguageUtils;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;

public class ScreenTimeAdapter extends BaseRecyclerAdapter<ScreenTimeBean.DataBean.ScreenListBean> {
    /**
     * Items picked for deletion, in tap order. The list survives rebinds and is cleared when edit
     * mode ends.
     */
    ArrayList<ScreenTimeBean.DataBean.ScreenListBean> selectedItems = new ArrayList<>();
    OnSelectionListener selectionListener;
    OnLockToggleListener lockToggleListener;
    boolean editMode = false;
    boolean allSelected = false;

    public ScreenTimeAdapter() {
        super(R.layout.item_screen_time);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScreenTimeBean.DataBean.ScreenListBean item) {
        String msg = LanguageUtils.formatWeekdays(item.getWeeks());
        baseViewHolder
                .setText(R.id.tv_time, mContext.getString(R.string.item_screen_time_title, item.getStart_time(), item.getEnd_time()))
                .setText(R.id.tv_week, msg)
                .addOnClickListener(R.id.sw_isenable)
                .addOnClickListener(R.id.cl_item);

        CheckedRadioButton cb_delete = baseViewHolder.getView(R.id.cb_delete);
        Switch sw_isenable = baseViewHolder.getView(R.id.sw_isenable);
        View cl_item = baseViewHolder.getView(R.id.cl_item);

        // In edit mode the row body stops taking clicks, so a tap only works the delete checkbox.
        if (editMode) {
            cb_delete.setVisibility(View.VISIBLE);
            sw_isenable.setVisibility(View.GONE);
            cl_item.setClickable(false);
        } else {
            cb_delete.setVisibility(View.GONE);
            sw_isenable.setVisibility(View.VISIBLE);
            cl_item.setClickable(true);
        }

        sw_isenable.setChecked(item.getEnable() == 1);
        sw_isenable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch has already flipped when onClick runs, so for these accounts the new
                // state is undone (checked becomes unchecked and the reverse) and only the lock
                // listener is told. item.enable is left unchanged.
                if (UserSession.getInstance(BaseApplication.getAppContext()).isFamiguardUser()) {
                    if (sw_isenable.isChecked()) {
                        lockToggleListener.onLockToggle();
                        sw_isenable.setChecked(false);
                    } else {
                        lockToggleListener.onLockToggle();
                        sw_isenable.setChecked(true);
                    }
                } else {
                    // Otherwise the new switch state is stored on the item, 1 for on and 2 for
                    // off, before the listener receives it.
                    if (sw_isenable.isChecked()) {
                        item.setEnable(1);
                    } else {
                        item.setEnable(2);
                    }
                    selectionListener.onItemSwitched(item, sw_isenable.isChecked());

                }


            }
        });

        cb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_delete.isChecked()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }

                // Select-all is reported true once the picked count reaches the row count, for
                // example 3 of 3. Unchecking one of them reports false again.
                if (selectedItems.size() >= getData().size()) {
                    selectionListener.onSelectAllChanged(true);
                    allSelected = true;
                } else {
                    selectionListener.onSelectAllChanged(false);
                    allSelected = false;
                }
            }
        });
        // Rows are recycled, so the checkbox is cleared first and re-checked only if an item with
        // the same id is in selectedItems.
        cb_delete.setChecked(false);
        for (ScreenTimeBean.DataBean.ScreenListBean listBean : selectedItems) {
            if (listBean.getId() == item.getId()) {
                cb_delete.setChecked(true);
            }
        }

    }


    /**
     * Leaving edit mode drops the whole selection and reports select-all off, while entering it
     * keeps any selection. In both cases every row is rebound to swap the checkbox and the switch.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
        if (!enabled) {
            selectedItems.clear();
            selectionListener.onSelectAllChanged(false);
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Flips between nothing picked and every current row picked. The listener is not told here;
     * only allSelected changes.
     */
    public void toggleSelectAll() {
        if (allSelected) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            selectedItems.addAll(getData());
        }
        notifyDataSetChanged();
        allSelected = !allSelected;
    }

    /**
     * Items are removed from the data list before setEditMode(false) clears selectedItems, because
     * the reverse order would delete nothing. That setEditMode call also redraws the rows.
     */
    public void deleteSelected() {
        for (ScreenTimeBean.DataBean.ScreenListBean item : selectedItems) {
            getData().remove(item);
        }

        setEditMode(false);
    }

    /**
     * Joins the picked ids with commas in pick order and drops the trailing comma. Ids 4 then 9
     * give "4,9", and no selection gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        for (ScreenTimeBean.DataBean.ScreenListBean item : selectedItems) {
            sb.append("" + item.getId()).append(",");
        }
        if (sb.toString().length() > 0) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }

        return sb.toString();
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(R.layout.layout_geofence_empty);
    }

    public void setSelectionListener(OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLockToggleListener(OnLockToggleListener lockToggleListener) {
        this.lockToggleListener = lockToggleListener;
    }

    public interface OnLockToggleListener {
        void onLockToggle();
    }

    public interface OnSelectionListener {
        void onItemSwitched(ScreenTimeBean.DataBean.ScreenListBean item, boolean checked);

        void onSelectAllChanged(boolean selected);
    }

}
