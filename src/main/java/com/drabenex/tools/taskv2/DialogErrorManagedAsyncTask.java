/*
 * Wraps the managed task in a loading dialog: onPreExecute shows it, and each completion path
 * (result or exception, with the same host or a changed one) hides it. The dialog's tag is a fixed
 * prefix plus mLoadingString, so show and hide match only while that string stays the same, and a
 * null string means no dialog is shown.
 */
package com.drabenex.tools.taskv2;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.drabenex.tools.widget.dialog.LoadingDialogFragment;
import com.drabenex.utils.Logger;

public abstract class DialogErrorManagedAsyncTask<Host, Result> extends ErrorManagedAsyncTask<Host, Result> {

    /**
     * Text of the loading dialog and the second part of its fragment tag.
     */
    protected String mLoadingString;

    /**
     * Applied to the loading fragment in showDialog; true lets the user cancel the dialog.
     */
    private boolean mIsCancelable = true;

    public DialogErrorManagedAsyncTask() {
    }

    public DialogErrorManagedAsyncTask(String loadingString) {
        mLoadingString = loadingString;
    }

    protected void hideDialog(FragmentManager manager) {
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag("dialog_error_managed_async_task" + mLoadingString);
        if (fragment != null) {
            try {
                // The dialog is dismissed only while attached; any exception from dismiss is
                // logged and not rethrown, so completion handling carries on.
                if (fragment.isAdded()) {
                    fragment.dismiss();
                }
            } catch (Exception e) {
                Logger.e("DialogErrorMaganeAsyncTask", e.getMessage());
            }

        }
    }


    @Override
    protected void onException(Host host, Exception exception) {
        // The parent reports the error first, and then the loading dialog is hidden.
        super.onException(host, exception);
        hideDialog(mManager.getFragmentManager());
    }

    @Override
    protected void onExceptionAndHostChanged(Exception exception) {
        hideDialog(mManager.getFragmentManager());
    }

    @Override
    protected void onPostExecute(Host host, Result result) {
        hideDialog(mManager.getFragmentManager());
    }

    @Override
    protected void onPostExecuteAndHostChanged(Result result) {
        hideDialog(mManager.getFragmentManager());
    }

    @Override
    protected void onPreExecute(FragmentActivity activity) {
        // A finishing activity gets no dialog; the later hideDialog then finds nothing under the
        // tag and does nothing.
        if (!activity.isFinishing()) {
            showDialog(activity.getSupportFragmentManager());
        }
    }

    protected void showDialog(FragmentManager manager) {
        if (mLoadingString != null) {
            LoadingDialogFragment loadingFragment = LoadingDialogFragment.newFragment(mLoadingString);
            loadingFragment.setCancelable(mIsCancelable);
            loadingFragment.show(manager, "dialog_error_managed_async_task" + mLoadingString);
        }
    }


}
