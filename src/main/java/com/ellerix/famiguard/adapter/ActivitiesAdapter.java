package com.ellerix.famiguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseRecyclerAdapter;
import com.ellerix.famiguard.data.bean.ActivitiesBean;
import com.ellerix.famiguard.util.DateUtils;
import com.ellerix.famiguard.util.ImageLoader;
import com.ellerix.famiguard.util.WeekDateUtils;

/**
 * Activities are adapted from ActivitiesBean
 */
public class ActivitiesAdapter extends BaseRecyclerAdapter<ActivitiesBean> {

    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    int selectedPosition = RecyclerView.NO_POSITION;

    public ActivitiesAdapter(boolean isHistory) {
        super(isHistory ? R.layout.item_history : R.layout.item_activities);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivitiesBean data) {

        // Both branches are needed because rows are recycled and a reused view keeps its earlier
        // selected state.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.getView(R.id.cl_item).setSelected(true);
        }else {
            holder.getView(R.id.cl_item).setSelected(false);
        }

        // getDimension returns pixels, which is why the sizes are applied with COMPLEX_UNIT_PX
        // below.
        float size_14 =  mContext.getResources().getDimension(R.dimen.sp_14);
        float size_13 =  mContext.getResources().getDimension(R.dimen.sp_13);
        TextView mTvItemDes = holder.getView(R.id.tv_time);
        TextView mTvItemDeclare = holder.getView(R.id.tv_action_down);

        // Type names must match exactly; for any other type nothing here is set and a recycled row
        // shows its previous content.
        switch (data.getType()){

            case "AppActivity":
                // Long.parseLong throws on a null or non-numeric duration, so app and web items
                // need a numeric duration string.
                holder.setText(R.id.tv_action_down, data.getName())
                        .setText(R.id.tv_time, WeekDateUtils.extractTime(data.getDate()))
                        .setText(R.id.tv_duration, DateUtils.formatDuration(Long.parseLong(data.getDuration())))
                        .setGone(R.id.tv_action_down, true)
                        .setGone(R.id.tv_action, false)
                        .setGone(R.id.tv_duration, true);

                ImageLoader.loadImage(mContext, data.getIcon(), holder.getView(R.id.iv_icon),R.drawable.ic_app_activity);

                mTvItemDes.setTextColor(mContext.getResources().getColor(R.color.gray66));
                mTvItemDeclare.setTextColor(mContext.getResources().getColor(R.color.black201f));
                mTvItemDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_13);
                mTvItemDeclare.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_14);

                break;

            case "WebActivity":
                holder.setText(R.id.tv_action_down, data.getWebsite())
                        .setText(R.id.tv_time, WeekDateUtils.extractTime(data.getDate()))
                        .setText(R.id.tv_duration, DateUtils.formatDuration(Long.parseLong(data.getDuration())))
                        .setGone(R.id.tv_action_down, true)
                        .setGone(R.id.tv_action, false)
                        .setGone(R.id.tv_duration, true);

                ImageLoader.loadImage(mContext, data.getIcon(), holder.getView(R.id.iv_icon),R.drawable.ic_web_activity);
                mTvItemDes.setTextColor(mContext.getResources().getColor(R.color.gray66));
                mTvItemDeclare.setTextColor(mContext.getResources().getColor(R.color.black201f));
                mTvItemDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_13);
                mTvItemDeclare.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_14);
                break;

            // Location rows hide the duration and use a fixed icon instead of loading one.
            case "LocationHistory":

                holder.setText(R.id.tv_action_down, data.getAddress())
                        .setText(R.id.tv_time, WeekDateUtils.extractTime(data.getDate()))
                        .setImageResource(R.id.iv_icon, R.drawable.ic_location_history)
                        .setGone(R.id.tv_action_down, true)
                        .setGone(R.id.tv_action, false)
                        .setGone(R.id.tv_duration, false);

                mTvItemDes.setTextColor(mContext.getResources().getColor(R.color.gray66));
                mTvItemDeclare.setTextColor(mContext.getResources().getColor(R.color.black201f));
                mTvItemDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_13);
                mTvItemDeclare.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_14);
                break;

            // Geofence rows move the destination into tv_time and the time into tv_duration, so
            // tv_time gets the larger, darker style here.
            case "GeofenceReports":
                holder.setText(R.id.tv_time, data.getDestination())
                        .setText(R.id.tv_duration, WeekDateUtils.extractTime(data.getDate()))
                        .setImageResource(R.id.iv_icon, R.drawable.ic_geofence)
                        .setGone(R.id.tv_action_down, false)
                        .setGone(R.id.tv_action, false)
                        .setGone(R.id.tv_duration, true);

                mTvItemDes.setTextColor(mContext.getResources().getColor(R.color.black201f));
                mTvItemDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,size_14);
                break;
        }

    }

    /**
     * Rebinds all rows so both the old and the new selection update; pass -1 to clear it.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
