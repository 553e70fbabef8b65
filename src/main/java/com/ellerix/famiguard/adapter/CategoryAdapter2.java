/*
 * Shows app-blocker categories as rows with an on/off switch and a selection check box, and keeps
 * a shared list of selected category ids. setItems fills selectedIds with one 0 per row. Ticking a
 * row's check box writes that category's id at the row's index and unticking writes 0 back, while
 * checkAll and uncheckAll rewrite the whole list. Switch taps are not applied here but passed to
 * the ItemActionListener, and check box changes go with the full list to the SelectionListener.
 * Both listeners must be set before the user can tap a row.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerActivity;
import com.ellerix.famiguard.parent.app_blocker.CategoryAppsView;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemActionListener;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends ClickableListAdapter implements CategoryAppsView {
    ItemActionListener switchListener;

    /**
     * Static, so every instance shares it and each constructor call replaces it; getSelectedIds
     * hands out this list itself, where a 0 means the row at that index is not selected.
     */
    private static List<Integer> selectedIds;

    Context context;

    SelectionListener categoryListener;

    /**
     * The context must be an AppBlockerActivity, because the constructor casts it to register this
     * adapter as its delete listener; any other context throws ClassCastException.
     */
    public CategoryAdapter2(Context context) {
        super(context, R.layout.select_delete_item_category);
        selectedIds = new ArrayList<>();
        this.context = context;
        ((AppBlockerActivity) context).setDeleteListener(this);
    }

    public void setCategoryListener(SelectionListener categoryListener){
        this.categoryListener = categoryListener;
    }

    public void setSwitchListener(ItemActionListener listener) {
        this.switchListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    public CategoryViewHolder newViewHolder(View itemView, int viewType) {
        return new CategoryViewHolder(itemView);
    }

    /**
     * Starts the selection afresh with one 0 per item, so index i matches row i.
     */
    @Override
    public void setItems(List items) {
        super.setItems(items);
        selectedIds.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedIds.add(0);
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position, List items) {
        bindCategory((CategoryViewHolder) holder, (AppBlockerBean.DataBean.CategoryBean) item, position, items);
    }

    /**
     * The list is the adapter's item list, so position must be a valid index into it
     * whenever a click fires.
     */
    public void bindCategory(final CategoryViewHolder holder, final AppBlockerBean.DataBean.CategoryBean category, final int position, final List<AppBlockerBean.DataBean.CategoryBean> list) {
        holder.nameText.setText(category.getCategory_name());
        // Only status 1 turns the switch on and every other value turns it off; both branches are
        // needed because a reused holder may still show another row's state.
        if (category.getCategory_status() == 1) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from the list at the bound position when the tap happens.
                // Status 1 asks the listener to remove this category's id, status 2 asks it to add
                // it, and any other value does nothing.
                int status = list.get(position).getCategory_status();
                if (status == 1) {
                    switchListener.onItemRemoved(category.getId());
                } else if (status == 2) {
                    switchListener.onItemSelected(category.getId());

                }

            }
        });

        // For exactly these two names the check box is hidden but keeps its space and the divider
        // is removed; other rows must show both again since holders are reused.
        if (category.getCategory_name().equals("Games") || category.getCategory_name().equals("Social Media")) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The tick follows the bean's check flag, not selectedIds.
        holder.checkBox.setChecked(category.isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select=list.get(position).isCheck();
                // Show the network message and reset the check box instead of changing the selection
                if(!NetworkUtils.isConnected(context)) {
                    if(select){
                        Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        holder.checkBox.setChecked(true);
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        holder.checkBox.setChecked(false);
                    }
                    return;
                }
                // Flips the bean's flag and mirrors it in selectedIds at the same index, e.g. with
                // three rows, ticking the second row whose id is 12 turns [0, 0, 0] into [0, 12,
                // 0]. The listener then receives the whole list, not only the changed row.
                if (select) {
                    list.get(position).setCheck(false);
                    selectedIds.set(position,0);
                    categoryListener.onItemsUnchecked(list);
                } else {
                    list.get(position).setCheck(true);
                    selectedIds.set(position,category.getId());
                    categoryListener.onItemsChecked(list);
                }
            }
        });

    }
    public static List<Integer> getSelectedIds(){
        return selectedIds;
    }

    /**
     * Marks every category as checked and records its id.
     */
    @Override
    public void checkAll(List<AppBlockerBean.DataBean.CategoryBean> categoryList) {
        selectedIds.clear();
        // An empty list leaves selectedIds empty and skips the refresh.
        if (categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                categoryList.get(i).setCheck(true);
                selectedIds.add(categoryList.get(i).getId());
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Clears every flag and rebuilds selectedIds as one 0 per category so indexes still line up
     * with rows; an empty list leaves it empty and posts no refresh.
     */
    @Override
    public void uncheckAll(List<AppBlockerBean.DataBean.CategoryBean> categoryList) {
        selectedIds.clear();
        if (categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                categoryList.get(i).setCheck(false);
                selectedIds.add(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    public class CategoryViewHolder extends ItemViewHolder {
        private TextView nameText;
        private Switch toggle;
        private CheckedRadioButton checkBox;
        private View divider;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.select_checkBox);
            nameText = itemView.findViewById(R.id.cateagory_name);
            toggle = itemView.findViewById(R.id.category_switch);
            divider=itemView.findViewById(R.id.View);
        }
    }
}
