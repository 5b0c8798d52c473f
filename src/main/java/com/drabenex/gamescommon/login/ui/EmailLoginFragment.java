/*
 * Lets a user log in or sign up by email, with the data source fetched in onCreate and the fields
 * and both buttons wired by hand in onCreateView. Each button validates the input, sets an error
 * on the first field that fails and stops there. If the input passes, it starts fireLoginTask,
 * whose background step picks the server call and whose success tells the host through Callbacks.
 */
package com.drabenex.gamescommon.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Utils;

/**
 * Logs in with an email or username (and the password, if the account has one), or creates an account for an email.
 */
public class EmailLoginFragment extends NavigationFragment<EmailLoginFragment.Callbacks> {

    public interface Callbacks {

        void onSuccessfulLogin();
    }

    protected LoginDataSource mLoginDataSource;

    private EditText mEmailEditText;
    private EditText mPasswordEditText;

    public static Fragment getNewFragment() {
        return new EmailLoginFragment();
    }

    private void fireLoginTask(final String user, final String password, final boolean createAccount) {
        new DialogErrorManagedAsyncTask<EmailLoginFragment, UserDTO>(getString(R.string.connecting)) {
            @Override
            public UserDTO doInBackground() {
                // Sign-up creates the user without a password and then links it with the password.
                // The DTO returned is the one from createUser, not one reloaded after linking.
                if (createAccount) {
                    UserDTO guest = mLoginDataSource.createUser(user, null);
                    mLoginDataSource.linkGuestUser(user, password);
                    return guest;
                } else if (!TextUtils.isEmpty(password)) {
                    return mLoginDataSource.login(user, password);
                } else if (user.contains("@")) {
                    return mLoginDataSource.login(user);
                } else {
                    return mLoginDataSource.loginWithUsername(user);
                }
            }

            @Override
            protected void onPostExecute(EmailLoginFragment fragment, UserDTO userDTO) {
                super.onPostExecute(fragment, userDTO);
                fragment.mCallbacks.onSuccessfulLogin();
            }
        }.execute(this);
    }

    final void loginButtonClicked() {
        // The name is trimmed but the password is sent untouched, so leading or trailing spaces in
        // the password count.
        String user = mEmailEditText.getText().toString().trim();
        // Only emptiness is checked, since a username without '@' is valid input for login.
        if (TextUtils.isEmpty(user)) {
            mEmailEditText.setError(getString(R.string.error_email_required));
        } else {
            fireLoginTask(user, mPasswordEditText.getText().toString(), false);
        }
    }

    final void createAccountButtonClicked() {
        String email = mEmailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getString(R.string.error_email_required));
        } else if (!Utils.checkEmail(email)) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
        } else if (mPasswordEditText.getText().length() < 6) {
            mPasswordEditText.setError(getString(R.string.error_password_length));
        } else {
            fireLoginTask(email, mPasswordEditText.getText().toString(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, before any button exists, so it is set before either button can
        // start the task.
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_email_fragment, container, false);

        // The views are kept in fields because the click handlers read them later; the fields are
        // replaced each time the view is recreated.
        mEmailEditText = (EditText) view.findViewById(R.id.mail_edit_text);
        mEmailEditText.setHint(R.string.email);
        mPasswordEditText = (EditText) view.findViewById(R.id.password_edit_text);
        mPasswordEditText.setHint(R.string.password);

        Button loginButton = (Button) view.findViewById(R.id.login_button);
        loginButton.setText(R.string.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButtonClicked();
            }
        });

        Button createAccountButton = (Button) view.findViewById(R.id.create_account_button);
        createAccountButton.setText(R.string.create_account);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccountButtonClicked();
            }
        });

        return view;
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onSuccessfulLogin() {
            }
        };
    }
}
