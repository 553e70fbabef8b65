/*
 * Lists website exceptions, each with an allow or block icon, its URL and a checkbox shown only in
 * edit mode. Check state is kept in two places: each item's check flag, and the static checkedIds
 * list, where a slot holds the item id as text or "" when unchecked. WebFilterActivity drives edit
 * mode through onStateChanged, and bulk selection through onItemsSelected and onItemsDeselected.
 * Single checkbox taps go out through SelectionListener.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.WebsiteExceptionsBean;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.parent.webfilter.WebFilterActivity;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemSelectionListener;
import com.ellerix.famiguard.parent.webfilter.fragment.ToggleListener;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;
import java.util.List;

public class WebExceptionsAdapter extends ClickableListAdapter<WebsiteExceptionsBean.DataBean, WebExceptionsAdapter.ExceptionViewHolder> implements ItemSelectionListener, ToggleListener {
    /**
     * Static, so it is shared by every instance and outlives the adapter. Code outside reads it
     * through getCheckedIds.
     */
    private static List<String> checkedIds = new ArrayList<>();
    private boolean editable;
    SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The context has to be a WebFilterActivity. The adapter registers itself there as both the
     * edit-mode listener and the selection callback.
     */
    public WebExceptionsAdapter(Context context) {
        super(context, R.layout.item_web_exceptions);
        WebFilterActivity activity = (WebFilterActivity) context;
        activity.setEditModeListener(this);
        activity.setSelectionCallback(this);
    }

    @Override
    public ExceptionViewHolder createViewHolder(View v, int viewType) {
        return new ExceptionViewHolder(v);
    }

    @Override
    public void setItems(List<WebsiteExceptionsBean.DataBean> items) {
        super.setItems(items);
        // Sizes checkedIds to match the new items with every slot empty, so that set(pos, ...) in
        // the click handler stays in range. For example, 3 items give three "" entries.
        checkedIds.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedIds.add("");
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public static List<String> getCheckedIds() {
        return checkedIds;
    }

    @Override
    public void bindItem(final ExceptionViewHolder holder, final WebsiteExceptionsBean.DataBean item, final int pos, final List<WebsiteExceptionsBean.DataBean> items) {
        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Enable value 2 shows the allow icon, and every other value shows the block icon.
        if (item.getEnable() == 2) {
            holder.iconView.setImageResource(R.drawable.ic_allow_hormal);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_block_hormal);
        }

        holder.urlView.setText(item.getUrl());

        if (!item.isCheck()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // Rows are recycled, so the checkbox is always reset from the item's flag.
        holder.checkBox.setChecked(item.isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles both the item's flag and its checkedIds slot by row position, then
                // passes the whole list to the listener.
                if (items.get(pos).isCheck()) {
                    items.get(pos).setCheck(false);
                    checkedIds.set(pos, "");
                    listener.onItemsUnchecked(items);
                } else {
                    items.get(pos).setCheck(true);
                    checkedIds.set(pos, "" + item.getId());
                    listener.onItemsChecked(items);
                }
            }
        });
    }

    @Override
    public void onStateChanged(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public void onItemsSelected(List<WebsiteExceptionsBean.DataBean> selectedItems) {
        // Rebuilds checkedIds as the ids of selectedItems in their order and checks each item. An
        // empty list leaves checkedIds empty and skips the redraw.
        checkedIds.clear();
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedItems.get(i).setCheck(true);
                checkedIds.add(selectedItems.get(i).getId() + "");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemsDeselected(List<WebsiteExceptionsBean.DataBean> selectedItems) {
        // Refills checkedIds with one "" per item and clears each item's flag. An empty list
        // leaves checkedIds empty and skips the redraw.
        checkedIds.clear();
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedItems.get(i).setCheck(false);
                checkedIds.add("");
            }
            notifyDataSetChanged();
        }
    }

    public class ExceptionViewHolder extends ItemViewHolder {
        ImageView iconView;
        TextView urlView;
        CheckedRadioButton checkBox;

        public ExceptionViewHolder(View mView) {
            super(mView);
            iconView = mView.findViewById(R.id.item_im);
            urlView = mView.findViewById(R.id.tv_host);
            checkBox = mView.findViewById(R.id.tv_delete);
        }
    }
}
