/*
 * Background login that passes the dialog's trimmed user and password fields to JiraConnector
 * while the loading view is shown. On success it shows the logged-in user, switches to the create
 * form and starts LoadVersionsTask if no versions are loaded yet; on any exception it shows a
 * login-error toast and leaves the login form in place.
 */
package com.drabenex.tools.bugcatcher;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.drabenex.R;

class LoginVersionsTask extends AsyncTask<Void, Boolean, Boolean> {

    final CreateIssueDialog dialog;

    LoginVersionsTask(CreateIssueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            dialog.jiraConnector.login(dialog.user.getText().toString().trim(),
                    dialog.pass.getText().toString().trim());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        // The password field is cleared whether or not the login succeeded.
        dialog.pass.setText("");
        if (success) {
            dialog.username.setText(dialog.jiraConnector.getLoggedInUser());
            dialog.showCreate();
            if (dialog.fixVersions == null) {
                new LoadVersionsTask(dialog).execute((Void) null);
            }
        } else {
            Toast.makeText(dialog.getContext(), R.string.jira_error_login,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

}
