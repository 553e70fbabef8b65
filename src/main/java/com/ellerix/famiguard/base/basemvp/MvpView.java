/*
 * What a presenter can ask of its screen: show or hide loading, and show short messages.
 */
package com.ellerix.famiguard.base.basemvp;

public interface MvpView {
    void showLoading();

    void hideLoading();

    void toast(String msg);
}
