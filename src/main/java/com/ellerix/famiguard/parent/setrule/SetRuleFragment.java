/*
 * Shows one rule mode as a page and lets the parent switch to it. newInstance stores the mode in
 * the arguments. initView reads it back, builds a confirm dialog and calls bindData, which fills
 * the screen-time window, two app-blocker lines and a web-filter text in the language
 * LanguageUtils picks, and sets the select button from mode_status. Confirming posts an
 * IndexedValue with index 100 and this mode's id. While started, the fragment listens for index
 * 101 and marks itself active or inactive by comparing that id with its own, and onResume calls
 * bindData again so status changes made by the event handler are redrawn.
 */
package com.ellerix.famiguard.parent.setrule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseFragment;
import com.ellerix.famiguard.data.bean.SetRuleBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.LanguageUtils;
import com.ellerix.famiguard.views.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetRuleFragment extends BaseFragment {

    /**
     * The key must match the one initView reads; the bean goes in as a Parcelable so it travels
     * with the fragment's arguments.
     */
    public static SetRuleFragment newInstance(SetRuleBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putParcelable("TAG_SET_RULE_PAGE", dataBean);
        SetRuleFragment fragment = new SetRuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mode shown on this page, taken from the arguments; onMessageEvent changes its mode_status in
     * place.
     */
    private SetRuleBean.DataBean bean;
    /**
     * Created once in initView and reused for every tap on the select button.
     */
    private ConfirmDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_item_set_rules;
    }

    /**
     * Set from the layout of getLayoutId by SetRuleFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.tv_screen_time_desc)     TextView tvScreenTimeDesc;
    @BindView(R.id.tv_item_appblocker_desc1)TextView tvItemAppblockerDesc1;
    @BindView(R.id.tv_item_appblocker_desc2)TextView tvItemAppblockerDesc2;
    @BindView(R.id.tv_item_webfilter_desc1) TextView tvItemWebfilterDesc1;
    @BindView(R.id.btn_select)              Button btnSelect;

    @Override
    public void initView() {
        // Relies on the fragment coming from newInstance; with no arguments getArguments() is null
        // and this line throws.
        bean = getArguments().getParcelable("TAG_SET_RULE_PAGE");
        dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener(){
            @Override
            public void onConfirm() {
                // Sends the request to switch to this mode as index 100 with the id as a string;
                // this class itself handles only the index 101 reply, in onMessageEvent.
                EventBus.getDefault().post(new IndexedValue(100, String.valueOf(bean.getId())));
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        bindData(bean);
    }

    // pads every ':'-separated part to at least two digits
    private String formatTime(String timeStr){
        // Example: "9:5" splits to 9 and 5 and becomes "09:05", "21:30" is unchanged, and ""
        // splits to one empty part that turns into "0"; parts already two or more characters long
        // are kept as they are.
        String[] time = timeStr.split(":");
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < time.length; i++){
            if(time[i].length() <= 1){
                time[i] = "0" + time[i];
            }
            sb.append(time[i]).append(":");
        }
        // Drops the trailing colon. The check matters for input such as ":", where split discards
        // the trailing empty parts and returns none, leaving the builder empty so deleteCharAt(-1)
        // would throw.
        if(sb.toString().length() > 0){
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        return sb.toString();
    }

    /**
     * Writes every text on the page from the given mode and resets the select button; it runs from
     * initView and again from onResume. The parameter hides the field, so the callbacks below read
     * the argument.
     */
    public void bindData(SetRuleBean.DataBean bean){

        // A game or social time of exactly "1" picks set_rule_appblocker_desc, any other value
        // set_rule_appblocker_desc_s; a null time would throw at equals.
        final String gameTime = bean.getGame_time();
        final String socialTime = bean.getSocial_time();
        // dispatch language
        LanguageUtils.dispatchLanguage(new LanguageUtils.LanguageCallback() {
            // In each branch the format gets the group name for that language first and the time
            // second; only the suffix of the getters differs.
            @Override
            public void onSimplifiedChinese() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_cn(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_cn(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_cn());
            }

            @Override
            public void onTraditionalChinese() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_tw(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_tw(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_tw());
            }

            @Override
            public void onHongKongChinese() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_tw(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_tw(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_tw());
            }

            @Override
            public void onDefaultLanguage() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_en(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_en(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_en());
            }

            @Override
            public void onSpanish() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_sp(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_sp(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_sp());
            }

            @Override
            public void onFrench() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_fr(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_fr(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_fr());
            }

            @Override
            public void onJapanese() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_en(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_en(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_en());
            }

            @Override
            public void onGerman() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_ge(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_ge(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_ge());
            }

            @Override
            public void onDutch() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_du(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_du(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_du());
            }

            @Override
            public void onPortuguese() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_po(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_po(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_po());
            }

            @Override
            public void onItalian() {
                tvItemAppblockerDesc1.setText(getString(gameTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getGame_name_it(),gameTime));
                tvItemAppblockerDesc2.setText(getString(socialTime.equals("1") ? R.string.set_rule_appblocker_desc : R.string.set_rule_appblocker_desc_s, bean.getSocial_name_it(),socialTime));
                tvItemWebfilterDesc1.setText(bean.getWeb_filter_desc_it());
            }
        });

        // Both ends go through formatTime, so a start of "8:0" and an end of "21:30" are shown as
        // "08:00" and "21:30".
        tvScreenTimeDesc.setText(getString(R.string.set_rule_screen_time_desc, formatTime(bean.getScreen_start_time()), formatTime(bean.getScreen_end_time())));

        // Status 2 leaves the button clickable with set_rule_enable; any other status, such as the
        // 1 set when this mode is chosen, disables it with set_rule_enabled.
        btnSelect.setEnabled(bean.getMode_status() == 2);
        btnSelect.setText(bean.getMode_status() == 2 ? R.string.set_rule_enable : R.string.set_rule_enabled);
        // setOnClickListener replaces the earlier listener, so calling bindData on each resume
        // does not stack handlers.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the session reports isFamiguardUser, only a cannot_edited tip is shown and
                // the confirm dialog never opens.
                if(UserSession.getInstance(getActivity()).isFamiguardUser()){
                    showTipDialog(getResources().getString(R.string.cannot_edited));
                    return ;
                }
                dialog.show();
                dialog.setMessage(R.string.change_rule_dialog_text);
            }
        });
    }

    /**
     * Delivered on the main thread because it changes the button; the fragment is registered only
     * between onStart and onStop, so replies posted while it is stopped are not seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedValue event) {
        // Index 101 carries the id of the mode now in effect, and every registered page checks it.
        // Example: pages for modes 3 and 5 get "5"; page 5 sets status 1 and disables its button,
        // page 3 sets status 2 and enables it. The value must be a String or the cast throws.
        if(event.getIndex() == 101){
            // value:id
            boolean isUpdated = ((String)event.getValue()).equals(String.valueOf(bean.getId()));
            if(isUpdated){
                bean.setMode_status(1);
            } else {
                bean.setMode_status(2);
            }
            btnSelect.setEnabled(bean.getMode_status() == 2);
            btnSelect.setText(bean.getMode_status() == 2 ? R.string.set_rule_enable : R.string.set_rule_enabled);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; registering an already registered subscriber again
        // would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the page from bean, picking up any mode_status that onMessageEvent set.
        bindData(bean);
    }
}
