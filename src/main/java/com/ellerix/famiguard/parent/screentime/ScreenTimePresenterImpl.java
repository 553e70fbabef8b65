/*
 * Presents the screen-time rule screen by forwarding each request to a repository and turning the
 * repository's callbacks into calls on the view. The repository calls onComplete when a request is
 * subscribed, not when it ends, so each method shows its loading indicator there and hides it once
 * the result arrives. detach can clear the view while requests are still pending, so every
 * callback first checks it for null.
 */
package com.ellerix.famiguard.parent.screentime;

import com.ellerix.famiguard.base.basemvp.Callback;
import com.ellerix.famiguard.data.bean.BaseBean;
import com.ellerix.famiguard.data.bean.LockScreenTime;
import com.ellerix.famiguard.data.bean.ScreenTimeBean;

public class ScreenTimePresenterImpl implements ScreenTimeContract.ScreenTimePresenter {

    ScreenTimeContract.ScreenTimeView view;

    /**
     * Each presenter builds its own repository in the constructor, and detach releases it.
     */
    ScreenTimeContract.ScreenTimeModel repository;

    public ScreenTimePresenterImpl(ScreenTimeContract.ScreenTimeView view) {
        this.repository = new ScreenTimeRepositoryImpl();
        this.view = view;
    }

    @Override
    public void detach() {
        // Releasing disposes the subscriptions the repository started, so their results stop
        // reaching the callbacks below.
        if (repository != null) {
            repository.release();
        }
        view = null;
        System.gc();
    }

    /**
     * 加载计划列表
     * @param deviceId 设备id
     */
    public void loadScreenTime(String deviceId) {
        // onComplete here marks the start of the request, which is why it shows the indicator
        // rather than hiding it.
        repository.getScreenTimes(deviceId, new Callback<ScreenTimeBean.DataBean>() {
            @Override
            public void onComplete() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(ScreenTimeBean.DataBean dataBean) {
                if (view != null) {
                    view.showScreenTimeList(dataBean);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.hideLoading();
                    // The message is either the server's msg from a refused reply or the HTTP
                    // client's error text, as built by the repository.
                    view.toast(error.getMessage());
                }
            }
        });
    }

    /**
     * 删除计划规则
     * @param deviceId 设备id
     * @param id 计划id
     */
    public void deleteScreenTime(String deviceId, String id) {
        repository.deleteScreenTimes(deviceId, id, new Callback<BaseBean>() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {

                        if (view != null) {
                            // On success the view is told to refresh and to report the deletion,
                            // and then the indicator is hidden; the list is not reloaded here.
                            view.onRefreshScreen();
                            view.onDeleteSuccess();
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (view != null) {
                            // A failure goes to onDeleteFailure with the message instead of a
                            // toast.
                            view.onDeleteFailure(error.getMessage());
                            view.hideLoading();
                        }
                    }
                });
    }


    /**
     * When silent is true, no loading indicator is shown or hidden and the list is not reloaded.
     * Only onRefreshScreen is sent on success; a refusal is toasted either way.
     */
    public void saveScreenTimeRule(final String id, final String deviceId, final String enable, final String startTime, final String endTime, final String weeks, final boolean silent) {
        repository.saveScreenTime(id, deviceId, enable, startTime, endTime, weeks, new Callback<BaseBean>() {

            @Override
            public void onComplete() {
                if (view != null && !silent) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {

                if (view != null) {
                    // With silent false, the indicator is shown at subscribe, then onRefreshScreen
                    // runs, then loadScreenTime shows it again and hides it on its own result.
                    // This callback never hides it on success.
                    view.onRefreshScreen();

                    if (silent == false) {
                        loadScreenTime(deviceId);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // A refused row switch is told too, so the switch is not taken as saved.
                if (view != null) {
                    view.toast(error.getMessage());
                }
                if (view != null && !silent) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Sends the lock switch for the device and hands the requested enable value back to the view
     * on either outcome.
     */
    public void lockScreen(final String deviceId, final String enable) {

        repository.lockScreen(deviceId, enable, new Callback<LockScreenTime>() {

            @Override
            public void onComplete() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(LockScreenTime dataBean) {
                if (view != null) {
                    view.hideLoading();
                    view.onLockSuccess(enable);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.hideLoading();
                    // The failure reports the same enable value and does not show the error text.
                    view.onLockFailure(enable);
                }
            }
        });
    }
}
