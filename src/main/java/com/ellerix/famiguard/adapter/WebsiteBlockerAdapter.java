/*
 * Lists website categories, each with a block switch, a localized title and styling that marks the
 * category as prohibited or passed. Status 1 is treated as blocked and 2 as allowed, both for how
 * the row looks and for what a switch tap requests. A tap is refused when offline or for
 * FamiGuard-type accounts. Otherwise ItemActionListener gets the category id through onItemRemoved
 * when the category is blocked, or onItemSelected when it is allowed.
 */
package com.ellerix.famiguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.data.bean.WebBlockerBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemActionListener;
import com.ellerix.famiguard.util.LanguageUtils;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.List;

public class WebsiteBlockerAdapter extends ClickableListAdapter<WebBlockerBean.DataBean, WebsiteBlockerAdapter.WebsiteViewHolder> {
    Context context;
    /**
     * Receives the change requests from switch taps, so it must be set before any row is tapped.
     */
    ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public WebsiteBlockerAdapter(Context context) {
        super(context, R.layout.item_website);
        this.context = context;
    }


    @Override
    public WebsiteViewHolder createViewHolder(View v, int viewType) {
        return new WebsiteViewHolder(v);
    }

    @Override
    public void setItems(List<WebBlockerBean.DataBean> items) {
        super.setItems(items);
    }

    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindItem(final WebsiteViewHolder holder, final WebBlockerBean.DataBean item, final int pos, final List<WebBlockerBean.DataBean> items) {
        // The switch is on only for status 1.
        if (item.getCategory_status() == 1) {
            holder.statusSwitch.setChecked(true);
        } else {
            holder.statusSwitch.setChecked(false);
        }

        // LanguageUtils calls back with the current app language, and the title comes from the
        // matching per-language field. Hong Kong uses the traditional field and Japanese uses the
        // English one.
        LanguageUtils.dispatchLanguage(new LanguageUtils.LanguageCallback() {
            @Override
            public void onSimplifiedChinese() {
                holder.titleView.setText(item.getCategory_cn());
            }

            @Override
            public void onTraditionalChinese() {
                holder.titleView.setText(item.getCategory_tw());
            }

            @Override
            public void onHongKongChinese() {
                holder.titleView.setText(item.getCategory_tw());
            }

            @Override
            public void onDefaultLanguage() {
                holder.titleView.setText(item.getCategory_en());
            }

            @Override
            public void onSpanish() {
                holder.titleView.setText(item.getCategory_sp());
            }

            @Override
            public void onFrench() {
                holder.titleView.setText(item.getCategory_fr());
            }

            @Override
            public void onJapanese() {
                holder.titleView.setText(item.getCategory_en());
            }

            @Override
            public void onGerman() {
                holder.titleView.setText(item.getCategory_ge());
            }

            @Override
            public void onDutch() {
                holder.titleView.setText(item.getCategory_du());
            }

            @Override
            public void onPortuguese() {
                holder.titleView.setText(item.getCategory_po());
            }

            @Override
            public void onItalian() {
                holder.titleView.setText(item.getCategory_it());
            }
        });

        // Status 1 gets the prohibited background, title color and icon, and status 2 gets the
        // passed ones.
        if (item.getCategory_status() == 1) {
            holder.layout.setBackgroundResource(R.drawable.website_red_bg);
            holder.titleView.setTextColor(Color.parseColor("#fa212d"));
            holder.iconView.setImageResource(R.drawable.ic_prohibited_wf);
        } else if (item.getCategory_status() == 2) {
            holder.layout.setBackgroundResource(R.drawable.website_bg);
            holder.titleView.setTextColor(Color.parseColor("#00AD8B"));
            holder.iconView.setImageResource(R.drawable.ic_pass_wf);
        }

        holder.statusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the list at click time, not from the captured item.
                int status = items.get(pos).getCategory_status();
                // onClick runs after the switch has flipped. When offline, the switch is set back
                // to match the stored status, a toast is shown and nothing is sent.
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
                // FamiGuard-type accounts get the switch restored and a cannot-edit dialog
                // whatever the status, so they never reach the listener.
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
                // A blocked category (1) is sent as removed and an allowed one (2) as selected.
                // Any other status sends nothing.
                if (status == 1) {
                    listener.onItemRemoved(item.getId());
                } else if (status == 2) {
                    listener.onItemSelected(item.getId());
                }


            }
        });
    }


    /**
     * Caches the row's views once per inflated row.
     */
    public class WebsiteViewHolder extends ItemViewHolder {
        private ImageView iconView;
        private LinearLayout layout;
        private TextView titleView;
        private Switch statusSwitch;

        public WebsiteViewHolder(View mView) {
            super(mView);
            iconView = mView.findViewById(R.id.stateIm);
            layout = mView.findViewById(R.id.mLy);
            titleView = mView.findViewById(R.id.tv_title);
            statusSwitch = mView.findViewById(R.id.switch_save);
        }
    }
}
