/*
 * A dialog that asks for a new password twice and saves it for the signed-in user. It acts as its
 * own accept/cancel listener and stays open on button presses, so onAccept can validate the input
 * and show errors. Valid input starts a background task that updates the profile, then dismisses
 * the dialog and shows a toast on success. A subclass fills in its dependencies and context before
 * afterInject runs.
 */
package com.drabenex.gamescommon.settings.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.utils.Utils;

public class PasswordAcceptCancelDialogFragment extends AcceptCancelDialogFragment implements IDialogOnAcceptCancelListener {

    CredentialsManager credentialsManager;
    LoginDataSource loginDataSource;
    ErrorMapper errorMapper;

    Context context;

    EditText passwordField;
    private EditText confirmField;

    @Override
    public void onAccept(Bundle param) {
        if (!hasErrors()) {
            changePasswordTask();
        }
    }

    @Override
    public void onCancel(Bundle param) {
        dismiss();
    }

    /**
     * Uses context, so the injected fields must be set before this is called. The fragment targets
     * itself, and because automatic dismissal is off, the dialog closes only through onCancel or
     * the task's success path.
     */
    protected void afterInject() {
        setTargetFragment(this, 0);
        setDismissOnButtonClick(false);
        setArguments(getBundle(context.getString(R.string.choose_your_password), context.getString(R.string.save), context.getString(R.string.cancel)));
    }

    private void changePasswordTask() {
        String loadingText = getResources().getString(R.string.loading);

        // Shows a loading text while it runs. The fragment passed to execute comes back as params
        // in onPostExecute, and its activity is used for the toast.
        AuthDialogErrorManagedAsyncTask<Fragment, Void> task = new AuthDialogErrorManagedAsyncTask<Fragment, Void>(loadingText) {
            @Override
            public Object doInBackground() {
                String username = credentialsManager.getUsername();
                // The password is read from the field inside the background work, not captured
                // beforehand.
                String password = passwordField.getText().toString();
                loginDataSource.updateProfile(username, password);
                return null;
            }

            @Override
            protected void onPostExecute(Fragment params, Void res) {
                super.onPostExecute(params, res);
                PasswordAcceptCancelDialogFragment.this.dismiss();
                Utils.showShortToast(params.getActivity(), R.string.update_profile_success);
            }
        };
        task.execute(this);
    }

    /**
     * Returns true and marks the offending field. A password under 6 characters is flagged on the
     * password field first; otherwise a mismatch is flagged on the confirmation field. Errors are
     * shown in black.
     */
    private boolean hasErrors() {
        boolean hasErrors = true;

        if (passwordField.getText().toString().length() >= 0 && passwordField.getText().toString().length() < 6) {
            Utils.setEditTextErrorWithColor(passwordField, getString(R.string.error_password_length), Color.BLACK);
        } else if (!passwordField.getText().toString().equals(confirmField.getText().toString())) {
            Utils.setEditTextErrorWithColor(confirmField, getString(R.string.error_passwords_not_match), Color.BLACK);
        } else {
            hasErrors = false;
        }

        return hasErrors;
    }

    @Override
    protected int getViewResource() {
        return R.layout.password_accept_cancel_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are looked up in the view that the parent class builds from getViewResource.
        passwordField = (EditText) view.findViewById(R.id.password_field);
        confirmField = (EditText) view.findViewById(R.id.confirm_field);

        return view;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, "password_accept_cancel_dialog");
    }

}
