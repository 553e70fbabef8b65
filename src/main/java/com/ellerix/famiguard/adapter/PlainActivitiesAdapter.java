package com.ellerix.famiguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;
import com.ellerix.famiguard.util.ImageLoader;
import com.ellerix.famiguard.util.WeekDateUtils;

/**
 * Activities are adapted from ActivitiesBean
 */
public class PlainActivitiesAdapter extends BaseRecyclerAdapter<ActivitiesBean> {

    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    public PlainActivitiesAdapter() {
        super(R.layout.item_activities);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivitiesBean data) {

        if (holder.getAdapterPosition() == selectedPosition) {
            holder.getView(R.id.cl_item).setSelected(true);
        }else {
            holder.getView(R.id.cl_item).setSelected(false);
        }

        // Both action lines are always hidden here; every type shows its text in tv_time and its
        // time in tv_duration.
        holder.setGone(R.id.tv_action, false)
                .setGone(R.id.tv_action_down, false);

        TextView mTvItemDes = holder.getView(R.id.tv_time);
        mTvItemDes.setTextColor(mContext.getResources().getColor(R.color.black201f));

        // An unknown type leaves the text and icon from whatever row this view last showed.
        switch (data.getType()){

            case "AppActivity":
                holder.setText(R.id.tv_time,  "Used " + data.getName())
                        .setText(R.id.tv_duration, WeekDateUtils.extractTime(data.getDate()));

                ImageLoader.loadImage(mContext, data.getIcon(), holder.getView(R.id.iv_icon), R.drawable.ic_app_activity);

                break;

            case "WebActivity":
                holder.setText(R.id.tv_time, "Visited " + data.getWebsite())
                        .setText(R.id.tv_duration, WeekDateUtils.extractTime(data.getDate()));

                ImageLoader.loadImage(mContext, data.getIcon(), holder.getView(R.id.iv_icon), R.drawable.web_colour);
                break;

            case "LocationHistory":
                holder.setText(R.id.tv_duration, WeekDateUtils.extractTime(data.getDate()))
                        .setText(R.id.tv_time, "In " + data.getAddress())
                        .setImageResource(R.id.iv_icon, R.drawable.location_history_colpur);

                break;

            case "GeofenceReports":
                holder.setText(R.id.tv_time, data.getDestination())
                        .setText(R.id.tv_duration, WeekDateUtils.extractTime(data.getDate()))
                        .setImageResource(R.id.iv_icon, R.drawable.geofence_colour);

                break;
        }

    }
}
