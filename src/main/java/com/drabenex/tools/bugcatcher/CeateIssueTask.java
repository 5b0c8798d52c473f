/*
 * Files a Jira issue in the background from what is entered in a CreateIssueDialog, then reports
 * the result and closes the dialog. onPreExecute shows the loading view. doInBackground builds the
 * description, creates the issue through the dialog's jiraConnector and may attach a screenshot.
 * onPostExecute hides the loading view, shows a toast, saves the chosen fix version and dismisses
 * the dialog.
 */
package com.drabenex.tools.bugcatcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.drabenex.R;

import java.io.ByteArrayOutputStream;

class CeateIssueTask extends AsyncTask<Boolean, Boolean, Boolean> {

    final CreateIssueDialog dialog;

    CeateIssueTask(CreateIssueDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Decodes the file as ARGB_8888, re-encodes it as JPEG at quality 100 and returns the bytes as
     * Base64 text for the attachment call.
     */
    private String getBase64EncodedImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageData = baos.toByteArray();
        return Base64.encodeToString(imageData, Base64.DEFAULT);
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        try {
            // A null stacktrace is replaced with an empty string in the dialog itself, so the
            // length checks below can run.
            if (dialog.stacktrace == null) {
                dialog.stacktrace = "";
            }
            String description;
            // The extra info comes first, followed by the stacktrace after a blank line when both
            // exist; for example, "crash on save" and "NPE" give "crash on save\n\nNPE".
            if (dialog.extraInfo.getText().length() > 0) {
                description = dialog.extraInfo.getText().toString();
                if (dialog.stacktrace.length() > 0) {
                    description += "\n\n" + dialog.stacktrace;
                }
            } else {
                description = dialog.stacktrace;
            }
            // The spinner positions index the version lists and the priority id array, so they
            // must follow the same order; the fix version is null when the list is empty.
            String issueKey = dialog.jiraConnector.createIssue(dialog.getContext()
                            .getResources().getString(R.string.jira_project), dialog.summary
                            .getText().toString().trim(), description, dialog.getContext().getResources()
                            .getString(R.string.jira_component_id), dialog.fixVersions.isEmpty() ? null : dialog.fixVersions.get(
                            ((Spinner) dialog.findViewById(R.id.fix_version)).getSelectedItemPosition())
                            .getVersionId(), dialog.affectVersions
                            .get(((Spinner) dialog.findViewById(R.id.affects_version))
                                    .getSelectedItemPosition()).getVersionId(),
                    dialog.getContext().getResources().getIntArray(R.array.jira_priorities_ids)
                            [dialog.prioritySpinner.getSelectedItemPosition()]);
            // params[0] decides whether the screenshot is attached, so execute needs at least one
            // argument.
            if (params[0]) {
                dialog.jiraConnector.addAttachmentToIssue(issueKey, "screenshot.jpg", getBase64EncodedImage(dialog.imagePath));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        if (success) {
            Toast.makeText(dialog.getContext(), R.string.jira_issue_created, Toast.LENGTH_LONG)
                    .show();
            if (!dialog.fixVersions.isEmpty()) { // with all versions released there is no fix version to keep
                // commit writes LAST_VERSION synchronously on the UI thread.
                dialog.sharedPreferences
                        .edit()
                        .putString(
                                "LAST_VERSION",
                                dialog.fixVersions
                                        .get(((Spinner) dialog.findViewById(R.id.fix_version))
                                                .getSelectedItemPosition()).getVersionId()).commit();
            }
        } else {
            Toast.makeText(dialog.getContext(), R.string.jira_issue_creation_failed,
                    Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

}
