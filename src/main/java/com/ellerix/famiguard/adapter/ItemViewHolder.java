package com.ellerix.famiguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder for inflated rows; it keeps a reference to the root view.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
