/*
 * Adds connectivity and error reporting to the managed task. Execution goes ahead only when
 * Utils.isConnected reports a connection; otherwise a single no-connection accept dialog is shown
 * and false is returned. On an exception, ErrorMapper turns the host class and exception into a
 * message and tags the event, and showErrorMessage then shows that message as a long toast unless
 * mShowError is off.
 */
package com.drabenex.tools.taskv2;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

public abstract class ErrorManagedAsyncTask<Host, Result> extends ManagedAsyncTask<Host, Result> {


    /**
     * When false, errors are still mapped and tagged, but no toast or stack trace is produced; the
     * flag is also passed to the tagging call.
     */
    private boolean mShowError = true;

    private void showNoConnectionDialog(FragmentActivity activity) {
        if (!activity.isFinishing()) {
            AcceptDialogFragment restoreAccept = (AcceptDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("no_connection_dialog");
            // The tag lookup keeps a single no-connection dialog even when several tasks start
            // while offline.
            if (restoreAccept == null) {
                restoreAccept = AcceptDialogFragment.newFragment(activity.getString(R.string.no_internet_connection), activity.getString(R.string.ok));
            }

            if (!restoreAccept.isAdded()) {
                restoreAccept.show(activity.getSupportFragmentManager(), "no_connection_dialog");
            }
        }
    }

    @Override
    protected boolean executeInternal(FragmentActivity activity) {
        if (Utils.isConnected(activity)) {
            return super.executeInternal(activity);
        } else {
            showNoConnectionDialog(activity);
            return false;
        }
    }

    @Override
    protected void onException(Host host, Exception exception) {
        super.onException(host, exception);

        ErrorMapper errorMapper = ErrorMapper_.getInstance_(getActivity());
        String errorMessage = errorMapper.getErrorString(host.getClass(), exception);
        errorMapper.tagExceptionEvent(host.getClass(), exception, mShowError);
        showErrorMessage(exception, errorMessage);
    }

    public void setShowError(boolean showError) {
        this.mShowError = showError;
    }

    protected void showErrorMessage(Exception exception, String errorMessage) {
        if (mShowError) {
            // Stack traces print only when debug was switched on through StaticConfiguration.init.
            if (StaticConfiguration.isDebug()) {
                exception.printStackTrace();
            }

            Logger.d("ErrorManagedAsyncTask", errorMessage);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
