/*
 * Offers two Twitter actions in a cancelable dialog: posting an invite and following the app's
 * account. Each button starts a TwitterAsyncTask that runs the Twitter call in doTaskInBackground,
 * then reports the outcome with a toast and dismisses the dialog on both success and failure. The
 * managers it uses are package-private fields that stay null in a plain instance.
 * TwitterActionsDialog_ fills them in its onCreate, which is why newFragment returns that
 * subclass.
 */
package com.drabenex.gamescommon.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.FollowEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.task.TwitterAsyncTask;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.twitter.TwitterManager;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.utils.Logger;

public class TwitterActionsDialog extends BaseDialogFragment {

	TwitterManager mTwitterManager;

	AnalyticsLogger mAnalyticsLogger;

    CredentialsManager mCredentialsManager;

    ErrorMapper mErrorMapper;

	/**
	 * Guarded because the logger is only set once the subclass has run its onCreate. It is called
	 * only after a successful follow, never after an invite.
	 */
	final
    void analyticsFollowEvent(){
    	if(mAnalyticsLogger != null) {
            mAnalyticsLogger.tagEvent(new FollowEvent());
        }
    }
	
	public static TwitterActionsDialog newFragment() {
        return new TwitterActionsDialog_();
    }

    @Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.twitter_actions, container);
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);


        final RelativeLayout btnInvite = (RelativeLayout) view
				.findViewById(R.id.btnTwitterInvite);

		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedOn) {
				Logger.d("TwitterActionsDialog", "invite click");
				// The task receives this dialog through execute and hands it back as context to
				// onException and onPostExecute, which use it for the toast's activity and for
				// dismissal.
				new TwitterAsyncTask<TwitterActionsDialog, Void>(getString(R.string.loading), mTwitterManager) {
					@Override
					protected Void doTaskInBackground() throws Exception {
						// The tweet is the formatted invite text with app name and username, then
						// " @", the account name, " | " and the web string. For example, a
						// formatted text T, account A and web W give "T @A | W".
						mTwitterManager.broadcast(String.format(getString(R.string.twitter_invite_text),
                                getString(R.string.app_name), mCredentialsManager.getUsername() ) + " @" +
                        getString(R.string.twitter_account_name) + " | " + getString(R.string.web));
						return null;
					}
					
					@Override
					protected void onException(TwitterActionsDialog context, Exception exception) {
						Toast.makeText(context.getActivity(), R.string.twitter_invite_failure, Toast.LENGTH_LONG).show();
						// Cleared before super.onException runs, so the base handler sees the flag
						// already off. The failure toast above is what the user sees.
						setShowError(false);
						super.onException(context, exception);
						context.dismiss();
					}

                    @Override
                    protected void onPostExecute(TwitterActionsDialog context, Void aVoid) {
                        Toast.makeText(context.getActivity(), R.string.twitter_invite_success, Toast.LENGTH_LONG).show();
                        super.onPostExecute(context, aVoid);
                        context.dismiss();
                    }
                }.execute(TwitterActionsDialog.this);
			}
		});

		final RelativeLayout btnFollow = (RelativeLayout) view
				.findViewById(R.id.btnTwitterFollow);
		
		((CustomFontTextView)view.findViewById(R.id.txtTwFollow)).setText(String.format(getString(R.string.twitter_follow), getString(R.string.twitter_account_name)));
		btnFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedOn) {
				Logger.d("TwitterActionsDialog", "follow click");
                new TwitterAsyncTask<TwitterActionsDialog, Void>(getString(R.string.loading), mTwitterManager) {

                    @Override
                    protected Void doTaskInBackground() throws Exception {
                        // Follows the account named by the same twitter_account_name string that
                        // the follow label shows.
                        mTwitterManager.follow(getString(R.string.twitter_account_name));
						return null;
                    }

                    @Override
                    protected void onException(TwitterActionsDialog context, Exception exception) {
                        Toast.makeText(context.getActivity(), R.string.twitter_follow_failure, Toast.LENGTH_LONG).show();
                        setShowError(false);
                        super.onException(context, exception);
                        context.dismiss();
                    }

                    @Override
					protected void onPostExecute(TwitterActionsDialog context, Void aVoid) {
                        analyticsFollowEvent();
						Toast.makeText(getActivity(), R.string.twitter_follow_success, Toast.LENGTH_LONG).show();
						super.onPostExecute(context, aVoid);
						context.dismiss();
					}
                }.execute(TwitterActionsDialog.this);
			}
		});
		
		return view;
	}

}
