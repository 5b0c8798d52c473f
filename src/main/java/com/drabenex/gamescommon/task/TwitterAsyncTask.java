/*
 * Runs background work only after a Twitter login reported by the TwitterManager succeeds, and
 * skips it if the task was cancelled while the login was in progress. A cancelled login does
 * nothing at all, and an authentication error shows toasts on the UI thread.
 */
package com.drabenex.gamescommon.task;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.social.twitter.TwitterManager;
import com.drabenex.tools.taskv2.DialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;

public abstract class TwitterAsyncTask<Host, Result> extends DialogErrorManagedAsyncTask<Host, Result> {

    protected TwitterManager mTwitterManager;

    public TwitterAsyncTask( String aErrorText, TwitterManager aTwManager ){
        super( aErrorText );
        mTwitterManager = aTwManager;
    }

    @Override
    public final Object doInBackground() throws Exception {
        return doTaskInBackground();
    }

    protected abstract Result doTaskInBackground() throws Exception;

    /**
     * Returns true straight away, whether or not the login later succeeds.
     */
    public boolean execute( final Host host ) {

        final FragmentActivity activity = getHostActivity( host );

        Logger.d( TwitterAsyncTask.class.getSimpleName(), "execute" );

        mTwitterManager.login( activity, new TwitterManager.LoginListener(){

            @Override
            public void onLogin() {

                //Only run the task if it has not been cancelled meanwhile

                if ( !isCancelled() ){
                    TwitterAsyncTask.super.execute( host );
                }
            }

            // Cancelling the login leaves the task unstarted, and nothing is shown to the user.
            @Override
            public void onCancel() {
            }

            @Override
            public void onAuthError( final android.content.Context view, final String text ) {
                TwitterAsyncTask.this.onAuthenticationFailed( view, text );
            }
        });

        return true;
    }

    /**
     * A null context shows nothing. Otherwise a fixed failure toast is shown, followed by a second
     * toast with the message whenever that message is non-empty. The Runnable is posted through
     * getActivity(), but the toasts use the context that was passed in.
     */
    protected void onAuthenticationFailed( final Context context, final String message ){
        if ( context != null ){
            getActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    Toast.makeText( context, R.string.error_tw_authentication_failed, Toast.LENGTH_SHORT ).show();
                    if ( message != null && message.length() > 0){
                        Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onException( Host host, Exception e ){
        // Adds nothing to the inherited handling. It is kept so subclasses have a place to
        // override.
        super.onException( host, e );
    }
}
