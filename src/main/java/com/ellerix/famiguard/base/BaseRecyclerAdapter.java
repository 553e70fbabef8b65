package com.ellerix.famiguard.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellerix.famiguard.views.FastLinearLayoutManager;

/**
 * Swaps in FastLinearLayoutManager whenever the adapter is attached to a RecyclerView, replacing
 * any manager set before.
 */
public abstract class BaseRecyclerAdapter<T> extends com.chad.library.a.a.a_2 {

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);

    }


    @Override
    public com.chad.library.a.a.b_2 a(ViewGroup parent, int viewType) {
        return super.a(parent, viewType);
    }


    @Override
    public void a(RecyclerView recyclerView) {
         recyclerView.setLayoutManager(new FastLinearLayoutManager(b));
        super.a(recyclerView);

    }
}
