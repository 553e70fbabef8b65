/*
 * Shows and edits a child device's screen-time rules from the parent side. It loads the rule list
 * through the presenter and lets the parent add, edit, enable, delete and select rules, or pause
 * the screen at once, redrawing the screen from the presenter's callbacks. Loaded rules name their
 * days ("Mon"), but every save sends comma-separated day indexes with Sunday as 0. initView must
 * run first: it reads the device id, builds the adapter and edit dialog the handlers use, and
 * opens the socket that later lock and refresh requests go through, which onDestroy closes.
 * selectedItem is shared state: null makes the dialog's save create a rule, otherwise it updates
 * that item.
 */
package com.ellerix.famiguard.parent.screentime;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.adapter.ScreenTimeAdapter;
import com.ellerix.famiguard.base.basemvp.BaseMvpActivity;
import com.ellerix.famiguard.base.basemvp.Presenter;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.parent.DashBoardActivity;
import com.ellerix.famiguard.parent.SocketManager;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.ScreenTimeDialog;
import com.ellerix.famiguard.views.TitleBar;

import java.util.List;

public class ScreenTimeActivity extends BaseMvpActivity implements ScreenTimeAdapter.OnLockToggleListener, ScreenTimeContract.ScreenTimeView {
    /**
     * Created with the field, so createPresenter returns this same instance that every handler
     * below calls.
     */
    ScreenTimePresenterImpl presenter = new ScreenTimePresenterImpl(this);
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.sw_pause)
    Switch swPause;
    @BindView(R.id.iv_add_time)
    ImageView ivAddTime;
    @BindView(R.id.rb_select_all)
    AppCompatRadioButton rbSelectAll; //全选button
    @BindView(R.id.btn_delete)
    Button btnDelete;        //删除button
    @BindView(R.id.cv_delete_layout)
    CardView cvDeleteLayout;
    @BindView(R.id.rv_screen_time_list)
    RecyclerView rvScreenTimeList;
    @BindView(R.id.v_pause)
    View vPause;        //屏幕使用灰色提示框
    @BindView(R.id.v_pause_now)
    View vPauseNow;        //立即暂停灰色提示框
    private ScreenTimeAdapter adapter;
    private ScreenTimeDialog editDialog;  //编辑时间Dialog
    private String deviceId;
    /**
     * Set by a row click before the edit dialog opens and reset to null by each add path; onSave
     * reads it to choose between updating and creating.
     */
    private ScreenTimeBean.DataBean.ScreenListBean selectedItem = null; //当前编辑的项目

    @Override
    public Presenter createPresenter() {
        return this.presenter;
    }

    @Override
    public void initView() {
        // Read from the starting intent; every presenter call on this screen passes this id.
        deviceId = getIntent().getStringExtra("CURRENT_DEVICE_ID");

        adapter = new ScreenTimeAdapter();
        adapter.setLockToggleListener(this);
        adapter.bindToRecyclerView(this.rvScreenTimeList);

        adapter.setSelectionListener(new ScreenTimeAdapter.OnSelectionListener() {
            @Override
            public void onItemSwitched(ScreenTimeBean.DataBean.ScreenListBean item, boolean isChecked) {
                // Toggling a row saves the whole rule again with enable "1" for on and "2" for
                // off, reusing its times and turning its day names into indexes; the final
                // argument is true here, while dialog saves pass false.
                presenter.saveScreenTimeRule(String.valueOf(item.getId()),
                        deviceId, isChecked ? "1" : "2",
                        item.getStart_time(), item.getEnd_time(),
                        convertWeekNames(item.getWeeks()), true);
            }

            @Override
            public void onSelectAllChanged(boolean isChecked) {
                // Keeps the select-all button in step with the adapter's own selection state.
                rbSelectAll.setChecked(isChecked);
            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cl_item) {
                    //点击某一个子条目弹出编辑框
                    selectedItem = (ScreenTimeBean.DataBean.ScreenListBean) adapter.getData().get(position);
                    // Flags run Sunday to Saturday, the same order as setSchedule's seven day
                    // arguments.
                    boolean[] flags = toWeekFlags(selectedItem.getWeeks());
                    // The dialog is shown first and then filled with the row's days and times; the
                    // trailing 0 goes in as the minute value.
                    editDialog.show();
                    editDialog.setSchedule(
                            flags[0],
                            flags[1],
                            flags[2],
                            flags[3],
                            flags[4],
                            flags[5],
                            flags[6],
                            selectedItem.getStart_time(),
                            selectedItem.getEnd_time(),
                            0);
                }
            }
        });
        titlebar.setLeftLayoutClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setRightLayoutClickListener(new View.OnClickListener() {//编辑状态切换
            @Override
            public void onClick(View v) {
                // When the session check is true, a "cannot edit" dialog is shown and edit mode is
                // neither entered nor left.
                if (UserSession.getInstance(ScreenTimeActivity.this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }
                // A hidden add icon marks edit mode, so this branch leaves it by hiding the delete
                // bar and overlay and restoring the trash icon; the else branch enters edit mode.
                if (ivAddTime.getVisibility() == View.GONE) {
                    cvDeleteLayout.setVisibility(View.GONE);
                    ivAddTime.setVisibility(View.VISIBLE);
                    titlebar.setRightImageResource(R.drawable.ic_trash_can);
                    adapter.setEditMode(false);
                    vPauseNow.setVisibility(View.GONE);
                } else {
                    // The grey pause-now overlay stays shown while in edit mode.
                    vPauseNow.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                    cvDeleteLayout.setVisibility(View.VISIBLE);
                    titlebar.setRightImageResource(R.drawable.ic_drop_out_gray);
                    ivAddTime.setVisibility(View.GONE);
                }
            }
        });

        // Stays hidden until showScreenTimeList finds rules and the screen is not paused.
        titlebar.setRightLayoutVisibility(View.GONE);

        // Built before loading starts; the row and add handlers that use it run only after user
        // input, so it is assigned by then.
        editDialog = new ScreenTimeDialog(ScreenTimeActivity.this);
        editDialog.setListener(new ScreenTimeDialog.ScreenTimeListener() {
            @Override
            public void onSave(boolean isSunChecked, boolean isMonChecked, boolean isTueChecked, boolean isWedChecked, boolean isThuChecked, boolean isFriChecked, boolean isSatChecked, String startTime, String endTime, int minute) {
                if (UserSession.getInstance(ScreenTimeActivity.this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    return;
                }
                // For example, Sunday and Wednesday checked gives "0,3".
                String weeks = buildWeekIndexes(isSunChecked, isMonChecked, isTueChecked, isWedChecked, isThuChecked, isFriChecked, isSatChecked);
                if (selectedItem != null) {
                    // An edit keeps the rule's current enable value and changes only its times and
                    // days.
                    presenter.saveScreenTimeRule(String.valueOf(selectedItem.getId()),
                            deviceId, String.valueOf(selectedItem.getEnable()),
                            startTime, endTime, weeks, false);
                } else {
                    //新增
                    presenter.saveScreenTimeRule(null,
                            deviceId, "1",
                            startTime, endTime, weeks, false);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The result comes back through showScreenTimeList.
        presenter.loadScreenTime(deviceId);

        // The device code is read from DashBoardActivity's static current device, so that must
        // already be set when this screen opens.
        SocketManager.getInstance().connect(DashBoardActivity.currentDevice.getDevice_code());
    }

    /**
     * Appends the index of each checked day, Sunday 0 to Saturday 6, then drops the trailing
     * comma; with nothing checked it returns an empty string.
     */
    private String buildWeekIndexes(boolean isSunChecked, boolean isMonChecked, boolean isTueChecked, boolean isWedChecked, boolean isThuChecked, boolean isFriChecked, boolean isSatChecked) {
        StringBuilder ret = new StringBuilder();
        if (isSunChecked) {
            ret.append("0,");
        }
        if (isMonChecked) {
            ret.append("1,");
        }
        if (isTueChecked) {
            ret.append("2,");
        }
        if (isWedChecked) {
            ret.append("3,");
        }
        if (isThuChecked) {
            ret.append("4,");
        }
        if (isFriChecked) {
            ret.append("5,");
        }
        if (isSatChecked) {
            ret.append("6,");
        }
        // Trims the last separator, e.g. "1,5," becomes "1,5"; skipped when no day was added.
        if (ret.toString().length() > 0) {
            ret.deleteCharAt(ret.toString().length() - 1);
        }
        return ret.toString();
    }

    /**
     * Maps day names to the same 0–6 indexes in the list's own order and skips unknown names, so
     * ["Sat","Mon"] gives "6,1".
     */
    private String convertWeekNames(List<String> weeks) {
        StringBuilder ret = new StringBuilder();
        for (String w : weeks) {
            switch (w) {
                case "Mon":
                    ret.append("1,");
                    break;
                case "Tue":
                    ret.append("2,");
                    break;
                case "Wed":
                    ret.append("3,");
                    break;
                case "Thu":
                    ret.append("4,");
                    break;
                case "Fri":
                    ret.append("5,");
                    break;
                case "Sat":
                    ret.append("6,");
                    break;
                case "Sun":
                    ret.append("0,");
                    break;
            }
        }
        if (ret.toString().length() > 0) {
            ret.deleteCharAt(ret.toString().length() - 1);
        }
        return ret.toString();
    }

    // return sunday, monday, tuesday, wednesday, thursday, friday, saturday
    private boolean[] toWeekFlags(List<String> weeks) {
        // Days that are absent or unrecognised stay false.
        boolean[] flags = new boolean[]{
                false,
                false,
                false,
                false,
                false,
                false,
                false
        };
        for (String w : weeks) {
            switch (w) {
                case "Sun":
                    flags[0] = true;
                    break;

                case "Mon":
                    flags[1] = true;
                    break;

                case "Tue":
                    flags[2] = true;
                    break;

                case "Wed":
                    flags[3] = true;
                    break;

                case "Thu":
                    flags[4] = true;
                    break;

                case "Fri":
                    flags[5] = true;
                    break;

                case "Sat":
                    flags[6] = true;
                    break;
            }
        }
        return flags;
    }

    @Override
    public void showScreenTimeList(ScreenTimeBean.DataBean dataBean) {
        // A null result leaves the screen unchanged.
        if (dataBean != null) {
            if (dataBean.getScreenList() != null && dataBean.getScreenList().size() > 0) {
                adapter.setNewData(dataBean.getScreenList());
                ivAddTime.setVisibility(View.VISIBLE);
                titlebar.setRightLayoutVisibility(View.VISIBLE);
            } else {
                // With no rules, an empty view is installed whose add button clears selectedItem
                // and opens a blank rule from 00:00 to 23:59 with no days.
                View v = View.inflate(ScreenTimeActivity.this, R.layout.layout_screentime_empty, null);
                v.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = null;
                        editDialog.show();
                        editDialog.setSchedule(false,
                                false,
                                false,
                                false,
                                false,
                                false,
                                false,
                                "00:00",
                                "23:59",
                                0);
                    }
                });
                adapter.setEmptyView(v);
                titlebar.setRightLayoutVisibility(View.GONE);
                ivAddTime.setVisibility(View.GONE);
            }
            // A pause value of 1 means the screen is locked now: switch on, grey overlay shown,
            // edit entry hidden; otherwise the edit entry shows only when the adapter holds rows.
            if (dataBean.getPuse() == 1) {
                swPause.setChecked(true);
                vPause.setVisibility(View.VISIBLE);
                titlebar.setRightLayoutVisibility(View.GONE);
            } else {
                swPause.setChecked(false);
                vPause.setVisibility(View.GONE);
                if (adapter.getData().size() > 0) {
                    titlebar.setRightLayoutVisibility(View.VISIBLE);
                } else {
                    titlebar.setRightLayoutVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One handler for the four bound views, dispatched by id.
     */
    @OnClick({R.id.sw_pause, R.id.iv_add_time, R.id.rb_select_all, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sw_pause:
                //panduan
                if (UserSession.getInstance(ScreenTimeActivity.this).isFamiguardUser()) {
                    showDialog(getResources().getString(R.string.cannot_edited));
                    // The switch has already flipped by the time this runs, so reporting a failure
                    // for the requested state flips it back and shows the failure toast.
                    onLockFailure(swPause.isChecked() ? "1" : "2");
                    break;
                }
                // Switch on sends "1" to lock and off sends "2"; the edit entry is hidden at once
                // when locking, and onLockSuccess or onLockFailure settles the rest.
                presenter.lockScreen(deviceId, swPause.isChecked() ? "1" : "2");
                if (swPause.isChecked()) {
                    titlebar.setRightLayoutVisibility(View.GONE);
                }
                break;
            case R.id.iv_add_time:
                // At ten or more rules, a notice with only a confirm button is shown instead of
                // the add dialog.
                if (adapter.getData().size() >= 10) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(ScreenTimeActivity.this);
                    confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.hideCancelButton();
                    confirmDialog.setTitleText(R.string.max_item_title);
                } else {
                    selectedItem = null;
                    editDialog.show();
                    editDialog.setSchedule(false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            "00:00",
                            "23:59",
                            0);
                }

                break;
            case R.id.rb_select_all:
                adapter.toggleSelectAll();
                break;
            case R.id.btn_delete:
                // Delete is requested only for a non-blank id string; otherwise a toast asks the
                // parent to select a row.
                String ids = adapter.getSelectedIds();
                if (ids != null && ids.trim().length() > 0) {
                    presenter.deleteScreenTime(deviceId, ids);
                } else {
                    toast(R.string.select_non_item);
                }
                break;
        }
    }

    @Override
    public void onDeleteSuccess() {
        Bundle b = new Bundle();
        sendlogEvent("famiguard_screen_time_delete_success", b);
        // Hides the delete bar and overlay and restores the trash icon, then removes the selected
        // rows locally instead of reloading the list.
        cvDeleteLayout.setVisibility(View.GONE);
        vPauseNow.setVisibility(View.GONE);
        titlebar.setRightImageResource(R.drawable.ic_trash_can);
        adapter.deleteSelected();
        if (adapter.getData() != null) {
            if (adapter.getData().size() > 0) {
                ivAddTime.setVisibility(View.VISIBLE);
            } else {
                // When the last rule is gone, the same empty view used by showScreenTimeList is
                // installed and the edit entry hidden.
                View v = View.inflate(ScreenTimeActivity.this, R.layout.layout_screentime_empty, null);
                v.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = null;
                        editDialog.show();
                        editDialog.setSchedule(false,
                                false,
                                false,
                                false,
                                false,
                                false,
                                false,
                                "00:00",
                                "23:59",
                                0);
                    }
                });
                adapter.setEmptyView(v);
                titlebar.setRightLayoutVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeleteFailure(String msg) {
        Bundle b = new Bundle();
        // The server's message is logged as the failure reason and also shown to the parent.
        b.putString("famiguard_screen_time_delete_failure_reasons", msg);
        sendlogEvent("famiguard_screen_time_delete_failure", b);
        toast(msg);
    }

    @Override
    public void onLockSuccess(String puse) {
        Bundle b = new Bundle();
        if ("1".equals(puse)) {
            toast(R.string.lock_screen_success);
            sendlogEvent("famiguard_screen_time_lock_success", b);
        } else {
            toast(R.string.unlock_screen_success);
            sendlogEvent("famiguard_screen_time_unlock_success", b);
        }

        // Only after the server accepts the change is the device told over the socket to lock
        // ("lockscreen_1") or unlock ("lockscreen_2").
        SocketManager.getInstance().sendRequest(("1".equals(puse)) ? "lockscreen_1" : "lockscreen_2");

        vPause.setVisibility("1".equals(puse) ? View.VISIBLE : View.GONE);
        // Locking hides the edit entry; unlocking shows it only when rules exist.
        if ("1".equals(puse)) {
            titlebar.setRightLayoutVisibility(View.GONE);
        } else {
            if (adapter.getData().size() > 0) {
                titlebar.setRightLayoutVisibility(View.VISIBLE);
            } else {
                titlebar.setRightLayoutVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onLockFailure(String requestedPuse) {
        Bundle b = new Bundle();
        // Puts the switch back to its state before the request: a failed lock turns it off, a
        // failed unlock turns it back on.
        if ("1".equals(requestedPuse)) {
            swPause.setChecked(false);
            toast(R.string.lock_screen_failed);
            sendlogEvent("famiguard_screen_time_lock_failure", b);
        } else {
            swPause.setChecked(true);
            toast(R.string.unlock_screen_failed);
            sendlogEvent("famiguard_screen_time_unlock_failure", b);
        }
    }

    @Override
    public void onRefreshScreen() {
        // Passes the presenter's refresh request on to the device over the socket.
        SocketManager.getInstance().sendRequest("RefreshScreen");
    }

    @Override
    protected void onDestroy() {
        // Closes the socket opened in initView before the base class tears down.
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public void onLockToggle() {
        // Adapter callback for a lock toggle the parent may not make; it only shows the "cannot
        // edit" dialog.
        showDialog(getResources().getString(R.string.cannot_edited));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_time;
    }
}
