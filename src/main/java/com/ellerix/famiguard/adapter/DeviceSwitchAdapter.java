/*
 * Binds each device on the logged-in account to a row in a device-switch list, showing the
 * monitored name, an expiry tag and a selected look. The expiry tag comes from
 * DateUtils.getExpireStatus on the device's expiry time. The highlighted row is the one whose
 * layout position equals selectedPosition.
 */
package com.ellerix.famiguard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.util.DateUtils;

public class DeviceSwitchAdapter extends BaseRecyclerAdapter<LoginEntity.DataBean.DevicesBean> {


    /**
     * Layout position of the highlighted row, starting at the first row. convert only reads it
     * when a row is bound, so the caller has to notify the adapter after changing it.
     */
    public int selectedPosition = 0;

    public DeviceSwitchAdapter() {
        super(R.layout.item_switch_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginEntity.DataBean.DevicesBean item) {

        TextView tv_child_name = holder.getView(R.id.tv_child_name);
        ImageView iv_child_ic = holder.getView(R.id.iv_child_ic);
        TextView tv_expire_tag = holder.getView(R.id.tv_expire_tag);

        // Status 0 and 1 show the tag with the expired or expiring-soon text, and 2 hides it so
        // active devices show no tag.
        switch (DateUtils.getExpireStatus(item.getExpired_time())) {
            case 0: // expired
                tv_expire_tag.setText(R.string.device_expired);
                tv_expire_tag.setVisibility(View.VISIBLE);
                break;
            case 1: // expiring soon
                tv_expire_tag.setText(R.string.device_expired_soon);
                tv_expire_tag.setVisibility(View.VISIBLE);
                break;
            case 2: // active
                tv_expire_tag.setVisibility(View.GONE);
                break;
        }

        tv_child_name.setText(item.getMonitor_name());
        // The name and the icon both get the selected state, so their state-list styling switches
        // together.
        if (selectedPosition == holder.getLayoutPosition()) {
            tv_child_name.setSelected(true);
            iv_child_ic.setSelected(true);
        } else {
            tv_child_name.setSelected(false);
            iv_child_ic.setSelected(false);
        }
    }
}
