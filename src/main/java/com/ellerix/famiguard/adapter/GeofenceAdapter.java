/*
 * Lists saved geofences and, in edit mode, lets the user pick some for deletion. selectedItems
 * holds the picked beans, convert restores each row's check box from it by id, and each check box
 * tap recomputes whether all rows are picked and tells the CheckListener. setEditMode(false) and
 * deleteSelected both clear the selection, call the listener and refresh, so the listener must be
 * set before they run or before any check box is tapped.
 */
package com.ellerix.famiguard.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.GeofenceBean;
import com.ellerix.famiguard.views.CheckedRadioButton;

import java.util.ArrayList;

public class GeofenceAdapter extends BaseRecyclerAdapter<GeofenceBean.DataBean> {
    CheckListener listener;

    /**
     * Holds bean objects rather than ids; matching them back to rows in convert is done by id.
     */
    ArrayList<GeofenceBean.DataBean> selectedItems = new ArrayList<>();

    boolean allSelected = false;
    boolean editMode = false;

    public GeofenceAdapter() {
        super(R.layout.item_geofence);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GeofenceBean.DataBean item) {
        baseViewHolder
                .setText(R.id.tv_address_title, item.getName())
                .setText(R.id.tv_address_desc, item.getAddress())
                .addOnClickListener(R.id.tv_address_report)
                .addOnClickListener(R.id.cl_item);
        TextView tvAddressDesc = baseViewHolder.getView(R.id.tv_address_desc);
        TextView tvAddressReport = baseViewHolder.getView(R.id.tv_address_report);
        View clItem = baseViewHolder.getView(R.id.cl_item);
        CheckedRadioButton cbDelete = baseViewHolder.getView(R.id.cb_delete);

        // Edit mode hides the address and report link, shows the delete check box and stops the
        // row taking clicks; both branches run because holders are reused.
        if (editMode) {
            tvAddressDesc.setVisibility(View.GONE);
            tvAddressReport.setVisibility(View.GONE);
            cbDelete.setVisibility(View.VISIBLE);
            clItem.setClickable(false);
        } else {
            tvAddressDesc.setVisibility(View.VISIBLE);
            tvAddressReport.setVisibility(View.VISIBLE);
            cbDelete.setVisibility(View.GONE);
            clItem.setClickable(true);
        }

        cbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDelete.isChecked()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }

                // All rows count as picked once the selection size reaches the data size, e.g.
                // with 3 geofences, ticking the third gives 3 >= 3 and reports true.
                if (selectedItems.size() >= getData().size()) {
                    listener.onCheckChanged(true);
                    allSelected = true;
                } else {
                    listener.onCheckChanged(false);
                    allSelected = false;
                }
            }
        });

        // Cleared first, then re-ticked if any selected bean has this row's id, so a reused holder
        // never keeps another row's tick; setting the state in code does not fire the click
        // listener above.
        cbDelete.setChecked(false);
        for (GeofenceBean.DataBean bean : selectedItems) {
            if (bean.getId() == item.getId()) {
                cbDelete.setChecked(true);
            }
        }
    }

    public void setEditMode(boolean enable) {
        editMode = enable;
        if (!enable) {
            selectedItems.clear();
            listener.onCheckChanged(false);
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // Flips between selecting every loaded item and none, without calling the CheckListener.
        if (allSelected) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            selectedItems.addAll(getData());
        }
        notifyDataSetChanged();
        allSelected = !allSelected;
    }

    /**
     * The picked beans must be removed from the backing list before setEditMode(false) clears
     * selectedItems; the other way round nothing would be removed. Read getSelectedIdsText before
     * calling this, since the selection is gone afterwards.
     */
    public void deleteSelected() {
        for (GeofenceBean.DataBean item : selectedItems) {
            getData().remove(item);
        }
        setEditMode(false);
    }

    /**
     * Joins the selected ids with commas and drops the trailing one, e.g. ids 4 and 9 give "4,9";
     * an empty selection gives an empty string.
     */
    public String getSelectedIdsText() {
        StringBuilder ids = new StringBuilder();
        for(GeofenceBean.DataBean item : selectedItems) {
            ids.append(String.valueOf(item.getId()));
            ids.append(",");
        }
        if (ids.toString().length() > 0) {
            ids.deleteCharAt(ids.toString().length() - 1);
        }
        return ids.toString();
    }

    // The given layout is ignored; the geofence empty layout is always used
    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(R.layout.layout_geofence_empty);
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        void onCheckChanged(boolean allChecked);
    }
}
