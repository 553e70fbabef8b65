/*
 * Shows app-blocker entries that have no category: icon, name, allowed time span, a readable
 * weekday list and an on/off switch. A switch tap checks the network and the account type, then
 * asks AppBlockerActionListener to block or allow the app by id. Tapping the time area opens its
 * detail through the same listener. The hosting AppBlockerActivity turns editing on and off
 * through setEditable, which enables or disables both controls on every row.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerActionListener;
import com.ellerix.famiguard.parent.app_blocker.AppBlockerActivity;
import com.ellerix.famiguard.parent.app_blocker.RefreshListener;
import com.ellerix.famiguard.util.ImageLoader;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.List;

public class UncategorizedAppAdapter extends ClickableListAdapter<AppBlockerBean.DataBean.NoCategoryBean, UncategorizedAppAdapter.UncategorizedAppViewHolder> implements RefreshListener {

    private Context context;
    /**
     * Receives block, allow and detail requests, so it must be set before any row is tapped.
     */
    AppBlockerActionListener listener;
    /**
     * Scratch text reused on each bind; it holds only the current row's weekday label.
     */
    String weeksText;
    private boolean editDisabled;

    /**
     * The context has to be an AppBlockerActivity, because it is cast to register this adapter as
     * the edit-mode listener. Any other context fails with a ClassCastException.
     */
    public UncategorizedAppAdapter(Context context) {
        super(context, R.layout.item_uncategory_appblocker);
        this.context = context;
        ((AppBlockerActivity) context).setEditModeListener(this);
    }

    public void setListener(AppBlockerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public UncategorizedAppViewHolder createViewHolder(View v, int viewType) {
        return new UncategorizedAppViewHolder(v);
    }

    @Override
    public void setItems(List<AppBlockerBean.DataBean.NoCategoryBean> items) {
        super.setItems(items);
    }

    @Override
    public void bindItem(UncategorizedAppViewHolder holder, AppBlockerBean.DataBean.NoCategoryBean item, int pos, List<AppBlockerBean.DataBean.NoCategoryBean> items) {


        ImageLoader.loadImage(context, item.getM_icon(), holder.iconView);


        holder.nameView.setText(item.getApp_name());
        holder.timeView.setText(item.getStart_time() + " - " + item.getEnd_time());

        // Status 1 shows the switch on, and any other value shows it off.
        if (item.getStatus() == 1) {
            holder.statusSwitch.setChecked(true);
        } else {
            holder.statusSwitch.setChecked(false);
        }

        // Weeks are a comma list of day numbers with 0 as Sunday. The full set of seven days shows
        // a single every-day label.
        if (item.getWeeks().equals("0,1,2,3,4,5,6")) {
            weeksText = BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_every_day);
        } else {

            // The first occurrence of each digit is swapped for its localized day name, in order 0
            // to 6. For example, "1,3" becomes the Monday and Wednesday names joined by the same
            // comma.
            weeksText = item.getWeeks().replaceFirst("0", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_sun));
            weeksText = weeksText.replaceFirst("1", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_mon));
            weeksText = weeksText.replaceFirst("2", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_tue));
            weeksText = weeksText.replaceFirst("3", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_wed));
            weeksText = weeksText.replaceFirst("4", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_thu));
            weeksText = weeksText.replaceFirst("5", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_fri));
            weeksText = weeksText.replaceFirst("6", "" + BaseApplication.getAppContext().getResources().getString(R.string.set_screen_time_sat));

        }

        holder.weeksView.setText(weeksText);

        // editDisabled is driven by setEditable. When it is set, both controls are disabled so
        // taps reach neither handler.
        if (!editDisabled) {
            holder.statusSwitch.setEnabled(true);
            holder.timeLayout.setEnabled(true);
            holder.statusSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Status is read from the list at click time rather than from the bound item.
                    int status = items.get(pos).getStatus();

                    // The switch has already flipped when onClick runs, so without a network it is
                    // set back to match the stored status and no request is sent.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        if (status == 1) {
                            Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                            holder.statusSwitch.setChecked(true);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
                            holder.statusSwitch.setChecked(false);
                        }
                        return;
                    }

                    // For FamiGuard-type accounts the switch is restored for either status and a
                    // cannot-edit dialog is shown, so such accounts never send a change from here.
                    if (status == 1) {
                        if (UserSession.getInstance(context).isFamiguardUser()) {
                            holder.statusSwitch.setChecked(true);
                            showBlockedDialog(context.getResources().getString(R.string.cannot_edited));
                            return;
                        }
                    } else if (UserSession.getInstance(context).isFamiguardUser()) {
                        holder.statusSwitch.setChecked(false);
                        showBlockedDialog(context.getResources().getString(R.string.cannot_edited));
                        return;
                    }

                    // Status 1 asks for 2 via blockApp, and status 2 asks for 1 via allowApp. Any
                    // other status sends nothing.
                    if (status == 1) {
                        listener.blockApp(item.getId(), 2);
                    } else if (status == 2) {
                        listener.allowApp(item.getId(), 1);
                    }


                }
            });

            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the listener the app's id together with its full schedule: weeks,
                    // start time, end time and allowance.
                    listener.showAppDetail(item.getId(), item.getWeeks(), item.getStart_time(), item.getEnd_time(), item.getTime_allowance());
                }
            });
        } else {
            holder.statusSwitch.setEnabled(false);
            holder.timeLayout.setEnabled(false);
        }
    }


    @Override
    public void setEditable(boolean refreshing) {
        // The flag is the inverse of the argument, so passing true enables the controls and false
        // disables them. Every row is rebound to apply it.
        editDisabled = !refreshing;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated row so binding does not look them up again.
     */
    public class UncategorizedAppViewHolder extends BaseViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView weeksView;
        Switch statusSwitch;
        RelativeLayout timeLayout;

        public UncategorizedAppViewHolder(View mView) {
            super(mView);
            weeksView = mView.findViewById(R.id.item_uncategory_weeks);
            iconView = mView.findViewById(R.id.imUncategory);
            nameView = mView.findViewById(R.id.item_uncategory_name);
            timeView = mView.findViewById(R.id.item_uncategory_time);
            statusSwitch = mView.findViewById(R.id.item_switch);
            timeLayout = mView.findViewById(R.id.cl_set_time);
        }
    }
}
