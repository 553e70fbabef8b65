/*
 * The hosting BaseMvpActivity calls detach when it is destroyed, then drops the presenter.
 */
package com.ellerix.famiguard.base.basemvp;

public interface Presenter {
    void detach();
}
