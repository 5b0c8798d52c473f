/*
 * Dialog for filing an issue, opened either with a crash stack trace or with a screenshot path.
 * init inflates the layout, binds the fields that the task classes read and write directly, and
 * either shows the login form or, when already logged in, starts LoadVersionsTask to fill the
 * version spinners. Clicks go to CeateIssueTask for sending, LoginVersionsTask for logging in, or
 * back to the login form. The JIRA_CONNECTOR preferences hold the last chosen fix version between
 * dialogs.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;

import java.util.ArrayList;
import java.util.List;

public class CreateIssueDialog extends Dialog implements View.OnClickListener {

    EditText summary;
    String stacktrace;
    EditText extraInfo;
    JiraConnector jiraConnector;
    /**
     * Both version lists stay null until LoadVersionsTask succeeds; LoginVersionsTask tests
     * fixVersions for null to decide whether to load them.
     */
    List<ProjectVersion> affectVersions;
    public ArrayList<ProjectVersion> fixVersions;
    private View loginContainer;
    private View createContainer;
    EditText pass;
    EditText user;
    TextView username;
    /**
     * Non-null only when built through the screenshot constructor, and this alone decides whether
     * an attachment is sent.
     */
    String imagePath;
    Spinner prioritySpinner;
    SharedPreferences sharedPreferences;

    public CreateIssueDialog(Context context, String stacktrace) {
        super(context);
        this.stacktrace = stacktrace;
        init(context);
    }

    /**
     * Screenshot variant: stacktrace stays null here, which CeateIssueTask turns into an empty
     * string.
     */
    public CreateIssueDialog(Context context, String imagePath, boolean image) {
        super(context);
        this.imagePath = imagePath;
        init(context);
    }

    private void createIssue() {
        // A blank or whitespace-only summary stops sending and only shows a toast.
        if (summary.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), R.string.jira_summary_must_be_filled, Toast.LENGTH_LONG)
                    .show();
        } else {
            new CeateIssueTask(this).execute(imagePath != null);
        }
    }

    private void init(Context context) {
        sharedPreferences = context.getSharedPreferences("JIRA_CONNECTOR", Context.MODE_PRIVATE);
        setTitle(R.string.jira_create_issue);
        setContentView(R.layout.create_issue_dialog);

        extraInfo = (EditText) findViewById(R.id.extra_info);
        summary = (EditText) findViewById(R.id.summary);
        username = (TextView) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.pass);
        user = (EditText) findViewById(R.id.user);
        loginContainer = findViewById(R.id.login_container);
        createContainer = findViewById(R.id.create_container);
        prioritySpinner = (Spinner) findViewById(R.id.priority);
        jiraConnector = new JiraConnector(context);

        ((Button) findViewById(R.id.send_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.change_user_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.login_button)).setOnClickListener(this);

        prioritySpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, R.id.textview,
                context.getResources().getStringArray(R.array.jira_priorities)));
        // Position 1 is preselected; CeateIssueTask uses the same position to index
        // jira_priorities_ids, so that array must line up with jira_priorities.
        prioritySpinner.setSelection(1);

        if (!jiraConnector.isLoggedIn()) {
            showLogin();
        } else {
            username.setText(jiraConnector.getLoggedInUser());

            // Load versions
            new LoadVersionsTask(this).execute((Void) null);
        }
    }

    final void showCreate() {
        createContainer.setVisibility(View.VISIBLE);
        loginContainer.setVisibility(View.GONE);
    }

    final void showLogin() {
        loginContainer.setVisibility(View.VISIBLE);
        createContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with a fresh lookup of each button id.
        if (v == findViewById(R.id.send_button)) {
            createIssue();
        } else if (v == findViewById(R.id.login_button)) {
            new LoginVersionsTask(this).execute((Void) null);
        } else if (v == findViewById(R.id.change_user_button)) {
            showLogin();
        }
    }

}
