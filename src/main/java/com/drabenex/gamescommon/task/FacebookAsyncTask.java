/*
 * Wraps an API call that needs a Facebook session: execute first logs in through the
 * FacebookManager and only starts the background work once login completes and the task is still
 * not cancelled. Failures come back through onException, where a session error code or an SSL
 * handshake failure is turned into a dialog. When login itself fails, a separate NTP time request
 * compares the device clock with network time, so a badly wrong clock gets a "date incorrect"
 * dialog instead of a plain authentication toast. The two nested dialog fragments hold the task in
 * a static field so that accepting can run it again.
 */
package com.drabenex.gamescommon.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.NtpUtcTime;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.social.facebook.FacebookException;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.taskv2.ManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment.IDialogOnAcceptListener;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

public abstract class FacebookAsyncTask<Host, Result> extends AuthDialogErrorManagedAsyncTask<Host, Result> {

    /**
     * Shared with subclasses; it is cleared on a FacebookException so the next execute has to log
     * in again.
     */
    protected FacebookManager mFacebookManager;
    /**
     * Handed to login on every execute; subclasses set it to ask for a login with posting rights.
     */
    protected boolean postAction = false;

    public FacebookAsyncTask( String aErrorText, FacebookManager aFbManager ){
        super( aErrorText );
        mFacebookManager = aFbManager;
    }

    /**
     * Used by the session-expired dialog to retry with whatever host is current at that moment,
     * not the host of the first run.
     */
    final boolean execute(){
        return execute( getCurrentHost() );
    }

    public final Object doInBackground() throws Exception {

        try{
            return doTaskInBackground();
        }catch( BaseAPIException _e ){

            // 607: the API rejected the Facebook session
            if ( _e.getCode() == 607 ){
                // Turning the code into FacebookException routes the failure to the branch of
                // onException that cleans the session and asks the user to log in again.
                throw new FacebookException();
            }else{
                throw _e;
            }
        }
    }

    protected abstract Result doTaskInBackground() throws Exception;

    /**
     * Always returns true straight away, because the login is asynchronous. The result does not
     * tell whether the task actually ran, since that happens later in onComplete.
     */
    public boolean execute( final Host host ) {

        final FragmentActivity activity = getHostActivity( host );

        mFacebookManager.login( activity, postAction, new FacebookManager.IFacebookListener(){

            @Override
            public void onComplete() {

                //Only run the task if it has not been cancelled meanwhile

                if ( !isCancelled() ){
                    FacebookAsyncTask.super.execute( host );
                }
            }

            @Override
            public void onCancel() {
                onLoginCancelled();
            }

            @Override
            public void onError( final String aMessage ) {
                onAuthenticationFailed(activity, aMessage);
            }
        });

        return true;
    }

    /**
     * Runs in the background and asks an NTP pool for the current time. With a result, a gap of
     * more than 48 hours from the device clock shows the date dialog, and anything less shows the
     * normal failure toast. If the time request throws, the toast is shown as well.
     */
    protected void onAuthenticationFailed( final FragmentActivity activity, final String message ){

        new ManagedAsyncTask<FragmentActivity, Long>(){

            private void showAuthenticationErrorMessage( FragmentActivity activity ){
                Utils.showLongToast( activity, R.string.error_fb_authentication_failed );

                if ( !TextUtils.isEmpty( message ) && StaticConfiguration.isDebug() ){
                    Toast.makeText( getActivity(), "DEBUG: " + message, Toast.LENGTH_SHORT ).show();
                }
            }

            @Override
            public Object doInBackground() throws Exception {
                return new NtpUtcTime().requestTime( "pool.ntp.org", 2000 );
            }

            @Override
            protected void onException( FragmentActivity activity, Exception e ) {

                // Clears the outer task's show-error flag before the inherited handling runs, so
                // an NTP failure only shows the authentication toast.
                FacebookAsyncTask.this.setShowError( false );

                super.onException( activity, e );
                showAuthenticationErrorMessage( activity );
            }

            @Override
            protected void onPostExecute( FragmentActivity activity, Long result ) {
                super.onPostExecute( activity, result );

                long currentTime = System.currentTimeMillis();
                // The absolute value catches a clock that is running either ahead or behind.
                long offset = Math.abs( result - currentTime );

                // 48 * 3600 * 1000 = 172,800,000 ms, which still fits in an int. A clock three
                // days off gives 259,200,000, which is larger, so the date dialog is shown.
                if ( offset > 48 * 3600 * 1000 ){
                    onFacebookDateError( activity );
                }else{
                    showAuthenticationErrorMessage( activity );
                }
            }


        }.execute( activity );
    }

    protected void onFacebookDateError( FragmentActivity activity ){

        FBAcceptDialogFragment dialog = FBAcceptDialogFragment.newFragment( activity, this );

        dialog.show( activity.getSupportFragmentManager(), "fb_dialog_date" );

    }

    protected void onLoginCancelled(){
        Logger.d( FacebookAsyncTask.class.getSimpleName(), "onLoginCancelled" );
    }

    /**
     * The flag is cleared before super.onException runs, so for session errors the inherited
     * handling sees show-error already off. Both the SSL check and the dialogs run after super.
     */
    protected void onException( Host host, Exception e ){

        final boolean facebookException = e instanceof FacebookException;

        //Logout only on FacebookException
        if ( facebookException ){
            mFacebookManager.clean();
            setShowError( false );
        }

        super.onException( host, e );

        FragmentActivity activity = getHostActivity(host);

        // A wrong device clock can make certificate checks fail, so an SSL handshake failure is
        // treated like a date problem. This branch is checked first and takes priority even when
        // the exception is also a FacebookException.
        if ( e != null && !TextUtils.isEmpty( e.getMessage() ) && e.getMessage().contains( "javax.net.ssl.SSLHandshakeException" ) ){
            onFacebookDateError( activity );
        }else if ( facebookException ) {
            onFacebookException();
        }
    }

    protected void onFacebookException(){

        // Takes the activity from getActivity() rather than from the host.
        FBAcceptCancelDialogFragment dialog = FBAcceptCancelDialogFragment.newFragment( getActivity(), this );

        dialog.show( getActivity().getSupportFragmentManager(), "fb_dialog" );
    }

    public static class FBAcceptCancelDialogFragment extends AcceptCancelDialogFragment implements IDialogOnAcceptListener{

        /**
         * Static, so it is shared by every instance: the most recent newFragment call wins, and
         * any dismiss clears it.
         */
        private static FacebookAsyncTask<?, ?> sFacebookAsynTask;

        @SuppressWarnings( "UnusedDeclaration" )
        public FBAcceptCancelDialogFragment(){
            setTargetFragment( this, 0 );
        }

        public static FBAcceptCancelDialogFragment newFragment( Context context, FacebookAsyncTask<?, ?> task ) {

            sFacebookAsynTask = task;

            FBAcceptCancelDialogFragment fragment = new FBAcceptCancelDialogFragment();

            String message = context.getString( R.string.facebook_session_expired );
            String positive = context.getString( R.string.yes );
            String negative = context.getString( R.string.no );

            Bundle args = getBundle( message, positive, negative );
            fragment.setArguments( args );

            return fragment;
        }

        @Override
        public void onAccept( Bundle args ) {

            if ( sFacebookAsynTask != null ){
                // Runs the whole login-then-work sequence again through the no-arg execute.
                sFacebookAsynTask.execute();
            }else{
                dismiss();
            }
        }

        @Override
        public void onDismiss( DialogInterface dialog ) {
            super.onDismiss( dialog );

            sFacebookAsynTask = null;
        }
    }

    public static class FBAcceptDialogFragment extends AcceptDialogFragment implements IDialogOnAcceptListener{

        /**
         * Set in newFragment and cleared on dismiss. Accepting only dismisses the dialog, so the
         * task held here is never run.
         */
        private static FacebookAsyncTask<?, ?> sFacebookAsynTask;

        @SuppressWarnings( "UnusedDeclaration" )
        public FBAcceptDialogFragment(){
            setTargetFragment( this, 0 );
        }

        public static FBAcceptDialogFragment newFragment( Context context, FacebookAsyncTask<?, ?> task ) {

            sFacebookAsynTask = task;

            FBAcceptDialogFragment fragment = new FBAcceptDialogFragment();

            String message = context.getString( R.string.date_time_incorrect );
            String positive = context.getString( R.string.ok );

            Bundle args = getBundle( message, positive );
            fragment.setArguments( args );

            return fragment;
        }

        @Override
        public void onAccept( Bundle args ) {

            dismiss();
        }

        @Override
        public void onDismiss( DialogInterface dialog ) {
            super.onDismiss( dialog );

            sFacebookAsynTask = null;
        }
    }
}
