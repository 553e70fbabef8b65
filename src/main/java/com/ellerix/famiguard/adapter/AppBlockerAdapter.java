package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.SelectResultBean;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerEditorActivity;
import com.ellerix.famiguard.parent.app_blocker.CountListener;
import com.ellerix.famiguard.parent.app_blocker.SwitchListener;
import com.ellerix.famiguard.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows selected apps and limits the list to 8 rows unless select mode is on.
 */
public class AppBlockerAdapter extends ClickableListAdapter implements SwitchListener {
    List<SelectResultBean> selectedItems;
    private Context context;
    CountListener listener;
    private boolean selectMode;

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position, List items) {
        bindApp((AppViewHolder) holder, (SelectResultBean)item, position, items);
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * The holder extends the library's holder type, and the base adapter creates it through
     * newViewHolder.
     */
    public class AppViewHolder extends BaseViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView deleteIcon;


        public AppViewHolder(View itemView) {
            super(itemView);

            appIcon = itemView.findViewById(R.id.imPic);
            appName = itemView.findViewById(R.id.app_name);
            deleteIcon = itemView.findViewById(R.id.im_delete_ic);
        }

    }

    public AppBlockerAdapter(Context context) {
        super(context, R.layout.item_install_appblocker);
        this.context = context;
        ((AppBlockerEditorActivity)this.context).setFoldListener(this);
        selectedItems = new ArrayList<>();

    }

    public AppViewHolder newViewHolder(View view, int i) {
        return new AppViewHolder(view);
    }

    @Override
    public void setItems(List mDatas) {
        super.setItems(mDatas);
        selectedItems.clear();
        // A separate copy is kept only to decide whether the 8-row limit applies.
        selectedItems.addAll(mDatas);
    }


    public void bindApp(AppViewHolder holder, SelectResultBean app,int position,List<SelectResultBean> dataList) {

        if (app != null){
            ImageLoader.loadImage(context,app.getIcon(),holder.appIcon);
            holder.appName.setText(app.getName());
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position; listener must be set before a tap, or this throws
                // NullPointerException.
                listener.removeApp(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (selectMode){
            return super.getItemCount();
        }else {
            // For example, with 12 items and select mode off only the first 8 rows are shown.
            if (selectedItems.size() > 8){
                return 8;
            }
            return super.getItemCount();
        }

    }

    @Override
    public void setExpanded(boolean isChecked) {
        this.selectMode = isChecked;
        notifyDataSetChanged();
    }
}
