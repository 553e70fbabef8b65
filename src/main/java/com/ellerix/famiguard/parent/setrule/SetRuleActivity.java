/*
 * Shows one pager page per rule mode of a device, with tabs, and sends mode changes back. initView
 * reads the device id from the intent and asks the presenter for the modes, and showModes then
 * fills the pager. An EventBus event with index 100 carries a new mode, which is logged as an
 * analytics event and passed to the presenter. The view callback onModeUpdated pushes two socket
 * requests and posts the mode onward with index 101. EventBus registration and the socket
 * connection both last only from onStart to onStop.
 */
package com.ellerix.famiguard.parent.setrule;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.SetRulePagerAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.SetRuleBean;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.util.IndexedValue;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetRuleActivity extends BaseMvpActivity implements SetRuleContract.SetRuleView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The same list is handed to the adapter in initView and again in showModes, which appends to
     * it.
     */
    ArrayList<SetRuleFragment> fragments = new ArrayList<>();
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * Created with the activity as its view when the activity object is built; createPresenter
     * returns this same instance.
     */
    SetRulePresenter presenter = new SetRulePresenter(this);
    SetRulePagerAdapter pagerAdapter;
    private String deviceId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_rule;
    }

    @Override
    public Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pagerAdapter = new SetRulePagerAdapter(getSupportFragmentManager(), this, fragments);
        // setupWithViewPager follows later adapter changes, so setting the adapter on the next
        // line still fills the tabs.
        tabs.setupWithViewPager(viewpager);
        viewpager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive rather than recreating
        // their fragments.
        viewpager.setOffscreenPageLimit(3);
        // This is null if the intent lacks the extra. The same id is used for loading modes,
        // changing the mode and connecting the socket.
        deviceId = getIntent().getStringExtra("CURRENT_DEVICE_ID");
        presenter.loadModes(deviceId);
    }

    @Override
    public void onModeUpdated() {
        SocketManager.getInstance().sendRequest("setrules");
        SocketManager.getInstance().sendRequest("lockscreen_2");
        EventBus.getDefault().post(new IndexedValue(101, mode));

    }

    @Override
    public void showModes(List<SetRuleBean.DataBean> data) {
        // Each call appends one fragment per entry to the existing list; nothing clears the list
        // first.
        for (SetRuleBean.DataBean dataBean : data) {
            LogUtils.logError(data.size() + "getMOde = " + dataBean.getMode_status());
            fragments.add(SetRuleFragment.newInstance(dataBean));
        }
        pagerAdapter.setFragments(fragments);
    }

    /**
     * Holds the last mode received in an index-100 event. It is null until one arrives, and
     * onModeUpdated posts whatever it holds.
     */
    String mode;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedValue indexedValue) {
        if (indexedValue.getIndex() == 100) {
            // The value is cast to String. "1" and "2" map to the easy and standard analytics
            // events, and any other value maps to the strict one.
            mode = (String) indexedValue.getValue();
            Bundle bundle=new Bundle();
            if(mode.equals("1")){
                sendlogEvent("famiguard_easy_mode",bundle);
            }else if(mode.equals("2")){
                sendlogEvent("famiguard_standard_mode",bundle);
            }else {
                sendlogEvent("famiguard_strict_mode",bundle);
            }
            LogUtils.logError("getMOde = setRule" + mode);
            presenter.changeMode(deviceId, (String) indexedValue.getValue());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
        // Pairs with the disconnect in onStop; onModeUpdated sends over this socket.
        SocketManager.getInstance().connect(deviceId);
    }

    @Override
    public void onStop() {
        super.onStop();
        SocketManager.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
