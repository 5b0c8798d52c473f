/*
 * Lets the user pick a friend from a FriendsListFragment and then either opens a plain chat with
 * them or, when the launching intent sets control_is_blocked_user, forwards pending shared or
 * forwarded content to that contact. Intent extras read in onCreate set the mode flags. A
 * selection flows through onFriendSelected into goChatWith, which puts the user id and an action
 * code in a Bundle and then either shows a confirmation dialog or calls onAccept directly.
 * onAccept stages any shared image, video or text in ConversationsManager, then forwards, first
 * unblocking the contact in a background task when needed. onDestroy clears staged share messages,
 * and clears forward messages too in forward mode.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.chat.ChatManager;
import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.utils.FileUtils;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences.Preference;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.findfriend.FriendsListFragment.Callbacks;
import com.drabenex.gamescommon.findfriend.FriendsManager;
import com.drabenex.gamescommon.findfriend.FriendsManager.ISearchFacebook;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener;

/**
 * Implements the friend-list callbacks plus both dialog listener interfaces, so the confirmation
 * dialogs shown from goChatWith report back to this activity.
 */
public class NewConversationActivity extends BaseFragmentActivity implements FriendsListFragment.Callbacks,
        AcceptCancelDialogFragment.IDialogOnAcceptCancelListener, TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener {

    protected CommonDataSource mCommonDataSource;
    protected ChatManager mChatManager;
    /**
     * Read from the control_is_blocked_user extra; when true, picking a contact takes the forward
     * path with block checks instead of opening a chat directly.
     */
    private boolean mControlBlockedUser = false;
    /**
     * Image or video to share, set through getIntent(Context, Uri) and resolved to a file path in
     * analyzeShareUri.
     */
    protected Uri mUri;
    protected ChatAnalyticsManager mChatAnalyticsManager;
    /**
     * Read from the from_share extra; for an unblocked contact it skips the confirmation dialog
     * and forwards at once.
     */
    private boolean mFromShare = false;
    /**
     * Read from the from_forward extra; pending forward messages are cleared on destroy only when
     * this is true.
     */
    private boolean mFromForward = false;
    /**
     * Read from the extra_text extra; staged once as a text message and then set to null.
     */
    private String mShareExtraText;
    protected ConversationsManager mConversationsManager;
    protected ContactsManager mContactsManager;
    protected DrabenexGamesPreferences mDrabenexGamesPreferences;
    protected FacebookManager mFacebookManager;
    protected FriendsManager mFriendsManager;


    /**
     * Get the {@link Intent} required for instantiating this {@link Activity}.
     *
     * @param context
     *            The context to use to get the {@link Intent}.
     * @return the {@link Intent} required for instantiating this
     *         {@link Activity}.
     */
    public static Intent getIntent(Context context) {

        return NewConversationActivity_.intent(context).get();
    }

    /**
     * Get the {@link Intent} required for instantiating this {@link Activity}.
     *
     * @param context
     *            The context to use to get the {@link Intent}.
     * @param path
     *            The {@link Uri} of the image or video that is being shared.
     * @return the {@link Intent} required for instantiating this
     *         {@link Activity}.
     */
    public static Intent getIntent(Context context, Uri path) {

        return NewConversationActivity_.intent(context).mUri(path).get();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Finishes this activity and has ChatManager open the chat with the contact in forward mode,
     * tagged with the NEW_CHAT origin.
     */
    protected void forwardTo(long contactId) {
        finish();
        mChatManager.goChatFromForward(contactId, this, ChatEvent.ChatEventFrom.NEW_CHAT, "from_forward");
    }

    @Override
    protected Fragment getInitialContent() {
        return FriendsListFragment.getNewFragment(false, false);
    }

    /**
     * The Bundle carries user_id and an action code that onAccept reads back. For example, a
     * blocked contact gets action 1 and the two-button dialog, whose first button leads to
     * removeBlockandForward. An unblocked contact gets action 2, and when sharing it goes straight
     * to onAccept. Without the control flag, no dialog is shown and a normal chat opens.
     */
    protected void goChatWith(BaseContact contact) {

        Bundle bundle = new Bundle();
        bundle.putLong("user_id", contact.getDrabenexId());
        if (mControlBlockedUser) {
            if (contact.isBlocked()) {
                bundle.putInt("action", 1);
                if (mFromShare) {
                    TwoVerticalButtonsDialogFragment.newFragment(
                            getString(R.string.blocked_user_forward, contact.getDisplayName()),
                            getString(R.string.unblock_and_forward), getString(R.string.cancel), bundle).show(
                            getSupportFragmentManager(), "conversation_dialog_tag");
                } else {
                    TwoVerticalButtonsDialogFragment.newFragment(
                            getString(R.string.blocked_user_forward, contact.getDisplayName()),
                            getString(R.string.unblock_and_forward), getString(R.string.cancel), bundle).show(
                            getSupportFragmentManager(), "conversation_dialog_tag");
                }
            } else {
                bundle.putInt("action", 2);
                if (mFromShare) {
                    onAccept(bundle);
                } else {
                    AcceptCancelDialogFragment result = AcceptCancelDialogFragment.newFragment(
                            getString(R.string.forward_to, contact.getDisplayName()), getString(R.string.forward),
                            getString(R.string.cancel), bundle);
                    // The dialog closes itself after either button.
                    result.setDismissOnButtonClick(true);
                    result.show(getSupportFragmentManager(), "conversation_dialog_tag");
                }
            }
        } else {
            finish();
            mChatManager.goChatWith(contact.getDrabenexId(), this, ChatEvent.ChatEventFrom.NEW_CHAT);
        }

    }

    /**
     * Chat counts as enabled when the preference was never stored.
     */
    protected boolean isChatEnabled() {
        return mDrabenexGamesPreferences.getBoolean(DrabenexGamesPreferences.Preference.CHAT_ENABLE, true);
    }

    @Override
    public void onAccept(Bundle bundle) {
        // Stays 0 when the bundle has no user_id, and is then passed on as 0.
        long userId = 0;
        if (bundle != null) {
            if (bundle.containsKey("user_id")) {
                userId = bundle.getLong("user_id");
            }
            // Runs before the action check, so shared content is staged in ConversationsManager
            // before forwarding; it runs even when no action key is present.
            analyzeShareUri();
            if (bundle.containsKey("action")) {
                // Any value other than 1, including the 2 set by goChatWith, forwards without
                // unblocking.
                int action = bundle.getInt("action");
                // 1: the contact is blocked and has to be unblocked before forwarding
                if (action == 1) {
                    removeBlockandForward(userId);
                } else {
                    forwardTo(userId);
                }
            }
        }
    }

    /**
     * FileUtils.isImage on the resolved path picks image or video staging. If resolving or staging
     * throws, the error toast is suppressed when extra text exists, because that text is still
     * staged below. Text staging runs even when mUri is null.
     */
    private void analyzeShareUri() {
        if (mUri != null) {
            try {
                String absolutePath = FileUtils.getPath(this, mUri);

                if (FileUtils.isImage(absolutePath)) {
                    mConversationsManager.setShareImageMessage(absolutePath);
                } else {
                    mConversationsManager.setShareVideoMessage(absolutePath);
                }
            } catch (Exception e) {
                if (!isShareExtraText()) {
                    Toast.makeText(this, R.string.error_share, Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (isShareExtraText()) {
            mConversationsManager.setShareTextMessage(mShareExtraText);
            // Nulled so a later call does not stage the same text twice.
            mShareExtraText = null;
        }
    }

    /**
     * True only for a non-null, non-empty string.
     */
    private boolean isShareExtraText() {
        return mShareExtraText != null && mShareExtraText.length() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to FacebookManager so Facebook flows started from this screen receive
        // their results.
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Declining a dialog leaves the user on the friend list with nothing staged or forwarded.
     */
    @Override
    public void onCancel(Bundle bundle) {
    }

    /**
     * A user with a known id opens a chat at once. A Facebook-only user is first resolved through
     * FriendsManager, and the chat opens in the callback. A user with neither does nothing.
     */
    @Override
    public void onChat(UserDTO user) {
        if (user.getId() != null) {
            finish();
            mChatManager.goChatWith(user, this, ChatEvent.ChatEventFrom.NEW_CHAT);
        } else {
            if (!TextUtils.isEmpty(user.getFacebook_id())) {
                mFriendsManager.getUserFromFacebook(this, user.getFacebook_id(), new FriendsManager.ISearchFacebook() {

                    @Override
                    public void onUserFound(final FragmentActivity activity, UserDTO user) {
                        finish();
                        mChatManager.goChatWith(user, activity, ChatEvent.ChatEventFrom.NEW_CHAT);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the flags keep their false defaults and the text stays null.
        if (getIntent().getExtras() != null) {
            mControlBlockedUser = getIntent().getExtras().getBoolean("control_is_blocked_user", false);
            mFromShare = getIntent().getExtras().getBoolean("from_share", false);
            mFromForward = getIntent().getExtras().getBoolean("from_forward", false);
            mShareExtraText = getIntent().getExtras().getString("extra_text", null);
        }
        // The current conversation count is sent with the new-chat analytics event.
        int numberOfChatThreads = mConversationsManager.getAllConversations().size();
        mChatAnalyticsManager.onConversationNewChat(getBaseContext(), numberOfChatThreads);
        setContentView(R.layout.new_conversation_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forward messages are cleared only in forward mode, but staged share messages are cleared
        // on every destroy, so staged content does not outlive this screen.
        cancelForward();
        clearShareMessages();
    }

    @Override
    public void onFirstButtonClick(Bundle bundle) {
        onAccept(bundle);
    }

    /**
     * When chat is disabled, the toast is shown and the activity closes. Otherwise the contact
     * comes from ContactsManager, either from the UserDTO directly or, for a Facebook-only user,
     * by id after the lookup returns.
     */
    @Override
    public void onFriendSelected(UserDTO user) {
        if (!isChatEnabled()) {
            showShareUnavailable();
            finish();
        } else {
            if (user.getId() != null) {
                goChatWith(mContactsManager.getContact(user));
            } else {
                if (!TextUtils.isEmpty(user.getFacebook_id())) {
                    mFriendsManager.getUserFromFacebook(this, user.getFacebook_id(), new FriendsManager.ISearchFacebook() {

                        @Override
                        public void onUserFound(FragmentActivity activity, UserDTO user) {
                            goChatWith(mContactsManager.getContact(user.getId()));
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is treated as back, while the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlay(UserDTO user) {
    }

    /**
     * The second button is the Cancel button of the blocked-contact dialog, so it routes to
     * onCancel.
     */
    @Override
    public void onSecondButtonClick(Bundle bundle) {
        onCancel(bundle);
    }

    private void clearShareMessages() {
        mConversationsManager.clearShareMessages();
    }

    private void cancelForward() {
        if (mFromForward) {
            mConversationsManager.clearForwardMessages();
        }
    }

    /**
     * Uses the application context, so the toast is not tied to this activity, which
     * onFriendSelected finishes right after.
     */
    protected void showShareUnavailable() {
        Toast.makeText(getApplicationContext(), getString(R.string.chat_off_input_txt), Toast.LENGTH_LONG).show();
    }

    /**
     * The block is removed through CommonDataSource in the background. Only on success does
     * onPostExecute mark the local contact unblocked and then forward. On an exception, the task
     * is cancelled and the message logged, and no forward happens.
     */
    protected void removeBlockandForward(final long userId) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() throws Exception {
                mCommonDataSource.removeBlock(userId);
                return null;
            }

            @Override
            protected void onException(Activity activity, Exception exception) {
                super.onException(activity, exception);
                this.cancel();
                CLogger.d("XMPP", "removeBlockandForward onException: " + exception.getMessage());
            }

            @Override
            protected void onPostExecute(Activity activity, Void result) {
                super.onPostExecute(activity, result);
                BaseContact contact = mContactsManager.getContact(userId);
                mContactsManager.unBlock(contact);
                forwardTo(userId);
            }
        }.execute(this);
    }
}
