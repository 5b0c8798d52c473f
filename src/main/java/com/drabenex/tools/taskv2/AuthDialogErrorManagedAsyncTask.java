/*
 * Extends the loading-dialog task so that an AuthenticationException is shown as a single accept
 * dialog tagged "auth_dialog" instead of going through the parent's error handling. When the user
 * accepts or cancels that dialog, the Application is notified through
 * IApplicationAuthAsyncTaskListener if it implements it. A later onPostExecute first lets the
 * parent hide its loading dialog, then dismisses any auth dialog still showing.
 */
package com.drabenex.tools.taskv2;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment.IDialogOnAcceptListener;

public abstract class AuthDialogErrorManagedAsyncTask<Host, Result> extends DialogErrorManagedAsyncTask<Host, Result> {


    public AuthDialogErrorManagedAsyncTask() {
        super();
    }

    public AuthDialogErrorManagedAsyncTask(String loadingString) {
        super(loadingString);
    }


    @Override
    protected void onPostExecute(Host host, Result result) {
        super.onPostExecute(host, result);
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                // The dialog is found by tag rather than a held reference, so one restored after
                // the activity is recreated is still found; dismissAllowingStateLoss avoids the
                // exception a plain dismiss throws after state has been saved.
                AuthAcceptDialogFragment restoreAccept = (AuthAcceptDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("auth_dialog");
                if (restoreAccept != null) {
                    restoreAccept.dismissAllowingStateLoss();
                }
            }
        }

    }

    protected void showAuthDialog(String errorMessage, String accept) {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                AuthAcceptDialogFragment restoreAccept = (AuthAcceptDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("auth_dialog");
                // An existing fragment under the tag is reused so repeated auth errors show one
                // dialog; in that case the new errorMessage is not applied.
                if (restoreAccept == null) {
                    restoreAccept = AuthAcceptDialogFragment.newFragment(errorMessage, accept);
                }

                if (!restoreAccept.isAdded()) {
                    restoreAccept.show(getActivity().getSupportFragmentManager(), "auth_dialog");
                }
            }
        }
    }

    @Override
    protected void showErrorMessage(Exception exception, String errorMessage) {
        if (exception instanceof AuthenticationException) {
            // The button label is the app's ok string; any other exception takes the parent's
            // toast path.
            showAuthDialog(errorMessage, getActivity().getString(R.string.ok));
        } else {
            super.showErrorMessage(exception, errorMessage);
        }
    }

    /**
     * Dialog that acts as its own accept listener, so no outside fragment has to handle the
     * callback.
     */
    public static class AuthAcceptDialogFragment extends AcceptDialogFragment implements IDialogOnAcceptListener {


        public AuthAcceptDialogFragment() {
            super();
            // The fragment handles its own accept callback
            setTargetFragment(this, 0);
        }

        public static AuthAcceptDialogFragment newFragment(String errorMessage, String accept) {
            AuthAcceptDialogFragment fragment = new AuthAcceptDialogFragment();
            fragment.setArguments(getBundle(errorMessage, accept));

            return fragment;
        }

        @Override
        public void onAccept(Bundle bundle) {
            // Nothing happens if the fragment is detached or the Application does not implement
            // the listener.
            if (getActivity() != null) {
                Application application = getActivity().getApplication();
                if (application instanceof IApplicationAuthAsyncTaskListener) {
                    ((IApplicationAuthAsyncTaskListener) application).onAuthenticationException(getActivity());
                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling by back or by an outside touch is handled as accepting, so the
            // Application is told either way, with a null bundle.
            onAccept(null);
        }
    }
}
