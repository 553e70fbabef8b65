/*
 * Shows the apps picked for a new category as icons with a delete button, collapsed to at most
 * eight until expanded. The constructor registers the adapter with its NewCategoryActivity host,
 * which calls setExpanded on it. setItems keeps a copy of the items used only to cap the row
 * count, and delete taps go to the CountListener by position.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.SelectResultBean;
import com.ellerix.famiguard.parent.app_blocker.CountListener;
import com.ellerix.famiguard.parent.app_blocker.NewCategoryActivity;
import com.ellerix.famiguard.parent.app_blocker.SwitchListener;
import com.ellerix.famiguard.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectResultAdapter extends ClickableListAdapter implements SwitchListener {

    private Context context;
    private boolean expanded;
    List<SelectResultBean> results;

    CountListener listener;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be a NewCategoryActivity, since the constructor casts it to register this
     * adapter; any other context throws ClassCastException.
     */
    public SelectResultAdapter(Context context) {
        super(context, R.layout.item_install_appblocker);
        this.context = context;
        ((NewCategoryActivity) this.context).setListener(this);
        results = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    public SelectResultViewHolder newViewHolder(View itemView, int viewType) {
        return new SelectResultViewHolder(itemView);
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        results.clear();
        // results only feeds the size check in getItemCount.
        results.addAll(items);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position, List items) {
        bindItem((SelectResultViewHolder) holder, (SelectResultBean) item, position, items);
    }

    public void bindItem(SelectResultViewHolder holder, final SelectResultBean item, final int position, List<SelectResultBean> list) {
        // The icon loads only for a non-null item, but the delete listener is attached either way.
        if (item != null) {
            ImageLoader.loadImage(context, item.getIcon(), holder.picture);
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; the listener must be set before any
                // delete tap.
                listener.removeApp(position);
            }
        });
    }

    // Shows at most 8 items unless expanded
    @Override
    public int getItemCount() {
        if (expanded) {
            return super.getItemCount();
        } else {
            // Example: 12 results show 8 rows while collapsed and all 12 once expanded; 5 results
            // show 5 either way.
            if (results.size() > 8) {
                return 8;
            } else {
                return super.getItemCount();
            }
        }
    }

    @Override
    public void setExpanded(boolean flag) {
        // The refresh is what makes the new row count take effect.
        this.expanded = flag;
        notifyDataSetChanged();
    }

    public class SelectResultViewHolder extends BaseViewHolder {
        ImageView picture;
        TextView nameText;
        ImageView deleteIcon;

        public SelectResultViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.imPic);
            nameText = view.findViewById(R.id.app_name);
            deleteIcon = view.findViewById(R.id.im_delete_ic);
        }
    }
}
