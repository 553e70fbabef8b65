/*
 * RecyclerView adapter for the delete screen, which lists website exceptions with a checkbox on
 * each row. Selection is tracked in two places: each item's check flag and the static checkedIds
 * list, which holds an item's id at its position or an empty string when that row is unchecked.
 * The constructor casts the context to DeleteWebFilter and registers this adapter for select-all
 * and deselect-all. Row taps report to the SelectionListener, which has to be set through
 * setCallback before the first tap.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.WebsiteExceptionsBean;
import com.ellerix.famiguard.parent.app_blocker.SelectionListener;
import com.ellerix.famiguard.parent.webfilter.DeleteWebFilter;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemSelectionListener;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;
import java.util.List;

public class WebExceptionsDeleteAdapter extends ClickableListAdapter<WebsiteExceptionsBean.DataBean, RecyclerView.ViewHolder> implements ItemSelectionListener {
    SelectionListener callback ;

    // id of each checked row by position, "" where the row is unchecked
    private static List<String> checkedIds = new ArrayList<>() ;

    public WebExceptionViewHolder newViewHolder(View view, int viewType) {
        return new WebExceptionViewHolder(view) ;
    }

    @Override
    public void setItems(List<WebsiteExceptionsBean.DataBean> items) {
        super.setItems(items);
        // Resets the list to one unchecked entry per item so that the set(position) calls in the
        // click handler stay in range. The items' own check flags are left unchanged.
        checkedIds.clear();
        for (int i =0 ;i < items.size() ;i ++){
            checkedIds.add("");
        }
    }

    public void bindItem(WebExceptionViewHolder holder, WebsiteExceptionsBean.DataBean item, final int position, final List<WebsiteExceptionsBean.DataBean> items) {
       // Enable value 2 shows the allow icon; any other value shows the block icon.
       if (item.getEnable() ==  2){
           holder.icon.setImageResource(R.drawable.ic_allow_hormal);
       }else {
           holder.icon.setImageResource(R.drawable.ic_block_hormal);
       }
        holder.urlText.setText(item.getUrl());

        if (item.isCheck() ==false){
            holder.checkBox.setChecked(false);
        }else{
            holder.checkBox.setChecked(true);
        }

        holder.checkBox.setChecked(item.isCheck());
        // The toggle reads the item's flag instead of the checkbox state. For example, tapping
        // unchecked row 3 whose item id is 42 sets its flag and stores "42" at index 3. The whole
        // list is then passed to the callback.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).isCheck()){
                    items.get(position).setCheck(false);
                    checkedIds.set(position,"");
                    callback.onItemsUnchecked(items);
                }else{
                    items.get(position).setCheck(true);
                    checkedIds.set(position,""+item.getId());
                    callback.onItemsChecked(items);
                }

            }
        });
    }
    public static List<String> getCheckedIds(){
        return checkedIds;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View item, int viewType) {
        return newViewHolder(item,viewType);
    }

    /**
     * The context has to be a DeleteWebFilter, otherwise the cast throws.
     */
    public WebExceptionsDeleteAdapter(Context context) {
        super(context, R.layout.item_web_exceptions_delete);

        DeleteWebFilter activity = (DeleteWebFilter) context;
        activity.setSelectAllCallback(this);

    }

    /**
     * Matches the base class signature and forwards to the typed overload above.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, WebsiteExceptionsBean.DataBean item, final int position, final List<WebsiteExceptionsBean.DataBean> items) {
        bindItem((WebExceptionViewHolder) holder,item,position,items);
    }

    public void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onItemsSelected(List<WebsiteExceptionsBean.DataBean> items) {
        // Rebuilds the list in item order so that every position holds its item's id. With an
        // empty list nothing is added and no refresh happens.
        checkedIds.clear();
        if (items.size()>0){
            for (int i =0 ;i < items.size() ;i ++){
                items.get(i).setCheck(true);
                checkedIds.add(""+items.get(i).getId());
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onItemsDeselected(List<WebsiteExceptionsBean.DataBean> items) {
        // Marks every item unchecked and fills the list with one unchecked entry per position.
        checkedIds.clear();
        if (items.size()>0){
            for (int i =0 ;i < items.size() ;i ++){
                items.get(i).setCheck(false);
                checkedIds.add("");
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Looks up the icon, URL text and checkbox once per row view.
     */
    public class WebExceptionViewHolder extends ItemViewHolder {
        ImageView icon;
        TextView urlText;
        CheckedRadioButton checkBox ;

        public WebExceptionViewHolder(View itemView) {
            super(itemView);

            icon =  itemView.findViewById(R.id.item_im);
            urlText =  itemView.findViewById(R.id.tv_host);
            checkBox =  itemView.findViewById(R.id.tv_delete);
        }

    }
}
