/*
 * Lists installed apps with icon and name and, when editable, a check box to select them. Three
 * static lists of ids, names and icons run parallel to the items: index i holds app i's values
 * when its category_app_status is 1, and 0 or "" otherwise. setItems builds them, each bind
 * re-syncs that row's slot from the status, taps flip the status between 1 and 2, and
 * checkAll/uncheckAll rewrite all three together. Callers read the selection through the static
 * getters, which return the live lists.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.InstallAppBlockerBean;
import com.ellerix.famiguard.parent.app_blocker.InstalledAppsView;
import com.ellerix.famiguard.parent.app_blocker.SelectAppsActivity;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.util.ImageLoader;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;
import java.util.List;

public class InstallAppAdapter extends ClickableListAdapter implements InstalledAppsView {
    private Context context;
    private boolean editable;
    /**
     * Static, so each new adapter replaces them and the getters report the latest instance's
     * selection.
     */
    private static List<Integer> selectedIds;
    private static List<String> selectedNames;
    private static List<String> selectedIcons;

    SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public InstallAppAdapter(Context context, boolean editable) {
        super(context, R.layout.item_select);
        this.context = context;
        this.editable = editable;
        // When editable, the context must be a SelectAppsActivity, since the cast registers this
        // adapter for select-all and throws otherwise; read-only adapters skip it.
        if (editable)
            ((SelectAppsActivity) this.context).setSelectAllView(this);
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        selectedIcons = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    public InstallAppViewHolder newViewHolder(View itemView, int viewType) {
        return new InstallAppViewHolder(itemView);
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        selectedIds.clear();
        selectedNames.clear();
        selectedIcons.clear();
        // Example: items A (id 5, status 1) and B (status 2) give ids [5, 0], names [A's name, ""]
        // and icons [A's icon, ""].
        for (int i = 0; i < items.size(); i++) {
            if (((InstallAppBlockerBean.DataBean) items.get(i)).getCategory_app_status() == 1) {
                selectedIds.add(((InstallAppBlockerBean.DataBean) items.get(i)).getId());
                selectedNames.add(((InstallAppBlockerBean.DataBean) items.get(i)).getApp_name());
                selectedIcons.add(((InstallAppBlockerBean.DataBean) items.get(i)).getM_icon());
            } else {
                selectedIds.add(0);
                selectedNames.add("");
                selectedIcons.add("");
            }
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position, List items) {
        bindItem((InstallAppViewHolder) holder, (InstallAppBlockerBean.DataBean) item, position, items);
    }

    public void bindItem(final InstallAppViewHolder holder, final InstallAppBlockerBean.DataBean item, final int position, final List<InstallAppBlockerBean.DataBean> list) {
        ImageLoader.loadImage(context, item.getM_icon(), holder.icon);
        holder.nameText.setText(item.getApp_name());
        if (editable) {
            // Set from the check flag first, but the status check just below decides the final
            // tick.
            holder.checkBox.setChecked(list.get(position).isCheck());
            // Status 1 marks the app as selected
            if (item.getCategory_app_status() == 1) {
                holder.checkBox.setChecked(true);
                selectedIds.set(position, item.getId());
                selectedNames.set(position, item.getApp_name());
                selectedIcons.set(position, item.getM_icon());
            } else {
                holder.checkBox.setChecked(false);
                selectedIds.set(position, 0);
                selectedNames.set(position, "");
                selectedIcons.set(position, "");
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is judged by the status at tap time, not the check flag. Ticking
                    // sets status 1 and stores the app's values at this index, unticking sets
                    // status 2 and blanks them, then the listener gets the whole list; it must be
                    // set before any tap.
                    boolean select=list.get(position).getCategory_app_status() == 1;
                    if (select) {
                        list.get(position).setCheck(false);
                        list.get(position).setCategory_app_status(2);
                        selectedIds.set(position,0);
                        selectedNames.set(position,"");
                        selectedIcons.set(position,"");
                        listener.onItemsUnchecked(list);
                    } else {
                        list.get(position).setCheck(true);
                        list.get(position).setCategory_app_status(1);
                        selectedIds.set(position,item.getId());
                        selectedNames.set(position,item.getApp_name());
                        selectedIcons.set(position,item.getM_icon());
                        listener.onItemsChecked(list);
                    }
                }
            });
        } else {
            // Read-only rows hide the check box, though setItems still fills the selection lists.
            holder.checkBox.setVisibility(View.GONE);
        }
    }
    public static List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public static List<String> getSelectedNames() {
        return selectedNames;
    }

    public static List<String> getSelectedIcons() {
        return selectedIcons;
    }

    /**
     * Gives every app status 1 and rebuilds all three lists in item order so indexes keep matching
     * rows; an empty list leaves them empty and skips the refresh.
     */
    @Override
    public void checkAll(List<InstallAppBlockerBean.DataBean> appList) {
        selectedIds.clear();
        selectedNames.clear();
        selectedIcons.clear();
        if (appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                appList.get(i).setCheck(true);
                appList.get(i).setCategory_app_status(1);
                selectedIds.add(appList.get(i).getId());
                selectedNames.add(appList.get(i).getApp_name());
                selectedIcons.add(appList.get(i).getM_icon());
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Mirror of checkAll with status 2 and the 0 and "" placeholders.
     */
    @Override
    public void uncheckAll(List<InstallAppBlockerBean.DataBean> appList) {
        selectedIds.clear();
        selectedNames.clear();
        selectedIcons.clear();
        if (appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                appList.get(i).setCategory_app_status(2);
                appList.get(i).setCheck(false);
                selectedIds.add(0);
                selectedNames.add("");
                selectedIcons.add("");
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    public class InstallAppViewHolder extends BaseViewHolder {
        CheckedRadioButton checkBox;
        TextView nameText;
        ImageView icon;

        public InstallAppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.select_im);
            nameText = view.findViewById(R.id.select_name);
            checkBox = view.findViewById(R.id.select_checkBox);
        }
    }
}
