/*
 * Shows app blocking data for a device in three lists: categories, a deletable list of user
 * categories, and apps without a category. Each user action is forwarded to BlockerPresenterImpl,
 * which answers through the AppBlockerView methods here. Most actions call showLoading first, and
 * onRequestFailed, showNoCategoryApps or showCategoryApps later hide the spinner. The trash icon
 * toggles delete mode, which swaps the category list for the deletable one and locks the
 * uncategorized rows until exitDeleteMode. notifyChildDevice sends its request over the socket
 * that initView starts and onDestroy disconnects.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.CategoryAdapter;
import com.ellerix.famiguard.adapter.CategoryAdapter2;
import com.ellerix.famiguard.adapter.ClickableListAdapter;
import com.ellerix.famiguard.adapter.UncategorizedAppAdapter;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.parent.webfilter.fragment.ItemActionListener;
import com.ellerix.famiguard.util.ClickDebouncer;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.views.CheckedRadioButton;
import com.ellerix.famiguard.views.ScreenTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBlockerActivity extends BaseMvpActivity implements SelectionListener, AppBlockerContract.AppBlockerView, AppBlockerActionListener,ItemActionListener {


    @BindView(R.id.Category_ry)
    RecyclerView CategoryRy;
    @BindView(R.id.Category_select_delete)
    RecyclerView Category_selectDelete;
    @BindView(R.id.Uncategory_ry)
    RecyclerView UncategoryRy;
    @BindView(R.id.ig_Back)
    ImageView igBack;
    @BindView(R.id.ig_Right)
    ImageView igRight;
    @BindView(R.id.add_category)
    TextView addCategory;
    /**
     * Filled by showCategoryApps. A click on a row is resolved by its position in
     * presenter.getAllCategories(), not by the adapter's own items.
     */
    CategoryAdapter categoryAdapter;
    CategoryAdapter2 selectDeleteAdapter;
    UncategorizedAppAdapter uncategorizedAdapter;
    /**
     * deleteListener and refreshListener are set from outside through setDeleteListener and
     * setEditModeListener. tv_delete_all, delete mode and exitDeleteMode call them without a null
     * check, so they must be registered before those actions run.
     */
    CategoryAppsView deleteListener;
    /**
     * True while the deletable category list is shown. ig_Right checks it to decide whether to
     * enter or leave delete mode.
     */
    private boolean editMode;
    RefreshListener refreshListener;
    ScreenTimeDialog dialog;
    BlockerPresenterImpl presenter;
    Intent intent;
    @BindView(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.tv_delete_all)
    CheckedRadioButton tvDeleteAll;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.tv_Category)
    TextView tvCategory;
    @BindView(R.id.un_lin)
    LinearLayout un_lin;
    @BindView(R.id.tv_NoCategory)
    TextView tvNoCategory;

    /**
     * Rebuilt on each save from the dialog checkboxes. It holds day indices from 0 for Sunday to 6
     * for Saturday, in checkbox order.
     */
    private List<Integer> selectedWeeks = new ArrayList<>();

    /**
     * allSelected decides whether the next tv_delete_all tap checks or unchecks every user
     * category. allChecked is a working flag for updateSelectAll.
     */
    private boolean allSelected,allChecked;



    @Override
    public void onItemsChecked(Object data) {
        List<AppBlockerBean.DataBean.CategoryBean> dataBeans = (List<AppBlockerBean.DataBean.CategoryBean>) data;
        updateSelectAll(dataBeans);

    }

    @Override
    public void onItemsUnchecked(Object data) {
        List<AppBlockerBean.DataBean.CategoryBean> dataBeans = (List<AppBlockerBean.DataBean.CategoryBean>) data;
        clearSelectAll(dataBeans);
    }

    @Override
    public com.ellerix.famiguard.base.basemvp.Presenter createPresenter() {
        return newPresenter();
    }

    public void setDeleteListener(CategoryAppsView listener) {
        this.deleteListener = listener;
    }

    public void setEditModeListener(RefreshListener listener) {

        this.refreshListener = listener;
    }


    public BlockerPresenterImpl newPresenter() {
        presenter = new BlockerPresenterImpl(this);
        return presenter;
    }

    @Override
    public void initView() {

        igRight.setImageResource(R.drawable.ic_trash_can);

        // Starts listening for the dashboard's current device. Both callbacks are empty, so
        // connection events do not change this screen.
        SocketManager.getInstance().startListening(DashBoardActivity.currentDevice.getDevice_code(), new SocketManager.SocketCallbackAdapter() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(String error) {

            }
        });

        llTopLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvBack.setText(getResources().getString(R.string.App_Blocker));
        setupRecyclerViews();

    }

    @Override
    protected void onDestroy() {
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }

    /**
     * Can run more than once, because onActivityResult calls it again. Each run builds new
     * adapters, registers every listener again and reloads the data, so the old adapters and their
     * checked items are replaced.
     */
    private void setupRecyclerViews() {

        // apps without a category
        uncategorizedAdapter = new UncategorizedAppAdapter(this);
        uncategorizedAdapter.setListener(this);
        UncategoryRy.setLayoutManager(new LinearLayoutManager(this));
        UncategoryRy.setAdapter(uncategorizedAdapter);
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setCallback(this);
        CategoryRy.setLayoutManager(new LinearLayoutManager(this));
        CategoryRy.setAdapter(categoryAdapter);
        // category list shown in delete mode
        selectDeleteAdapter = new CategoryAdapter2(this);
        selectDeleteAdapter.setSwitchListener(this);
        selectDeleteAdapter.setCategoryListener(this);
        Category_selectDelete.setLayoutManager(new LinearLayoutManager(this));
        Category_selectDelete.setAdapter(selectDeleteAdapter);
        // The spinner shown here is hidden when the presenter reports data through
        // showNoCategoryApps or showCategoryApps, or reports a failure through onRequestFailed.
        showLoading();

        presenter.loadBlockerData();

        categoryAdapter.setOnItemClickListener(new ClickableListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Judging by the toast it shows, a true result from isDisconnected blocks opening
                // the editor.
                if (isDisconnected()){
                    toast(getResources().getString(R.string.network));
                  return;
                }

                intent = new Intent(AppBlockerActivity.this, AppBlockerEditorActivity.class);

                // Looks up the row's category by index, so getAllCategories must keep the same
                // order as the list given to categoryAdapter.setItems.
                AppBlockerBean.DataBean.CategoryBean category = presenter.getAllCategories().get(position);

                intent.putExtra("CATEGORY_POSITION_ID_", category.getId());

                // Uses request code 1, the same code NewCategoryActivity is started with, so
                // onActivityResult handles both in the same way.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 rebuilds and reloads the lists; any other result
        // leaves the screen as it is.
        if (requestCode == 1&&resultCode==2){
            setupRecyclerViews();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getDeviceCode() {
        // Read from PermissionPrefs on every call. Each request map built in this class sends it
        // as device_id.
        return PermissionPrefs.getInstance().getDeviceCode();
    }

    @Override
    public void onRequestFailed() {
        hideLoading();
    }


    @Override
    public void showNoCategoryApps(List<AppBlockerBean.DataBean.NoCategoryBean> apps) {
        hideLoading();
        uncategorizedAdapter.setItems(apps);
    }

    @Override
    public void showCategoryApps(List<AppBlockerBean.DataBean.CategoryBean> categories, List<AppBlockerBean.DataBean.CategoryBean> userCategories) {
        hideLoading();

        // The trash icon depends on the full category list. Example: three categories show it; two
        // or fewer hide it.
        if (categories.size() > 2) {
            igRight.setVisibility(View.VISIBLE);
        } else {
            igRight.setVisibility(View.GONE);
        }
        categoryAdapter.setItems(categories);

        // The delete-mode adapter receives only userCategories, so only those can be chosen for
        // deletion.
        selectDeleteAdapter.setItems(userCategories);
        tvBack.setFocusable(true);
        tvBack.setFocusableInTouchMode(true);
        tvBack.requestFocus();


    }

    @Override
    public void showSelectCategoryPrompt() {

        showDialog(getResources().getString(R.string.Please_select_category));
        presenter.loadBlockerData();
    }

    /**
     * Asks the child device over the socket to fetch fresh app blocker data.
     */
    @Override
    public void notifyChildDevice() {
        SocketManager.getInstance().sendRequest("appblocker");
    }

    @Override
    public void showAppAllowed() {
        Toast.makeText(this, getResources().getString(R.string.App_Allowed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAppBanned() {

        Toast.makeText(this, getResources().getString(R.string.App_Banned), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exitDeleteMode() {
        // Undoes each step that ig_Right takes when it enters delete mode, unlocks the
        // uncategorized rows through refreshListener, then sends the socket request.
        rlDelete.setVisibility(View.GONE);
        CategoryRy.setVisibility(View.VISIBLE);
        Category_selectDelete.setVisibility(View.GONE);
        editMode = false;
        igRight.setImageResource(R.drawable.ic_trash_can);
        un_lin.setBackgroundColor(Color.parseColor("#FFFFFF"));
        refreshListener.setEditable(true);
        notifyChildDevice();


    }
    @OnClick({R.id.ig_Right, R.id.ig_Back,R.id.tv_delete_all,R.id.btn_delete,R.id.add_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ig_Right:
                // When isFamiguardUser is true, a dialog is shown and delete mode can be neither
                // entered nor left.
                if (UserSession.getInstance(AppBlockerActivity.this).isFamiguardUser()){
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }

                // Checked after the user check, so repeated taps on the trash icon are dropped
                // before the mode toggles again.
                if (ClickDebouncer.isRapidClick(R.id.ig_Right)) {
                    return;
                }

                if(editMode) {
                    exitDeleteMode();
                }else {
                    rlDelete.setVisibility(View.VISIBLE);
                    CategoryRy.setVisibility(View.GONE);
                    Category_selectDelete.setVisibility(View.VISIBLE);
                    // editMode is false in this branch, so the XOR sets it to true.
                    editMode ^= true;
                    igRight.setImageResource(R.drawable.ic_drop_out_gray);
                    Category_selectDelete.setFocusable(true);
                    Category_selectDelete.setFocusableInTouchMode(true);
                    Category_selectDelete.requestFocus();
                    un_lin.setBackgroundColor(Color.parseColor("#CDCDCD"));
                    // The uncategorized rows are locked while deleting; exitDeleteMode unlocks them.
                    refreshListener.setEditable(false);
                }


                break;
            case R.id.ig_Back:
                finish();
                break;
            case R.id.tv_delete_all:
                // The first tap checks every user category through deleteListener, and the next
                // tap unchecks them. updateSelectAll and clearSelectAll also change allSelected
                // when rows are ticked one by one, so a tap always does the opposite of the
                // current state.
                if (!allSelected) {
                    deleteListener.checkAll(presenter.getUserCategories());
                    allSelected ^= true;
                } else {
                    deleteListener.uncheckAll(presenter.getUserCategories());
                    allSelected ^= true;
                }
                break;
            case R.id.btn_delete:
                // An empty parameter means no category is selected. The user gets a prompt, the
                // data is reloaded, and no delete request is sent.
                if (TextUtils.isEmpty(presenter.getSelectedIdsParam())) {
                    showDialog(getResources().getString(R.string.Please_select_category));
                    presenter.loadBlockerData();
                    return;
                }
                showLoading();
                presenter.deleteSelectedCategories();
                break;
            case R.id.add_category:
                // NewCategoryActivity opens only while getAllCategories holds fewer than 12
                // entries. With 12 or more, a dialog is shown instead.
                if (presenter.getAllCategories().size() >= 12) {
                    showDialog(getResources().getString(R.string.Maximum_ten));


                } else {
                    intent = new Intent(this, NewCategoryActivity.class);
                    startActivityForResult(intent,1);
                }
                break;
        }

    }

    @Override
    public void onItemSelected(int categoryId) {

        showLoading();
        presenter.changeCategoryStatus(categoryId, "1");
    }

    @Override
    public void onItemRemoved(int categoryId) {


        showLoading();
        presenter.changeCategoryStatus(categoryId, "2");
    }

    @Override
    public void allowApp(int appId, int status) {


        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getDeviceCode());
        params.put("id", appId + "");
        params.put("status", "1");
        presenter.applyStatusUpdate(params, status);

    }

    @Override
    public void blockApp(int appId, int status) {


        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getDeviceCode());
        params.put("id", appId + "");
        params.put("status", "2");
        presenter.applyStatusUpdate(params, status);
    }

    @Override
    public void showAppDetail(final int appId, String weeks, final String start, final String end, String allowance) {

        dialog = new ScreenTimeDialog(this);
        dialog.show();
        dialog.setAllowRowVisibility(View.VISIBLE);
        dialog.setListener(new ScreenTimeDialog.ScreenTimeListener() {
            @Override
            public void onSave(boolean sunEnabled, boolean monEnabled, boolean tueEnabled, boolean wedEnabled,
                               boolean thursEnabled, boolean friEnabled, boolean sutEnabled, String startTime, String endTime, int allowTime) {
                selectedWeeks.clear();
                if (sunEnabled) {
                    selectedWeeks.add(0);
                }
                if (monEnabled) {
                    selectedWeeks.add(1);
                }
                if (tueEnabled) {
                    selectedWeeks.add(2);
                }
                if (wedEnabled) {
                    selectedWeeks.add(3);
                }
                if (thursEnabled) {
                    selectedWeeks.add(4);
                }
                if (friEnabled) {
                    selectedWeeks.add(5);
                }
                if (sutEnabled) {
                    selectedWeeks.add(6);
                }

                showLoading();
                Map<String, String> params = new HashMap<>();
                params.put("device_id", getDeviceCode());
                params.put("id", appId + "");
                params.put("weeks", NetworkUtils.listToString(selectedWeeks));
                params.put("start_time", startTime);
                params.put("end_time", endTime);
                // The allowance is taken from the text currently shown in allowTimeView and
                // converted by fromDisplayTime; the allowTime argument is not used.
                params.put("time_allowance", ScreenTimeDialog.fromDisplayTime(dialog.allowTimeView.getText().toString()));
                presenter.updateBlockerItems(params);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // All seven days are passed as false, so only the days named in weeks end up ticked by the
        // following call. allowance is converted to seconds by toSeconds.
        dialog.setSchedule(false, false, false, false, false, false, false, start, end, dialog.toSeconds(allowance));
        checkSelectedWeeks(weeks);
    }

    /**
     * Splits weeks on commas and ticks one box for each token from "0" to "6". Any other token,
     * including one with spaces, is ignored, and no box is ever unticked. Example: "1,3" ticks
     * Monday and Wednesday. A null weeks throws NullPointerException at split.
     */
    private void checkSelectedWeeks(String weeks) {
        String[] weeksArr = weeks.split(",");
        for (int i = 0; i < weeksArr.length; i++) {
            switch (weeksArr[i]) {
                case "0":
                    dialog.sunBox.setChecked(true);
                    break;
                case "1":
                    dialog.monBox.setChecked(true);
                    break;
                case "2":
                    dialog.tueBox.setChecked(true);
                    break;
                case "3":
                    dialog.wedBox.setChecked(true);
                    break;
                case "4":
                    dialog.thuBox.setChecked(true);
                    break;
                case "5":
                    dialog.friBox.setChecked(true);
                    break;
                case "6":
                    dialog.satBox.setChecked(true);
                    break;
            }
        }
    }

    /**
     * allChecked ends up true only if every category reports isCheck; the loop stops at the first
     * one that does not. The method can only turn select-all on, never off. Example: [checked,
     * unchecked] leaves the control as it was. An empty list leaves allChecked at its previous
     * value.
     */
    public void updateSelectAll(List<AppBlockerBean.DataBean.CategoryBean> categories) {

        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).isCheck()) {
                allChecked = false;
                break;
            } else {
                allChecked = true;
            }
        }
        if (allChecked) {
            allSelected = true;
            tvDeleteAll.setChecked(true);
        }

    }

    /**
     * The list argument is not read. Unticking any single row clears select-all and resets
     * allSelected, so the next tv_delete_all tap checks everything again.
     */
    public void clearSelectAll(List<AppBlockerBean.DataBean.CategoryBean> categories) {
        tvDeleteAll.setChecked(false);
        allSelected = false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_app_blocker;
    }
}
