/*
 * Drives the registration screen. validateInput checks the form fields in a fixed order and shows
 * the first failure in a dialog. register creates the account through the model and, on success,
 * signs in with the same credentials, so the view only ever receives the sign-in response or an
 * error string. Every callback that touches the view checks it for null first, so a result that
 * arrives after detach is dropped. The presenter also keeps a random code cached in SharedPrefs.
 */
package com.ellerix.famiguard.account;

import android.content.Context;
import android.text.TextUtils;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.util.CryptoUtils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.views.ConfirmDialog;

import java.util.regex.Pattern;

public class RegisterPresenter implements RegisterContract.Presenter {
    String emptyValue = "";
    RegisterContract.Model model;
    @Override
    public void detach() {
        // Clearing the view is what makes the null checks in the network callbacks skip any late
        // result.
        view = null;
        System.gc();
    }
    private Context context;

    public RegisterPresenter(Context context, RegisterContract.RegisterView view) {
        this.model = new RegisterModel(context);
        this.view = view;
        this.context = context;
        prefs = new SharedPrefs(this.context);
    }

    RegisterContract.RegisterView view;


    public void login(String email, String password) {
        model.login(email, password, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                if (view != null) view.showSuccess(response);
            }

            @Override
            public void onError(String error) {
                if (view != null) view.showError(error);
            }

        });

    }

    /**
     * Creates the account, then signs in with the same e-mail and password.
     */
    public void register(final String email, final String password) {
        model.register(email, password, new JsonCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                // A successful sign-up is not shown to the view; only the result of the chained
                // login reaches showSuccess or showError.
                login(email, password);
            }

            @Override
            public void onError(String error) {
                if (view != null) view.showError(error);
            }
        });
    }

    SharedPrefs prefs;

    /**
     * Returns false at the first failed check, so only one dialog appears per call. The mismatch
     * check comes before the space, length and pattern checks, so those checks apply equally to
     * both values even where only one is tested.
     */
    public boolean validateInput(String email, String password,String surePassword) {

        if (TextUtils.isEmpty(email)) {
            showDialog(context.getResources().getString(R.string.email_blank));
            return false;
        }
        if (!NetworkUtils.isValidEmail(email)) {
            showDialog(context.getResources().getString(R.string.mailbox));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showDialog(context.getResources().getString(R.string.pass_blank));
            return false;
        }
        if (TextUtils.isEmpty(surePassword)) {
            showDialog(context.getResources().getString(R.string.duplicate_pass_blank));
            return false;
        }
        if (!password.equals(surePassword)){
            showDialog(context.getResources().getString(R.string.pass_erro));
            return false;
        }
        if (password.contains(" ")) {
            showDialog(context.getResources().getString(R.string.Password_contain_spaces));
            return false;
        }
        if (surePassword.contains(" ")) {
            showDialog(context.getResources().getString(R.string.Password_contain_spaces));
            return false;
        }

        // Any length above 16 is rejected again below.
        if (password.length() > 50) {
            showDialog(context.getResources().getString(R.string.password_length));
            return false;
        }
        // Accepts 6 to 16 characters inclusive: "abc12" (5) and a 17-character value both fail
        // here.
        if (password.length() < 6 || password.length() > 16) {
            showDialog(context.getResources().getString(R.string.password_length));
            return false;
        }
        if (surePassword.length() < 6 || surePassword.length() > 16) {
            showDialog(context.getResources().getString(R.string.password_length));
            return false;
        }

        // The lookaheads reject a value made only of non-letters or only of non-digits. For
        // example, "123456" and "abcdef" fail, while "abc123" passes.
        if (!matches("^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$", surePassword)) {
            showDialog(context.getResources().getString(R.string.letters_and_number));
            return false;
        }


        return true;
    }

    /**
     * Uses find rather than a whole-string match, so an unanchored pattern would accept a match
     * anywhere in the input; the pattern above is anchored with ^ and $.
     */
    public static boolean matches(String regular, CharSequence string) {
        if (Pattern.compile(regular).matcher(string).find())
            return true;
        return false;

    }

    public void showAgreementError() {
        // Not called from validateInput; the caller uses it separately when the agreement is not
        // accepted.
        showDialog(context.getResources().getString(R.string.xieyi_check));
    }


    /**
     * Shows the message in a modal ConfirmDialog. Confirm dismisses the
     * dialog and cancel does nothing. hideCancelButton and setMessage are called after show.
     */
    public void showDialog(String message) {

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        dialog.hideCancelButton();
        dialog.setMessage(message);

    }


    // Returns the cached random code, generating and storing a new one when none is saved yet
    public String getRandomCode() {
        // A stored value shorter than two characters, including the empty default, counts as
        // missing and is replaced by a fresh signed value. Once a longer value is stored, it is
        // returned unchanged on every later call.
        String random = (String) SharedPrefs.get("random", "");

        if (random.length() < 2) {
            random = CryptoUtils.sign(CryptoUtils.timestampString(), CryptoUtils.randomString());
            SharedPrefs.put("random", random);
        }
        return random;
    }
}
