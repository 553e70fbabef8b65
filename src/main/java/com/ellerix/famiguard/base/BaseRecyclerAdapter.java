package com.ellerix.famiguard.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellerix.famiguard.views.FastLinearLayoutManager;

/**
 * Swaps in FastLinearLayoutManager whenever the adapter is attached to a RecyclerView, replacing
 * any manager set before.
 */
public abstract class BaseRecyclerAdapter<T> extends com.chad.library.adapter.base.BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> {

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public com.chad.library.adapter.base.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
         recyclerView.setLayoutManager(new FastLinearLayoutManager(mContext));
        super.bindToRecyclerView(recyclerView);

    }
}
