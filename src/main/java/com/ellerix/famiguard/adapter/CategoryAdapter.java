package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemActionListener;
import com.ellerix.famiguard.util.ImageLoader;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.List;

/**
 * Raw ClickableListAdapter; the items are assumed to be CategoryBean and the holders
 * CategoryViewHolder, checked only by the casts in bindItem.
 */
public class CategoryAdapter extends ClickableListAdapter {
    
    private Context context;
    ItemActionListener callback;
    
    public CategoryAdapter(Context context) {
        super(context, R.layout.item_category);
        this.context = context;

    }

    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position, List items) {
        // A wrong item or holder type fails here with ClassCastException.
        bindCategory((CategoryViewHolder)holder, (AppBlockerBean.DataBean.CategoryBean)item,position,items);
    }

    public CategoryViewHolder newViewHolder(View view, int i) {
        return new CategoryViewHolder(view);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        super.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setItems(List mDatas) {
        super.setItems(mDatas);
    }
    

    public class CategoryViewHolder extends ItemViewHolder {
        private TextView categoryName;
        private Switch categorySwitch;
        private ImageView categoryImage;
        private ConstraintLayout imageContainer;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private ImageView imageFour;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.cateagory_name);
            categorySwitch = itemView.findViewById(R.id.category_switch);
            categoryImage = itemView.findViewById(R.id.category_img);
            imageContainer = itemView.findViewById(R.id.cl_ig);
            imageOne = itemView.findViewById(R.id.ig_one);
            imageTwo = itemView.findViewById(R.id.ig_two);
            imageThree = itemView.findViewById(R.id.ig_three);
            imageFour = itemView.findViewById(R.id.ig_four);

        }

    }

    /**
     * Shows one icon for a single app, or a grid of up to four icons for more; an empty list
     * leaves the icon views as they were.
     */
    public void bindCategory(CategoryViewHolder holder, AppBlockerBean.DataBean.CategoryBean category, int position, List<AppBlockerBean.DataBean.CategoryBean> items) {

        if (category.getAppList().size() > 0){
            // A recycled row may have the third and fourth slots hidden; the cases below hide
            // them again where fewer apps need them.
            holder.imageThree.setVisibility(View.VISIBLE);
            holder.imageFour.setVisibility(View.VISIBLE);
            switch (category.getAppList().size()){
                case 1:
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.categoryImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,category.getAppList().get(0).getM_icon(),holder.categoryImage);
                    Log.e("---->图片数量1","1");
                    break;
                case 2:
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the single-icon slot's space in the layout, unlike the
                    // container's GONE for one app.
                    holder.categoryImage.setVisibility(View.INVISIBLE);
                    ImageLoader.loadImage(context,category.getAppList().get(0).getM_icon(),holder.imageOne);
                    ImageLoader.loadImage(context,category.getAppList().get(1).getM_icon(),holder.imageTwo);
                    holder.imageThree.setVisibility(View.INVISIBLE);
                    holder.imageFour.setVisibility(View.INVISIBLE);
                    Log.e("---->图片数量1","2");
                    break;
                case 3:
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.categoryImage.setVisibility(View.INVISIBLE);
                    ImageLoader.loadImage(context,category.getAppList().get(0).getM_icon(),holder.imageOne);
                    ImageLoader.loadImage(context,category.getAppList().get(1).getM_icon(),holder.imageTwo);
                    ImageLoader.loadImage(context,category.getAppList().get(2).getM_icon(),holder.imageThree);
                    holder.imageFour.setVisibility(View.INVISIBLE);
                    Log.e("---->图片数量1","3");
                    break;
                case 4:
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.categoryImage.setVisibility(View.INVISIBLE);
                    ImageLoader.loadImage(context,category.getAppList().get(0).getM_icon(),holder.imageOne);
                    ImageLoader.loadImage(context,category.getAppList().get(1).getM_icon(),holder.imageTwo);
                    ImageLoader.loadImage(context,category.getAppList().get(2).getM_icon(),holder.imageThree);
                    ImageLoader.loadImage(context,category.getAppList().get(3).getM_icon(),holder.imageFour);
                    Log.e("---->图片数量1","4");
                    break;

            }

            // More than four apps fall outside the switch and show only the first four icons.
            if (category.getAppList().size() > 4){
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.categoryImage.setVisibility(View.INVISIBLE);
                ImageLoader.loadImage(context,category.getAppList().get(0).getM_icon(),holder.imageOne);
                ImageLoader.loadImage(context,category.getAppList().get(1).getM_icon(),holder.imageTwo);
                ImageLoader.loadImage(context,category.getAppList().get(2).getM_icon(),holder.imageThree);
                ImageLoader.loadImage(context,category.getAppList().get(3).getM_icon(),holder.imageFour);

                Log.e("---->图片数量1","5");
            }


        }

        holder.categoryName.setText(category.getCategory_name());

        // Status 1 means checked; any other value shows the switch unchecked.
        if (category.getCategory_status() == 1) {
            holder.categorySwitch.setChecked(true);
        } else {
            holder.categorySwitch.setChecked(false);
        }

        holder.categorySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the status from the list, not the bound item, using the position captured
                // at bind time.
                int status = items.get(position).getCategory_status();
                boolean isConnected = NetworkUtils.isNetworkAvailable(context);

                // Offline, the switch is reset and a network toast is shown; the status change runs
                // only when online.
                if (!isConnected){
                    if (status == 1){
                        Toast.makeText(context,context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        // A tap has already toggled the switch, so it is set back to match the
                        // stored status.
                        holder.categorySwitch.setChecked(true);
                    }else {
                        Toast.makeText(context,context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                        holder.categorySwitch.setChecked(false);
                    }
                }else {
                    if (status == 1){
                        if (UserSession.getInstance(context).isFamiguardUser()){
                            holder.categorySwitch.setChecked(true);
                            showBlockedDialog(context.getResources().getString(R.string.cannot_edited));
                            return;
                        }
                    } else {
                        if (UserSession.getInstance(context).isFamiguardUser()){
                            holder.categorySwitch.setChecked(false);
                            showBlockedDialog(context.getResources().getString(R.string.cannot_edited));
                            return;
                        }
                    }

                    // Only statuses 1 and 2 reach the callback; any other value does nothing.
                    // callback must be set before a tap, or this throws NullPointerException.
                    if (status == 1){
                        callback.onItemRemoved(category.getId());
                    }else if (status == 2){
                        callback.onItemSelected(category.getId());
                    }
                }
            }
        });

    }


}
