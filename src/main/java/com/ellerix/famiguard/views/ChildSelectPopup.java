/*
 * Shows a full-width drop-down list of devices under an anchor view and reports either the device
 * the user taps or a request to add one. A caller sets a listener, fills the list with setDevices,
 * then calls showAsDropDown. Tapping a row marks it selected in the adapter, hands that row's
 * device to the listener and closes the popup. Closing always resets the activity window's alpha
 * to fully opaque. Both click handlers read the listener field at tap time, so it must be set
 * before the popup is shown.
 */
package com.ellerix.famiguard.views;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.DeviceSwitchAdapter;
import com.ellerix.famiguard.data.bean.LoginEntity;

import java.util.List;

public class ChildSelectPopup {

    private final PopupWindow popup;

    private final DeviceSwitchAdapter adapter;

    private final TextView addDeviceText;

    private final RecyclerView recyclerView;


    RelativeLayout addRow;

    public ChildSelectPopup(Activity activity) {
        View contentView = View.inflate(activity, R.layout.view_select_child_popupwindow, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        addDeviceText = contentView.findViewById(R.id.tv_add_device);
        addRow = contentView.findViewById(R.id.rl_add);
        addDeviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is dereferenced at tap time, so setListener must have been called
                // before the user can reach this button.
                listener.onAddDevice();
            }
        });
        adapter = new DeviceSwitchAdapter();


        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter has to be named explicitly because the callback's own adapter
                // parameter shadows the field. It records the tapped row as selected, then redraws
                // every row so the previous selection is cleared too.
                ChildSelectPopup.this.adapter.selectedPosition = position;

                ChildSelectPopup.this.adapter.notifyDataSetChanged();


                // The cast is needed because the callback receives the raw base adapter type.
                // getData holds the list last passed to setNewData in setDevices, so the position
                // indexes that list.
                LoginEntity.DataBean.DevicesBean device =(LoginEntity.DataBean.DevicesBean) adapter.getData().get(position);
                listener.onDeviceSelected(device);
                // Dismissing runs the dismiss listener below, which restores the window alpha to
                // 1.
                popup.dismiss();
            }
        });


        // The popup spans the full screen width and is only as tall as its list and add row.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });

        // Together these let a tap outside the popup, or the back key, close it, which also goes
        // through the dismiss listener.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }


    /**
     * Selects the row whose device code equals selectedDeviceCode, e.g. codes [a, b, c] with "b"
     * gives position 1. If several rows match, the last one wins; if none match, the previous
     * selectedPosition is kept unchanged.
     */
    public void setDevices(List<LoginEntity.DataBean.DevicesBean> datas,String selectedDeviceCode) {
        for (int i = 0; i <datas.size() ; i++) {
            LoginEntity.DataBean.DevicesBean devicesBean = datas.get(i);
            if (devicesBean.getDevice_code().equals(selectedDeviceCode)) {
                adapter.selectedPosition=i;
            }
        }
        adapter.setNewData(datas);

    }

    public void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    ChildSelectListener listener;

    public void setListener(ChildSelectListener listener) {
        this.listener = listener;
    }

    public interface ChildSelectListener {
        void onDeviceSelected( LoginEntity.DataBean.DevicesBean device);

        void onAddDevice();
    }


    /**
     * Sets both window alpha and dim amount to the same value. Exactly 1f clears the dim-behind
     * flag; any other value, e.g. 0.5f, makes the window half transparent and turns dimming on at
     * that amount.
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
