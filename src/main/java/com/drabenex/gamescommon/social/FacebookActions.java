/*
 * Runs a Facebook link request and reports its outcome to a FacebookActionCallback. An entry point
 * stores the activity and callback in static fields and checks sign-in state. It then reports
 * success at once, links directly, shows an FBAskDialog, or reports cancellation. Link attempts
 * run in a LinkFacebookAsyncTask whose outcome handlers notify the callback and then call clean().
 * FBAskDialog sends the user's answer back through performSocialLink or notifyLinkCancelled. A
 * separate path asks for the publish permission at most once a week and logs the outcome.
 */
package com.drabenex.gamescommon.social;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.FacebookPublishActionEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.FacebookManager.IFacebookListener;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public class FacebookActions {

    /**
     * Collaborators that the subclass's init_ assigns before any entry point runs; the public
     * methods use mFacebookManager and mCredentialsManager directly, so these must be set first.
     */
    protected LoginDataSource mLoginDataSource;
    protected CredentialsManager mCredentialsManager;
    protected AnalyticsLogger mAnalyticsLogger;
    protected DrabenexGamesPreferences mSharedPreferences;
    protected FacebookManager mFacebookManager;
    /**
     * Static, so every instance shares the same activity and callback; each entry point overwrites
     * them and clean() resets both, so only the most recent request is notified.
     */
    protected static FragmentActivity mActivity;
    private static FacebookActionCallback mCallback;

    /**
     * Reports cancellation and then drops the activity and callback, so a later notification
     * cannot reach an older caller; FBAskDialog calls it when the user declines.
     */
    final void notifyLinkCancelled() {
        if (mCallback != null) {
            mCallback.onLinkCancelled();
        }
        clean();
    }

    private void notifyLinkSuccess() {
        if (mCallback != null) {
            mCallback.onLinkSuccess();
        }
        clean();
    }

    /**
     * Does nothing once clean() has cleared the activity; displayLoading only decides whether the
     * task gets the loading text or null.
     */
    final void performSocialLink(final boolean displayLoading) {
        if (mActivity != null) {
            String loadingString = null;
            if (displayLoading) {
                loadingString = mActivity.getString(R.string.loading);
            }

            new LinkFacebookAsyncTask<FragmentActivity, FragmentActivity>(loadingString, mFacebookManager, mLoginDataSource, mCredentialsManager) {
                // Shadows the outer static field; setCallback copies the callback in before
                // execute, so the task can still report its result after clean() has nulled the
                // static copy.
                public FacebookActionCallback mCallback;

                @Override
                protected void onAlreadyLinked(FragmentActivity ctx) {
                    super.onAlreadyLinked(ctx);
                    if (mCallback != null) {
                        mCallback.onLinkSuccess();
                    }
                    // This clean() is the enclosing FacebookActions method, so every outcome of
                    // the task also clears the shared activity and callback.
                    clean();
                }

                @Override
                protected void onAuthenticationFailed(FragmentActivity ctx, String error) {
                    super.onAuthenticationFailed(ctx, error);
                    if (mCallback != null) {
                        mCallback.onLinkError();
                    }
                    clean();
                }

                @Override
                protected void onLinkCancelled() {
                    super.onLinkCancelled();
                    if (mCallback != null) {
                        mCallback.onLinkCancelled();
                    }
                    clean();
                }

                @Override
                protected void onLinkError(FragmentActivity ctx, FacebookManager facebookManager) {
                    super.onLinkError(ctx, facebookManager);
                    if (mCallback != null) {
                        mCallback.onLinkError();
                    }

                    clean();
                }

                @Override
                protected void onLinkSuccess(FragmentActivity ctx) {
                    super.onLinkSuccess(ctx);
                    if (mCallback != null) {
                        mCallback.onLinkSuccess();
                    }
                    clean();
                }

                // Returns the task itself so the callback can be set in the same expression that
                // executes it.
                public LinkFacebookAsyncTask<FragmentActivity, FragmentActivity> setCallback(FacebookActionCallback mCallback) {
                    this.mCallback = mCallback;
                    return this;
                }
            }.setCallback(mCallback).execute(mActivity);
        }
    }

    /**
     * Links without a loading string when not signed in, and otherwise reports success at once; it
     * shows no dialog and does not look at the stored Facebook id.
     */
    public void LinkAndExecuteAction(FragmentActivity context, final FacebookActionCallback callback) {

        mActivity = context;
        mCallback = callback;
        if (!mFacebookManager.isSignedIn()) {
            performSocialLink(false);
        } else {
            notifyLinkSuccess();
        }
    }

    public void addPublishActionPermission(FragmentActivity context, final String from, final IFacebookPublishListener listener) {
        // Compared with the time of the last prompt; a stored 0 means never asked, so the first
        // call passes, and the window is 7 × 24 × 3600 × 1000 = 604800000 ms.
        long lastTime = System.currentTimeMillis();
        // ask for the publish permission at most once a week
        if((lastTime - mSharedPreferences.getLong(DrabenexGamesPreferences.Preference.LAST_ASKED_OG_PERMISSION, 0) >= 604800000L)) {
            // Saved before the login request, so a cancelled or failed prompt also starts a new
            // week-long wait.
            mSharedPreferences.putLong(DrabenexGamesPreferences.Preference.LAST_ASKED_OG_PERMISSION, lastTime);
            if(!mFacebookManager.hasPublishPermission()) {
                // Each outcome logs a FacebookPublishActionEvent tagged with from, whose first
                // argument is true for cancel and error and false for completion, and then calls
                // onFinish.
                mFacebookManager.login(context, true, new IFacebookListener() {
                    @Override
                    public void onCancel() {
                        FacebookPublishActionEvent event = new FacebookPublishActionEvent(true, from);
                        mAnalyticsLogger.tagEvent(event);
                        listener.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        FacebookPublishActionEvent event = new FacebookPublishActionEvent(false, from);
                        mAnalyticsLogger.tagEvent(event);
                        listener.onFinish();
                    }

                    @Override
                    public void onError(String message) {
                        FacebookPublishActionEvent event = new FacebookPublishActionEvent(true, from);
                        mAnalyticsLogger.tagEvent(event);
                        listener.onFinish();
                    }
                });
            }
            else {
                // The permission is already held, so nothing is asked, but onFinish still runs so
                // the caller can continue.
                listener.onFinish();
            }

        }
        else {
            // Asked within the last week: the prompt is skipped and the listener finishes at once.
            listener.onFinish();
        }
    }

    /**
     * Signed in reports success; otherwise, a stored Facebook id with an active session links with
     * loading, a stored id without one shows the login dialog, and no stored id shows the link
     * dialog; e.g. a linked user with no active session sees the login dialog.
     */
    public void checkLinkAndExecuteAction(FragmentActivity context, final FacebookActionCallback callback) {
      mActivity = context;
      mCallback = callback;
      if (!mFacebookManager.isSignedIn()) {
          if (mCredentialsManager.getFacebookId() != null) {
              if (!mFacebookManager.isSessionActive()) {
                  displayFBLoginDialog();
              } else {
                  performSocialLink(true);
              }

          } else {
              displayFBLinkDialog();
          }
      } else {
          notifyLinkSuccess();
      }
    }

    /**
     * Also called after every notification and task outcome, so the static references do not
     * outlive one request.
     */
    public void clean() {
        mActivity = null;
        mCallback = null;
    }

    /**
     * Guarded because clean() may already have cleared the activity; passing this lets the dialog
     * call performSocialLink(true) on accept or notifyLinkCancelled() on cancel.
     */
    protected void displayFBLinkDialog() {
        if (mActivity != null) {
            FBAskDialog.newFragment(String.format(mActivity.getString(R.string.facebook_not_linked), mActivity.getString(R.string.app_name)), mActivity.getString(R.string.link), mActivity.getString(R.string.cancel), this).show(mActivity.getSupportFragmentManager(), "display_fb_link");
        }
    }

    protected void displayFBLoginDialog() {
        if (mActivity != null) {
            FBAskDialog.newFragment(mActivity.getString(R.string.facebook_not_logged_in), mActivity.getString(R.string.login), mActivity.getString(R.string.no_thanks), this).show(mActivity.getSupportFragmentManager(), "display_fb_login");
        }
    }

    /**
     * Silent form of checkLinkAndExecuteAction: each case that would show a dialog reports
     * cancellation instead, and an active session links without a loading string.
     */
    public void executeActionIfLinked(FragmentActivity context, final FacebookActionCallback callback) {
        mActivity = context;
        mCallback = callback;
        if (!mFacebookManager.isSignedIn()) {
            if (mCredentialsManager.getFacebookId() != null) {
                if (!mFacebookManager.isSessionActive()) {
                    notifyLinkCancelled();
                } else {
                    performSocialLink(false);
                }
            } else {
                notifyLinkCancelled();
            }
        } else {
            notifyLinkSuccess();
        }
    }

    /**
     * Asks the user to link or log in; the FacebookActions to notify sits in a static field set by
     * newFragment, and whichever handler runs clears it.
     */
    public static class FBAskDialog extends AcceptCancelDialogFragment implements IDialogOnAcceptCancelListener {

        protected static FacebookActions mFacebookActions;

        public FBAskDialog() {
            // the dialog is its own accept/cancel listener
            setTargetFragment(this, 0);
        }

        public static FBAskDialog newFragment(String title, String accept, String cancel, FacebookActions facebookActions) {
            mFacebookActions = facebookActions;
            FBAskDialog f = new FBAskDialog();

            f.setArguments(getBundle(title, accept, cancel));

            return f;
        }

        @Override
        public void onAccept(Bundle data) {
            mFacebookActions.performSocialLink(true);
            mFacebookActions = null;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mFacebookActions.notifyLinkCancelled();
            mFacebookActions = null;
            super.onCancel(dialog);
        }

        @Override
        public void onCancel(Bundle data) {
            mFacebookActions.notifyLinkCancelled();
            mFacebookActions = null;
        }

    }

    /**
     * Outcome of a link request; onLinkSuccess also covers a user who is already signed in or
     * already linked.
     */
    public interface FacebookActionCallback {
        public void onLinkSuccess();

        public void onLinkError();

        public void onLinkCancelled();
    }

    /**
     * Called when the publish-permission flow ends, whether or not a prompt was shown.
     */
    public interface IFacebookPublishListener {
        public void onFinish();
    }
}
