/*
 * Drives the app blocker screen by sending each change through the repository. On success it tells
 * the view to notify the child device, and it reloads the full category list so the screen shows
 * what the server now holds. Status 1 is shown as allowed and 2 as banned. Loaded data is kept in
 * three lists the presenter owns and passes to the view. The getters return those same lists, so
 * callers see later reloads. Success and error callbacks arrive on the Android main thread, so the
 * lists are changed from that one thread.
 */
package com.ellerix.famiguard.parent.app_blocker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellerix.famiguard.adapter.CategoryAdapter2;
import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.AppBlockerBean;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlockerPresenterImpl implements AppBlockerContract.AppBlockerPresenter {
    Gson gson;
    AppBlockerContract.AppBlockerView view;
    /**
     * Every category from the last load, system ones included. It is cleared and refilled in
     * place, so references already handed out stay current.
     */
    List<AppBlockerBean.DataBean.CategoryBean> categories;
    /**
     * Apps outside any category, from the last load.
     */
    List<AppBlockerBean.DataBean.NoCategoryBean> noCategoryApps;
    /**
     * Categories whose is_system value is not 1, rebuilt from categories on each load.
     */
    List<AppBlockerBean.DataBean.CategoryBean> userCategories;
    AppBlockerContract.Model dataSource;
    /**
     * Message of the last failed delete; it is read only inside that same error handler.
     */
    private String errorMessage = "";
    /**
     * Status from the last successful applyStatusUpdate. A value of 0 shows neither the allowed
     * nor the banned message.
     */
    private int currentStatus = 0;

    public BlockerPresenterImpl(AppBlockerContract.AppBlockerView view) {
        dataSource = new BlockerRepositoryImpl();
        this.view = view;
        gson = new Gson();
        noCategoryApps = new ArrayList<>();
        categories = new ArrayList<>();
        userCategories = new ArrayList<>();
    }

    /**
     * Sends a new status for one category of the view's device. On success the child is notified
     * first, then a message is shown, then the list reloads. A status other than "1" or "2" shows
     * no message. On failure the view only reports the failed request, and nothing is reloaded.
     */
    public void changeCategoryStatus(final int id, final String status) {
        dataSource.updateCategoryStatus(view.getDeviceCode(), id, status, new Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                view.notifyChildDevice();
                if (status.equals("1")) {
                    view.showAppAllowed();
                } else if (status.equals("2")) {
                    view.showAppBanned();
                }
                loadBlockerData();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The map is posted unchanged, so the caller supplies every field. The status only picks the
     * result message: 1 means allowed, 2 means banned, and any other value shows nothing.
     */
    public void applyStatusUpdate(final Map<String, String> params, final int status) {
        dataSource.submitSettings(params, new Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                currentStatus = status;
                if (currentStatus != 0) {
                    if (currentStatus == 1) {
                        view.showAppAllowed();
                    } else if (currentStatus == 2) {
                        view.showAppBanned();
                    }
                }
                view.notifyChildDevice();
                loadBlockerData();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same submission as applyStatusUpdate but without the allowed or banned message; it still
     * notifies the child and reloads.
     */
    public void updateBlockerItems(Map<String, String> map) {
        dataSource.submitSettings(map, new Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                view.notifyChildDevice();
                loadBlockerData();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Deletes the categories picked in CategoryAdapter2's shared selection. Delete mode is left on
     * both success and failure, so the selection state never outlasts one request.
     */
    public void deleteSelectedCategories() {
        dataSource.deleteCategories(view.getDeviceCode(), getSelectedIdsParam(), new Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                view.notifyChildDevice();
                view.exitDeleteMode();
                loadBlockerData();
            }

            @Override
            public void onError(Throwable e) {
                errorMessage = e.getMessage();
                // A null or empty message skips the text checks. Both matched server texts lead to
                // the same prompt to pick a category, and the generic failure is still reported
                // after it.
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorMessage.contains("请提供主键id!")) {
                        view.showSelectCategoryPrompt();
                    } else if (errorMessage.contains("删除失败或此id不存在")) {
                        view.showSelectCategoryPrompt();
                    }
                }
                view.onRequestFailed();
                view.exitDeleteMode();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
    }


    /**
     * Builds the id parameter for deleteCategories from the selection CategoryAdapter2 holds
     * statically. Removal happens in that shared collection itself, so its other readers lose the
     * zeros too. The remaining ids are joined by NetworkUtils.listToString.
     */
    public String getSelectedIdsParam() {
        // Zero ids are dropped from the shared selection before joining
        Iterator<Integer> it = CategoryAdapter2.getSelectedIds().iterator();
        while (it.hasNext()) {
            if (it.next() == 0) {
                it.remove();
            }
        }
        return NetworkUtils.listToString(CategoryAdapter2.getSelectedIds());
    }

    /**
     * Fetches the category data for the view's device and replaces all three lists in place. For
     * example, categories with is_system 1, 0 and 2 give a user list holding the last two, because
     * any value other than 1 counts. The view gets both category lists before the uncategorized
     * list is refreshed.
     */
    public void loadBlockerData() {
        dataSource.loadCategory(view.getDeviceCode(), new Callback<AppBlockerBean.DataBean>() {
            @Override
            public void onSuccess(AppBlockerBean.DataBean data) {
                categories.clear();
                userCategories.clear();
                categories.addAll(data.getCategory());
                if (categories.size() > 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getIs_system() != 1) {
                            userCategories.add(categories.get(i));
                        }
                    }
                }
                view.showCategoryApps(categories, userCategories);
                noCategoryApps.clear();
                noCategoryApps.addAll(data.getNoCategory());
                view.showNoCategoryApps(noCategoryApps);
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns the live list that each load refills, not a copy.
     */
    public List<AppBlockerBean.DataBean.CategoryBean> getUserCategories() {
        return userCategories;
    }

    /**
     * Returns the live list of every category, refilled by each load.
     */
    public List<AppBlockerBean.DataBean.CategoryBean> getAllCategories() {
        return categories;
    }
}
