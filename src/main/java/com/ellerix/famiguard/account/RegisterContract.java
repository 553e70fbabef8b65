package com.ellerix.famiguard.account;

import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.base.basemvp.MvpView;

/**
 * Holds the model, view and presenter interfaces of the registration screen. RegisterView receives
 * results as plain strings.
 */
public class RegisterContract {
    interface Model {
        void login(String email, String password, JsonCallback callback);

        void register(String email, String password, JsonCallback callback);
    }
    interface RegisterView extends MvpView {
        void showError(String err);

        void showSuccess(String success);
    }

    interface Presenter extends com.ellerix.famiguard.base.basemvp.Presenter {

    }
}
