/*
 * Dialog offering three Facebook actions: invite friends, open the app's Facebook page, and link
 * the account. Invite runs through FacebookActions.checkLinkAndExecuteAction, so the user may
 * first be asked to link or log in, and the invite is sent only after success. Link starts a
 * LinkFacebookAsyncTask directly and passes only success on to the ActionsCallbacks. The dialog
 * closes as soon as any action starts. When a Facebook id is already stored, the link row is
 * hidden.
 */
package com.drabenex.gamescommon.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.InviteEvent;
import com.drabenex.gamescommon.analyticsevent.LikeEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.social.facebook.FacebookManager.FacebookDialogRequestCallback;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.List;

public class FacebookActionsDialog extends BaseDialogFragment {

    protected AnalyticsLogger mAnalyticsLogger;

    protected LoginDataSource mLoginDataSource;
    protected FacebookActions mFacebookActions;
    protected CredentialsManager mCredentialsManager;
    protected FacebookManager mFacebookManager;
    protected ErrorMapper mErrorMapper;

    /**
     * Receives only successes from the link button; set by setActionsCallbacks and may stay null.
     */
    ActionsCallbacks mCallbacks;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.facebook_actions, container);
        // Back press and touches outside both close the dialog.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        final RelativeLayout layoutBtnInvite = (RelativeLayout) mView.findViewById(R.id.btnFacebookInvite);
        layoutBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    final FragmentActivity ctx = getActivity();

                    // The invite is sent only after link success; link errors and cancellation end
                    // with no message.
                    mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
                        @Override
                        public void onLinkSuccess() {
                            // Uses ctx, captured before dismiss(), because the dialog closes right
                            // after this request starts and getActivity() returns null once the
                            // fragment is detached.
                            mFacebookManager.invite(ctx, String.format(ctx.getString(R.string.try_out),
                                    ctx.getString(R.string.app_name)), new FacebookDialogRequestCallback<List<String>>() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onCompleted(List<String> result) {
                                    analyticsInviteEvent();
                                    Toast.makeText(ctx, R.string.facebook_invite_success, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onError(String message) {
                                    if (ctx != null) {
                                        Toast.makeText(ctx, R.string.facebook_invite_failure, Toast.LENGTH_SHORT).show();

                                        // The raw error text is shown only when
                                        // StaticConfiguration reports a debug build.
                                        if (StaticConfiguration.isDebug()) {
                                            Toast.makeText(ctx, "Facebook Error: " + message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLinkError() {
                        }

                        @Override
                        public void onLinkCancelled() {
                        }
                    });

                    // Closes at once; the flow continues through FacebookActions and the captured
                    // ctx.
                    dismiss();
                }
            }
        });

        final RelativeLayout layoutBtnLike = (RelativeLayout) mView.findViewById(R.id.btnFacebookLike);
		final CustomFontTextView fbLike = (CustomFontTextView) mView.findViewById(R.id.txtFbLike);
		fbLike.setText(String.format(getActivity().getString(R.string.facebook_like), getActivity().getString(R.string.app_name)));
        layoutBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every click, even when no activity is attached.
                analyticsLikeEvent();
                if (getActivity() != null) {
                    Intent facebookIntent;
                    try {
                        getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + getActivity().getString(R.string.facebook_app_profile_id)));
                    } catch (Exception e) {
                        facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.facebook_mobile_web)));
                    }
                    getActivity().startActivity(facebookIntent);
                }
                dismiss();
            }
        });

        final RelativeLayout layoutBtnLink = (RelativeLayout) mView.findViewById(R.id.btnFacebookLink);
        layoutBtnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the FROM argument set by newFragment, together with the analytics logger;
                // only onLinkSuccess is overridden, so other outcomes keep the task's own
                // handling.
                LinkFacebookAsyncTask<FragmentActivity, FacebookActionsDialog> task = new LinkFacebookAsyncTask<FragmentActivity, FacebookActionsDialog>(getString(R.string.loading), mFacebookManager, mLoginDataSource, mCredentialsManager, mAnalyticsLogger, getArguments().getString("FROM")) {
                    @Override
                    protected void onLinkSuccess(FragmentActivity ctx) {
                        super.onLinkSuccess(ctx);
                        if (mCallbacks != null) {
                            mCallbacks.onLinkSuccess();
                        }
                    }
                };
                task.execute(getActivity());
                dismiss();
            }
        });
        // A stored Facebook id means already linked, so the link row and its separator are hidden
        // and the like row uses social_item_background_top instead of social_item_background.
        if (mCredentialsManager.getFacebookId() != null) {
            layoutBtnLink.setVisibility(View.GONE);
            mView.findViewById(R.id.sepFacebookLink).setVisibility(View.GONE);
            layoutBtnLike.setBackgroundResource(R.drawable.social_item_background_top);
        }
        else {
            layoutBtnLike.setBackgroundResource(R.drawable.social_item_background);
        }
        return mView;
    }

    /**
     * Both analytics helpers skip logging when no logger was assigned.
     */
    final void analyticsInviteEvent() {
        if (mAnalyticsLogger != null) {
            mAnalyticsLogger.tagEvent(new InviteEvent());
        }
    }

    final void analyticsLikeEvent() {
        if (mAnalyticsLogger != null) {
            mAnalyticsLogger.tagEvent(new LikeEvent());
        }
    }
    /**
     * Creates the FacebookActionsDialog_ subclass because its onCreate fills the collaborator
     * fields; FROM is read later by the link button.
     */
    public static FacebookActionsDialog newFragment(String from){
        FacebookActionsDialog fragment = new FacebookActionsDialog_();
        Bundle bundle = new Bundle();
        bundle.putString("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActionsCallbacks(ActionsCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public interface ActionsCallbacks {
        public void onLinkSuccess();

    }
}
