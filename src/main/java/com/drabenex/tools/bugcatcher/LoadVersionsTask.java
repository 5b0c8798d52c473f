/*
 * Background task that fetches the project's versions through JiraConnector and fills the dialog's
 * fix and affects spinners. A JiraAuthException leads to one relogin and retry; if versions still
 * cannot be loaded, an auth failure sends the dialog back to the login form, while any other
 * failure dismisses it. On success the unreleased versions become the fix list, a None entry is
 * put first in the affects list, and both spinners are preselected from the stored last fix
 * version and the app's own version name.
 */
package com.drabenex.tools.bugcatcher;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.drabenex.R;

import java.util.ArrayList;
import java.util.List;

class LoadVersionsTask extends
        AsyncTask<Void, List<ProjectVersion>, List<ProjectVersion>> {

    final CreateIssueDialog dialog;
    private boolean authFailed;

    LoadVersionsTask(CreateIssueDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Strips "-SNAPSHOT" from the installed versionName and scans the list in order, returning -1
     * at the first name that sorts lexically before it, so a match is found only if every earlier
     * name sorts after it. With "1.2.0-SNAPSHOT" and names None, 1.3.0, 1.2.0, both None and 1.3.0
     * compare greater, then 1.2.0 matches and 2 is returned. It also returns -1 when package info
     * cannot be found.
     */
    private int getCurrentVersionIndex(List<ProjectVersion> versions) {
        PackageInfo pinfo;
        try {
            pinfo = dialog
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo(
                            dialog.getContext().getPackageName(),
                            0);
        } catch (PackageManager.NameNotFoundException e1) {
            return -1;
        }
        String versionName = pinfo.versionName;
        versionName = versionName.replaceAll("-SNAPSHOT", "");
        int index = 0;
        for (ProjectVersion projectVersion : versions) {
            int compare = projectVersion.getVersionName().compareTo(versionName);
            if (compare == 0) {
                return index;
            } else if (compare < 0) {
                return -1;
            }
            index++;
        }
        return -1;
    }

    /**
     * Returns the position of the stored LAST_VERSION id, or versions.size() when nothing is
     * stored or the id is not in the list; with ids a, b, c, a stored b gives 1 and no stored
     * value gives 3, which the caller rejects by comparing with the size.
     */
    private int getLastVersionIndex(ArrayList<ProjectVersion> versions) {
        String lastVersion = dialog.sharedPreferences.getString("LAST_VERSION", null);
        int i = 0;
        for (ProjectVersion projectVersion : versions) {
            if (projectVersion.getVersionId().equals(lastVersion)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    protected List<ProjectVersion> doInBackground(Void... params) {
        List<ProjectVersion> versions = null;
        try {
            versions = dialog.jiraConnector
                    .getVersions(dialog.getContext().getResources()
                            .getString(R.string.jira_project));
            return versions;
        } catch (JiraAuthException e) {
            // Set before the retry and left true even if the retry throws, so a null result then
            // means going back to login rather than dismissing.
            authFailed = true;
            // If relogin returns false, versions stays null and onPostExecute takes the
            // auth-failure path.
            if (dialog.jiraConnector.relogin()) {
                try {
                    versions = dialog.jiraConnector.getVersions(dialog.getContext()
                            .getResources().getString(R.string.jira_project));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versions;
    }

    @Override
    protected void onPostExecute(List<ProjectVersion> versions) {
        if (versions != null) {
            dialog.findViewById(R.id.loading).setVisibility(View.GONE);
            dialog.affectVersions = versions;
            dialog.fixVersions = new ArrayList<ProjectVersion>();
            for (ProjectVersion projectVersion : dialog.affectVersions) {
                if (!projectVersion.wasReleased()) {
                    dialog.fixVersions.add(projectVersion);
                }
            }
            // None is inserted only after fixVersions has been built, so it never appears in the
            // fix list and moves every affects position up by one, which getCurrentVersionIndex
            // also sees.
            dialog.affectVersions.add(0, new ProjectVersion(null, "None", false));
            int fixIndex = getLastVersionIndex(dialog.fixVersions);
            ((Spinner) dialog.findViewById(R.id.fix_version)).setAdapter(new ArrayAdapter(dialog
                    .getContext(), R.layout.spinner_item, R.id.textview, dialog.fixVersions));
            ((Spinner) dialog.findViewById(R.id.affects_version)).setAdapter(new ArrayAdapter(
                    dialog.getContext(), R.layout.spinner_item, R.id.textview, dialog.affectVersions));
            // Skips the preselection when getLastVersionIndex found no match and returned the list
            // size.
            if (fixIndex < dialog.fixVersions.size()) {
                ((Spinner) dialog.findViewById(R.id.fix_version)).setSelection(fixIndex);
            }
            int currentVersionIndex = getCurrentVersionIndex(dialog.affectVersions);
            if (currentVersionIndex != -1) {
                ((Spinner) dialog.findViewById(R.id.affects_version))
                        .setSelection(currentVersionIndex);
            }
        } else {
            if (authFailed) {
                Toast.makeText(dialog.getContext(),
                        R.string.jira_session_expired, Toast.LENGTH_SHORT).show();
                // The loading view is hidden here, but on the non-auth path the dialog is
                // dismissed instead.
                dialog.findViewById(R.id.loading).setVisibility(View.GONE);
                dialog.showLogin();
            } else {
                Toast.makeText(dialog.getContext(),
                        R.string.jira_error_loading_versions, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

}
