package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerix.famiguard.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that owns a private copy of the items and inflates one layout for every view
 * type; subclasses supply holder creation and binding.
 */
public abstract class ClickableListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Context context;
    private int layoutId;
    /**
     * Never null; setItems replaces the contents rather than the reference, so callers' lists are
     * not kept.
     */
    private List<T> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public ClickableListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Deprecated
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return createViewHolder(v, viewType);
    }

    @Deprecated
    @Override
    public void onBindViewHolder(VH holder, final int i) {
        bindItem(holder, items.get(i), i, items);
        setItemListeners(holder, items.get(i), i);
    }

    /**
     * The click listeners capture the bind-time position, so after an insert or removal without a
     * rebind they read the old index, and an index past the end throws.
     */
    protected void setItemListeners(VH holder, final T item, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(view, items.get(position), position);
                }
                // Returning true consumes the long press even with no listener, so no plain click
                // follows it.
                return true;
            }
        });
    }

    public abstract void bindItem(VH holder, T item, int position, List<T> items);

    public abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public int getItemCount() {
        return items.size();
    }



    public void setOnItemClickListener(OnItemClickListener itemListener) {
        itemClickListener = itemListener;
    }


    /**
     * notifyDataSetChanged rebinds every row, which also refreshes the positions captured by the
     * click listeners.
     */
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View v, T item, int position);
    }

    /**
     * The confirm button only dismisses the dialog and cancel does nothing, so this is purely
     * informative.
     */
    public void showBlockedDialog(String message) {

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        // The buttons and message are set after show(), so they are only applied once the dialog
        // has been created.
        dialog.hideCancelButton();
        dialog.setMessage(message);

    }

}
