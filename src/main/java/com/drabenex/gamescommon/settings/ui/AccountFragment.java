/*
 * Builds, in code, a form for the account's username, email, password and confirmation, filled
 * from CredentialsManager. Edits are saved with LoginDataSource.updateProfile inside an
 * AuthDialogErrorManagedAsyncTask. The Save button saves and keeps the screen open.
 * showSaveChangesDialog asks before leaving: yes saves and then finishes the activity, and no
 * finishes at once. mLeaveAfterSave carries that choice from the click to the task's
 * onPostExecute. isModifyingInfo tells the host whether the fields differ from the stored
 * credentials.
 */
package com.drabenex.gamescommon.settings.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.utils.Utils;

/**
 * Datos de la cuenta: nombre de usuario, email y contraseña; se guardan con updateProfile. El invitado pone aca
 * su email y su contraseña para quedarse con la cuenta.
 */
public class AccountFragment extends NavigationFragment<AccountFragment.Callbacks>
        implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    /**
     * Sound id 1 is played on Save and on accepting the dialog, and sound id 2 on cancelling it.
     */
    public interface Callbacks {
        void onProfileUpdated();

        void playSound(int soundId);

        void onAccountChanged();
    }

    protected CredentialsManager mCredentialsManager;
    protected LoginDataSource mLoginDataSource;

    EditText mUsernameField;
    EditText mEmailField;
    EditText mPasswordField;
    EditText mConfirmField;

    /**
     * Set just before each saveChanges call: false from the Save button, true from the dialog's
     * accept. onPostExecute reads it to decide whether to finish the activity.
     */
    private boolean mLeaveAfterSave;

    /**
     * Returns the AccountFragment_ subclass, which assigns mCredentialsManager and
     * mLoginDataSource in onCreate before any of this class's code uses them.
     */
    public static Fragment getNewFragment() {
        return new AccountFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels for the screen density and used on all four sides.
        int padding = Utils.dipsToPixels(getActivity(), 16);
        layout.setPadding(padding, padding, padding, padding);

        // Each field gets a fixed id, so findViewById can locate it; AccountFragment_ searches
        // inside the created view.
        mUsernameField = addField(layout, R.string.username, R.id.username, InputType.TYPE_CLASS_TEXT);
        mEmailField = addField(layout, R.string.email, R.id.email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPasswordField = addField(layout, R.string.password, R.id.password_field, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConfirmField = addField(layout, R.string.confirm_password, R.id.confirm_field, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Button save = new Button(getActivity());
        save.setId(R.id.save);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.playSound(1);
                mLeaveAfterSave = false;
                saveChanges();
            }
        });
        layout.addView(save);

        // The fields are filled from the stored credentials before the view is returned, and both
        // password fields start empty.
        showAccount();

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    private EditText addField(LinearLayout layout, int label, int id, int inputType) {
        TextView labelView = new TextView(getActivity());
        labelView.setText(label);
        layout.addView(labelView);
        EditText field = new EditText(getActivity());
        field.setId(id);
        field.setSingleLine(true);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    final void showAccount() {
        mUsernameField.setText(mCredentialsManager.getUsername());
        mEmailField.setText(mCredentialsManager.getEmail());
        mPasswordField.setText("");
        mConfirmField.setText("");
    }

    /**
     * Hay cambios sin guardar.
     */
    public boolean isModifyingInfo() {
        // Before onCreateView there are no fields, so there are no unsaved changes to report.
        if (mUsernameField == null) {
            return false;
        }
        // The comparison uses trimmed text, and a null or empty stored value counts as "", so an
        // empty field matches a missing email. Any typed password counts as a change even if
        // nothing else differs.
        return !text(mUsernameField).equals(nonNull(mCredentialsManager.getUsername()))
                || !text(mEmailField).equals(nonNull(mCredentialsManager.getEmail()))
                || text(mPasswordField).length() > 0;
    }

    public void showSaveChangesDialog() {
        AcceptCancelDialogFragment dialog = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_save),
                getString(R.string.yes), getString(R.string.no), null);
        // The target receives the dialog's answer in onAccept or onCancel.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "save_changes_dialog");
    }

    @Override
    public void onAccept(Bundle bundle) {
        mCallbacks.playSound(1);
        mLeaveAfterSave = true;
        saveChanges();
    }

    @Override
    public void onCancel(Bundle bundle) {
        mCallbacks.playSound(2);
        // Answering no discards the edits and closes the whole activity, not only this fragment.
        getActivity().finish();
    }

    final void saveChanges() {
        final String username = text(mUsernameField);
        final String email = text(mEmailField);
        final String password = text(mPasswordField);
        if (!hasErrors(username, email, password)) {
            // The email is sent only when it differs from the stored one, otherwise null is
            // passed. The password is passed as typed, even if empty. Gender, birth date and
            // nationality are sent back unchanged from CredentialsManager.
            final boolean emailChanged = !email.equals(nonNull(mCredentialsManager.getEmail()));
            new AuthDialogErrorManagedAsyncTask<Fragment, Void>(getString(R.string.loading)) {
                @Override
                public Object doInBackground() {
                    mLoginDataSource.updateProfile(username, password, emailChanged ? email : null, mCredentialsManager.getGender(),
                            mCredentialsManager.getBirthDate(), mCredentialsManager.getNationality());
                    return null;
                }

                @Override
                protected void onPostExecute(Fragment fragment, Void result) {
                    super.onPostExecute(fragment, result);
                    Utils.showShortToast(fragment.getActivity(), R.string.update_profile_success);
                    // Reloads the fields from CredentialsManager and clears both password fields
                    // before notifying the host.
                    showAccount();
                    mCallbacks.onProfileUpdated();
                    if (emailChanged) {
                        mCallbacks.onAccountChanged();
                    }
                    if (mLeaveAfterSave) {
                        fragment.getActivity().finish();
                    }
                }
            }.execute(this);
        }
    }

    /**
     * Checks run in order, and only the first failing field gets an error shown. The username is
     * required. The email may be empty but must pass checkEmail if given. The password may be
     * empty but otherwise needs at least 6 characters. The confirmation must equal the password.
     * Examples: "abc" fails on length, "abcdef" confirmed as "abcdeg" fails on match, and both
     * empty pass.
     */
    private boolean hasErrors(String username, String email, String password) {
        boolean hasErrors = true;
        if (username.length() == 0) {
            Utils.setEditTextErrorWithColor(mUsernameField, getString(R.string.error_username_required), Color.BLACK);
        } else if (email.length() > 0 && !Utils.checkEmail(email)) {
            Utils.setEditTextErrorWithColor(mEmailField, getString(R.string.error_invalid_email), Color.BLACK);
        } else if (password.length() > 0 && password.length() < 6) {
            Utils.setEditTextErrorWithColor(mPasswordField, getString(R.string.error_password_length), Color.BLACK);
        } else if (!password.equals(text(mConfirmField))) {
            Utils.setEditTextErrorWithColor(mConfirmField, getString(R.string.error_passwords_not_match), Color.BLACK);
        } else {
            hasErrors = false;
        }
        return hasErrors;
    }

    /**
     * Leading and trailing spaces are dropped, so " bob " is checked and saved as "bob".
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * No-op callbacks, so calls made through mCallbacks do nothing when the real host callbacks
     * are not set.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onProfileUpdated() {
            }

            @Override
            public void playSound(int soundId) {
            }

            @Override
            public void onAccountChanged() {
            }
        };
    }
}
