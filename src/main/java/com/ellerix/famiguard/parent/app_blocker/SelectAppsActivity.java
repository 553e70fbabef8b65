package com.ellerix.famiguard.parent.app_blocker;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.InstallAppAdapter;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.InstallAppBlockerBean;
import com.ellerix.famiguard.views.CheckedRadioButton;
import com.ellerix.famiguard.views.TitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the apps of a category from the child device's apps. The apps chosen so far come in as
 * "NEWCATEGORYAPPID_" and the category being edited, if any, as "ACTIVITY_NEW_OR_EDITOR_"; Done
 * returns result code 2 with the chosen ids, names and icons as three parallel lists.
 */
public class SelectAppsActivity extends BaseActivity implements SelectionListener<List<InstallAppBlockerBean.DataBean>> {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_apps)
    RecyclerView rvApps;
    @BindView(R.id.rb_select_all)
    CheckedRadioButton rbSelectAll;

    /**
     * Created with this activity; per setSelectAllView, the adapter registers the object that
     * ticks or clears every row.
     */
    private InstallAppAdapter adapter;
    private InstalledAppsView selectAllView;
    /**
     * Replaced, not merged, by each successful load. It stays empty if the server returns no data.
     */
    private List<InstallAppBlockerBean.DataBean> apps = new ArrayList<>();
    /**
     * Mirrors the tick on the select-all button.
     */
    private boolean allSelected;

    @Override
    public int setLayoutID() {
        return R.layout.activity_select_apps;
    }

    /**
     * Called by the adapter it creates: the adapter ticks or clears every row.
     */
    public void setSelectAllView(InstalledAppsView view) {
        selectAllView = view;
    }

    @Override
    public void initView() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new InstallAppAdapter(this, true);
        adapter.setListener(this);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(adapter);
        loadApps();
    }

    private void loadApps() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", PermissionPrefs.getInstance().getDeviceCode());
        // 0, the default when the extra is absent, means a new category, and no id is sent.
        int categoryId = getIntent().getIntExtra("ACTIVITY_NEW_OR_EDITOR_", 0);
        if (categoryId != 0) {
            params.put("id", String.valueOf(categoryId));
        }
        HttpClient.getInstance(this).postJson(false, ApiEndpoints.appList, params, 1, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                hideLoading();
                InstallAppBlockerBean bean = new Gson().fromJson(response, InstallAppBlockerBean.class);
                if (bean.getData() != null) {
                    apps = bean.getData();
                }
                // The apps chosen on the calling screen replace the category's stored ones.
                ArrayList<Integer> chosenIds = getIntent().getIntegerArrayListExtra("NEWCATEGORYAPPID_");
                for (InstallAppBlockerBean.DataBean app : apps) {
                    // Without the extra, the status sent by the server is kept. Status 1 marks an
                    // app in the category; 2 marks one outside it.
                    if (chosenIds != null) {
                        app.setCategory_app_status(chosenIds.contains(app.getId()) ? 1 : 2);
                    }
                    // The row's tick always follows its status, whether it came from the server or
                    // from the extra.
                    app.setCheck(app.getCategory_app_status() == 1);
                }
                adapter.setItems(apps);
                // Sets the select-all button from the freshly loaded list.
                onItemsChecked(apps);
            }

            @Override
            public void onError(String message) {
                hideLoading();
                toast(message);
            }
        });
    }

    @Override
    public void onItemsChecked(List<InstallAppBlockerBean.DataBean> items) {
        // An empty list never shows select-all ticked. For example, 3 apps with 2 at status 1
        // leave it unticked.
        allSelected = !items.isEmpty();
        for (InstallAppBlockerBean.DataBean item : items) {
            if (item.getCategory_app_status() != 1) {
                allSelected = false;
                break;
            }
        }
        rbSelectAll.setChecked(allSelected);
    }

    @Override
    public void onItemsUnchecked(List<InstallAppBlockerBean.DataBean> items) {
        // Any uncheck clears select-all at once, without scanning the list.
        allSelected = false;
        rbSelectAll.setChecked(false);
    }

    @OnClick({R.id.rb_select_all, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_select_all:
                // The new state comes from the flag, not from the rows. checkAll and uncheckAll
                // act on the whole loaded list.
                if (allSelected) {
                    selectAllView.uncheckAll(apps);
                } else {
                    selectAllView.checkAll(apps);
                }
                allSelected = !allSelected;
                rbSelectAll.setChecked(allSelected);
                break;
            case R.id.btn_confirm:
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> icons = new ArrayList<>();
                // The selection is read from InstallAppAdapter's static lists, which are
                // index-aligned. An id of 0 is skipped together with the name and icon at the same
                // index.
                for (int i = 0; i < InstallAppAdapter.getSelectedIds().size(); i++) {
                    if (InstallAppAdapter.getSelectedIds().get(i) != 0) {
                        ids.add(InstallAppAdapter.getSelectedIds().get(i));
                        names.add(InstallAppAdapter.getSelectedNames().get(i));
                        icons.add(InstallAppAdapter.getSelectedIcons().get(i));
                    }
                }
                Intent data = new Intent();
                data.putIntegerArrayListExtra("LIST_SELECTDATE_ID_", ids);
                data.putStringArrayListExtra("LIST_SELECTDATE_NAME_", names);
                data.putStringArrayListExtra("LIST_SELECTDATE_ICON_", icons);
                // The result code is 2, not RESULT_OK, so the caller must check for 2.
                setResult(2, data);
                finish();
                break;
        }
    }
}
