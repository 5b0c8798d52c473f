/*
 * Shows one conversation and lets the user follow or unfollow, block or unblock, delete the chat
 * or open the profile of its single interlocutor from the toolbar menu. The conversation id
 * arrives as an intent extra. After the views are bound, loadData marks that conversation current
 * in the conversations manager and fills the toolbar title and subtitle from it. A menu choice
 * either runs a remote call at once or opens a confirmation dialog, and the dialog's argument
 * bundle carries an action code that onAccept or onCancel reads back. Remote calls run in
 * background tasks whose success handlers update the local contact state, the menu titles,
 * analytics and the hosted chat fragment's input bar. While resumed, the activity is registered
 * with the chat engine as an Observer and refreshes its header from broadcast messages.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.drabenex.R;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.XMPPChatDataSource;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;
import com.drabenex.chat.data.provider.broadcast.DefaultBroacastListener;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.security.PermissionHelper;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventAction;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.AcceptCancelCheckboxDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Screen of a single conversation, with menu options to follow, block or delete the chat with its interlocutor.
 */
@EActivity
public class ChatActivity extends BaseChatActivity implements ChatFragment.Callbacks,
                                                              AcceptCancelDialogFragment.IDialogOnAcceptCancelListener,
                                                              AcceptDialogFragment.IDialogOnAcceptListener,
                                                              Observer {

    /**
     * Tag of the chat fragment hosted by this activity.
     */
    private static final String CHAT_FRAGMENT_TAG = "CHAT_FRAGMENT_TAG";

    /**
     * Tag under which every confirmation dialog from showChatDialog is added to the fragment
     * manager.
     */
    private static final String CHAT_CONVERSATION_PAN = "conversation_dialog_tag";

    /**
     * Bundle key for the action code that showChatDialog stores and onAccept and onCancel read
     * back, so they know which dialog was answered.
     */
    private static final String DIALOG_ARGUMENT_ACTION = "action";

    /**
     * Action codes carried in the dialog bundle. onCancel relies on none of them being 0, which is
     * the value Bundle.getInt returns when the key is absent.
     */
    private static final int DIALOG_ACTION_BLOCK = 1;
    private static final int DIALOG_ACTION_DELETE = 2;
    private static final int DIALOG_ACTION_UNFRIEND = 3;
    private static final int DIALOG_ACTION_NOTIFY_GRANT_ACCESS = 120;
    private static final int DIALOG_ACTION_NOTIFY_GRANT_ACCESS_TO_DOWNLOAD = 130;

    /**
     * Id of the conversation shown.
     */
    @Extra
    protected Long mConversationId;

    @Bean
    protected XMPPChatDataSource mChatDataSource;

    @Bean
    protected NotificationDataSource mNotificationDataSource;

    /**
     * Performs the remote block, unblock, follow and unfollow calls inside the background tasks.
     */
    @Bean
    protected CommonDataSource mCommonClient;

    /**
     * Holds the conversation marked current by loadData; the title, subtitle and current
     * interlocutor are read from it.
     */
    @Bean
    ConversationsManager mConversationsManager;

    /**
     * Local contact store. Its block, unBlock, friend and unFriend calls run only in the success
     * handlers, after the matching remote call has returned.
     */
    @Bean
    ContactsManager mContactsManager;

    @Bean
    CredentialsManager mCredentialsManager;

    @Bean
    ChatAnalyticsManager mChatAnalyticsManager;

    /**
     * Header views found in onCreate and set by applySelfActionBar, updateSubtitle and
     * updateTitleUI.
     */
    protected CustomFontTextView mToolbarTitle;

    protected CustomFontTextView mToolbarSubtitle;

    /**
     * Saved-state key for the chat event origin, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String CHAT_EVENT_FROM_FIELD = "chat_event_from";

    /**
     * Set only by applySelfActionBar. While it is null, updateTitle does nothing and
     * updateSubtitle runs the full header setup first.
     */
    private ActionBar mActionBar;

    private void configureActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Treats the item at index 1 of the inflated menu as the block or unblock option and the item
     * at index 0 as follow or unfollow. The async success handlers use the same indices.
     */
    private MenuItem getBlockMenuItem() {
        return toolbar.getMenu().getItem(1);
    }

    private MenuItem getFavouriteMenuItem() {
        return toolbar.getMenu().getItem(0);
    }

    /**
     * Stores the event origin through the static setter before building the intent, so the origin
     * is not carried as an extra; onSaveInstanceState and onCreate keep it across recreation.
     * ChatActivity_ is the subclass generated by AndroidAnnotations, and its builder puts the
     * conversation id extra.
     */
    public static Intent getIntent(Context context, Long conversationId, ChatEventFrom chatEventFrom) {
        setChatEventFrom(chatEventFrom);
        return ChatActivity_.intent(context).mConversationId(conversationId).get();
    }

    private String getStringNameForBlockMenuOption(BaseContact interlocutor) {
        // The menu title offers the inverse of the current state: a blocked contact gets the
        // unblock label, and any other contact gets the block label.
        return getResources().getString(interlocutor.isBlocked() ? R.string.player_unblock : R.string.player_block);
    }

    private String getStringNameForFavouriteMenuOption(BaseContact interlocutor) {
        return getResources().getString(interlocutor.isFavourite() ? R.string.unfollow : R.string.follow);
    }

    private void updateBlockMenuOption(BaseContact interlocutor) {
        getBlockMenuItem().setTitle(getStringNameForBlockMenuOption(interlocutor));
    }

    private void updateFavouriteMenuOption(BaseContact interlocutor) {
        getFavouriteMenuItem().setTitle(getStringNameForFavouriteMenuOption(interlocutor));
    }

    /**
     * Any failure, such as a missing conversation or interlocutor, is logged and leaves the menu
     * titles unchanged.
     */
    private void updateInterlocutorInfo() {
        try {
            Conversation conversation = mConversationsManager.getConversation(mConversationId);

            // The conversation's single interlocutor is resolved by user id to the contact whose
            // flags decide both menu titles.
            updateMenuOptionsFromInterlocutorStatus(mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId()));
        } catch (Exception e) {
            CLogger.e("CHAT", "No se pudo actualizar el menu desde el interlocutor", e);
        }
    }

    private void updateMenuOptionsFromInterlocutorStatus(BaseContact interlocutor) {
        updateFavouriteMenuOption(interlocutor);
        updateBlockMenuOption(interlocutor);
    }

    /**
     * Blocks the contact on the server in the background. Only in onPostExecute is the contact
     * marked blocked locally, item 1 retitled to unblock, the block event sent and the fragment's
     * input bar put in blocked state.
     */
    protected void addBlock(final long drabenexId) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonClient.addBlock(drabenexId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception ex) {
                super.onException(context, ex);
                // Passes the error to the base task's own handling before logging the message.
                CLogger.d("CHAT", "addBlock onException: " + ex.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(drabenexId);
                mContactsManager.block(contact);
                toolbar.getMenu().getItem(1).setTitle(getResources().getString(R.string.player_unblock));

                mChatAnalyticsManager.chatMoreActionsEvent(ChatEventAction.BLOCK);

                // The chat fragment is looked up by tag on each use rather than kept in a field.
                ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG);
                chatFragment.setInputBarInBlockedState();
            }
        }.execute(this);
    }

    /**
     * Follows the contact on the server. On success the contact is marked as a friend locally,
     * item 0 becomes unfollow and the follow event is sent.
     */
    protected void addFavorite(final long drabenexId) {

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonClient.addFavorite(drabenexId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception ex) {
                super.onException(context, ex);
                CLogger.d("CHAT", "addFavorite onException: " + ex.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);

                BaseContact contact = mContactsManager.getContact(drabenexId);
                mContactsManager.friend(contact);
                toolbar.getMenu().getItem(0).setTitle(getResources().getString(R.string.unfollow));

                mChatAnalyticsManager.chatMoreActionsEvent(ChatEventAction.FOLLOW);
            }
        }.execute(this);
    }

    /**
     * Runs after the views are bound, so the toolbar and header views exist when loadData fills
     * them.
     */
    @AfterViews
    public void afterViews() {
        loadData();
    }

    /**
     * Sets the support action bar up for a custom header and takes the title from the current
     * conversation. Assigning mActionBar before calling updateSubtitle matters: updateSubtitle
     * then takes its else branch instead of calling back here.
     */
    public void applySelfActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mToolbarTitle.setText(mConversationsManager.getConversationTitle());
        updateSubtitle();
    }

    @Override
    protected Long getConversation() {
        return mConversationId;
    }

    protected void loadData() {
        // Must come before populate, because the title and subtitle getters take no id and read
        // whichever conversation is current.
        mConversationsManager.setCurrent(mConversationId);
        populate();
    }

    @Override
    public void onAccept(Bundle arguments) {
        // Answers without the action key are ignored. Every branch below needs the conversation
        // first, and if it is missing the method logs and returns.
        if (arguments.containsKey(DIALOG_ARGUMENT_ACTION)) {
            Conversation conversation;
            int action = arguments.getInt(DIALOG_ARGUMENT_ACTION);

            try {
                conversation = mConversationsManager.getConversation(mConversationId);
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("CHAT", action + " onAccept ConversationNotFoundException", e);
                return;
            }

            if (action == DIALOG_ACTION_BLOCK) {
                try {
                    // addBlock only starts a background task, so the input bar below switches to
                    // blocked state immediately. The task's success handler sets the same state
                    // again later.
                    addBlock(mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId()).getDrabenexId());

                    ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG);
                    chatFragment.setInputBarInBlockedState();
                } catch (Participant.ParticipantNotFoundException e) {
                    CLogger.e("CHAT", action + " onAccept ParticipantNotFoundException", e);
                }
            } else if (action == DIALOG_ACTION_UNFRIEND) {
                try {
                    removeFavorite(mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId()).getDrabenexId());
                } catch (Participant.ParticipantNotFoundException e) {
                    CLogger.e("CHAT", action + " onAccept Interlocutor no encontrado", e);
                }

            } else if (action == DIALOG_ACTION_NOTIFY_GRANT_ACCESS ||
                    action == DIALOG_ACTION_NOTIFY_GRANT_ACCESS_TO_DOWNLOAD) {
                // For both permission prompts, accepting opens the app settings and cancels every
                // pending download.
                PermissionHelper.goToSettings(this);
                mChatEngine.cancelAllDownloads();
            } else if (action == DIALOG_ACTION_DELETE) {
                // The dialog's checkbox decides whether attached files are deleted along with the
                // conversation.
                if (AcceptCancelCheckboxDialogFragment.isChecked(arguments)) {
                    mChatEngine.userDeleteConversationWithFiles(conversation);
                } else {
                    mChatEngine.userDeleteConversation(conversation);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // If an image-confirmation fragment is showing, back removes it and shows the action bar
        // again. The activity is left only when no such fragment is present.
        Fragment fragment = fragmentManager.findFragmentByTag("confirm_image");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            getSupportActionBar().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel(Bundle arguments) {
        // Bundle.getInt yields 0 when the action key is missing, which matches no action code, so
        // such dialogs are ignored. Declining the download permission prompt turns off automatic
        // download of images, audio and video over both mobile data and Wi-Fi, then cancels
        // pending downloads.
        if (arguments.getInt(DIALOG_ARGUMENT_ACTION) ==
                (DIALOG_ACTION_NOTIFY_GRANT_ACCESS_TO_DOWNLOAD)) {
            Configuration.setAutodownloadDataImage(this, false);
            Configuration.setAutodownloadDataAudio(this, false);
            Configuration.setAutodownloadDataVideo(this, false);

            Configuration.setAutodownloadWiFiImage(this, false);
            Configuration.setAutodownloadWiFiAudio(this, false);
            Configuration.setAutodownloadWiFiVideo(this, false);

            mChatEngine.cancelAllDownloads();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must be installed as the support action bar before configureActionBar and
        // applySelfActionBar call getSupportActionBar.
        setSupportActionBar(toolbar);
        configureActionBar();
        getWindow().setBackgroundDrawable(null);

        // Restores the event origin saved by onSaveInstanceState and keeps the current value when
        // nothing was saved.
        if (savedInstanceState != null && savedInstanceState.getSerializable(CHAT_EVENT_FROM_FIELD) != null) {
            setChatEventFrom((ChatEventFrom) savedInstanceState.getSerializable(CHAT_EVENT_FROM_FIELD));
        }

        mToolbarTitle = (CustomFontTextView) findViewById(R.id.chat_header_title);
        mToolbarSubtitle = (CustomFontTextView) findViewById(R.id.chat_header_subtitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_playchat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Starts as true, so a missing conversation or interlocutor marks the selection as handled
        // without acting on it.
        boolean retorno = true;
        Conversation conversation;
        try {
            conversation = mConversationsManager.getConversation(mConversationId);
        } catch (ConversationsManager.ConversationNotFoundException e) {
            return retorno;
        }

        // Up navigation closes the screen and then lets the base class handle the item.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            retorno = super.onOptionsItemSelected(menuItem);
        } else {
            BaseContact interlocutor;
            try {
                interlocutor = mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId());
            } catch (Exception e) {
                CLogger.e("CHAT", "No se pudo encontrar el interlocutor", e);
                return retorno;
            }

            // Unfollowing and blocking go through a confirmation dialog. Following and unblocking
            // run the remote call at once.
            if (menuItem.getItemId() == R.id.action_follow_unfollow) {
                if (interlocutor.isFavourite()) {
                    showChatDialog(interlocutor, DIALOG_ACTION_UNFRIEND);
                    mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "follow", interlocutor);
                } else {
                    addFavorite(interlocutor.getDrabenexId());
                    mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "unfollow", interlocutor);
                }
            } else if (menuItem.getItemId() == R.id.action_block_unblock) {
                if (interlocutor.isBlocked()) {
                    removeBlock(interlocutor.getDrabenexId());
                    mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "block", interlocutor);
                } else {
                    showChatDialog(interlocutor, DIALOG_ACTION_BLOCK);
                    mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "unblock", interlocutor);
                }
            } else if (menuItem.getItemId() == R.id.action_delete_chat) {
                showChatDialog(interlocutor, DIALOG_ACTION_DELETE);
                mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "delete", interlocutor);
            } else {
                // The profile item opens the profile through the chat engine. That item and any
                // other unmatched item are then passed to the base class for the return value.
                if (menuItem.getItemId() == R.id.action_profile) {
                    mChatEngine.openProfile(this, interlocutor.getDrabenexId(), ProfileEventFrom.CHAT);
                    mChatAnalyticsManager.onSingleChatOptionWindow(getApplicationContext(), "view_profile", interlocutor);
                }

                retorno = super.onOptionsItemSelected(menuItem);
            }
        }

        return retorno;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so broadcast updates reach update only while
        // the screen is in the foreground.
        mChatEngine.unRegister(this);
    }

    @Override
    public void onPlayVideo(String path) {
        VideoViewActivity_.intent(this).path(path).start();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The analytics event and the menu title refresh happen only while the window has focus.
        // The menu is prepared in either case.
        if (hasWindowFocus()) {
            mChatAnalyticsManager.onNavigationViewSingleChatOptionsFromChatWindow(this);
            updateInterlocutorInfo();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChatAnalyticsManager.chatOpenEvent();
        mChatEngine.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the event origin across recreation, since it is not carried in the intent.
        outState.putSerializable(CHAT_EVENT_FROM_FIELD, mChatEventFrom);
        super.onSaveInstanceState(outState);
    }

    protected void populate() {
        applySelfActionBar();
    }

    /**
     * Unblocks the contact on the server. On success the contact is unblocked locally, item 1
     * returns to the block label, the unblock event is sent and the input bar goes back to normal.
     */
    protected void removeBlock(final long drabenexId) {

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonClient.removeBlock(drabenexId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception ex) {
                super.onException(context, ex);
                CLogger.d("CHAT", "removeBlock onException: " + ex.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(drabenexId);
                mContactsManager.unBlock(contact);
                toolbar.getMenu().getItem(1).setTitle(getResources().getString(R.string.player_block));

                mChatAnalyticsManager.chatMoreActionsEvent(ChatEventAction.UNBLOCK);

                ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG);
                chatFragment.setInputBarInNormalState();
            }
        }.execute(this);
    }

    /**
     * Unfollows the contact on the server. On success the contact is unfriended locally, item 0
     * returns to the follow label and the unfollow event is sent.
     */
    protected void removeFavorite(final long drabenexId) {
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {
            @Override
            public Void doInBackground() throws Exception {
                mCommonClient.removeFavorite(drabenexId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception ex) {
                super.onException(context, ex);
                CLogger.d("CHAT", "removeFavorite onException: " + ex.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);

                BaseContact contact = mContactsManager.getContact(drabenexId);
                mContactsManager.unFriend(contact);
                toolbar.getMenu().getItem(0).setTitle(getResources().getString(R.string.follow));

                mChatAnalyticsManager.chatMoreActionsEvent(ChatEventAction.UNFOLLOW);
            }
        }.execute(this);
    }

    /**
     * Builds a confirmation dialog whose bundle carries the action code for onAccept and onCancel.
     * Block and unfriend use yes/no dialogs that name the contact, and delete uses a checkbox
     * dialog asking whether to remove files too. Any other code returns without showing anything,
     * and any exception while building or showing the dialog is logged.
     */
    public void showChatDialog(BaseContact baseContact, int action) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(DIALOG_ARGUMENT_ACTION, action);
            AcceptCancelDialogFragment acceptCancelDialogFragment = null;
            if (action == DIALOG_ACTION_BLOCK) {
                acceptCancelDialogFragment = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_block, baseContact.getDisplayName()), getString(R.string.yes), getString(R.string.no), bundle);
            } else if (action == DIALOG_ACTION_UNFRIEND) {
                acceptCancelDialogFragment = AcceptCancelDialogFragment.newFragment(getString(R.string.are_you_sure_unfriend, baseContact.getDisplayName()),
                                                                                    getString(R.string.yes), getString(R.string.no), bundle);

            } else if (action == DIALOG_ACTION_DELETE) {

                acceptCancelDialogFragment = AcceptCancelCheckboxDialogFragment.newFragment(getResources().getString(R.string.are_you_sure_delete_chat),
                                                                                            getResources().getString(R.string.ok), getResources().getString(
                                R.string.cancel), getResources().getString(R.string.delete_file_too_plural), bundle);
                // Only the delete dialog is set to close itself when a button is clicked.
                acceptCancelDialogFragment.setDismissOnButtonClick(true);
            } else {
                return;
            }

            acceptCancelDialogFragment.show(getSupportFragmentManager(), CHAT_CONVERSATION_PAN);

        } catch (Exception ex) {
            CLogger.e("CHAT", "No se pudo mostrar dialogo de confirmaci\u00f3n", ex);
        }
    }

    /**
     * Opens the base class's attachment dialog.
     */
    public void takePicture() {
        new BaseChatActivity.AttachDialog(this, this).show();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The payload is cast to BroadcastMessage, which calls back the matching listener method
        // below.
        BroadcastMessage broadcastMessage = (BroadcastMessage) data;

        broadcastMessage.execute(new DefaultBroacastListener() {
            @Override
            public void onChatLoaded(ArrayList<ChatMessage> history) {
                updateSubtitle();
            }

            @Override
            public void onContactUpdated(BaseContact contact) {
                BaseContact contactCurrentInterlocutor = mConversationsManager.getCurrentInterlocutor();
                if (contact != null && contactCurrentInterlocutor != null) {
                    // Only an update about the current interlocutor refreshes the subtitle. If
                    // either contact is null, the refresh is skipped.
                    if (contact.getDrabenexId() == contactCurrentInterlocutor.getDrabenexId()) {
                        updateSubtitle();
                    }
                }
            }

            @Override
            public void onContactsUpdated(ArrayList<BaseContact> contacts) {
                if (contacts != null && !contacts.isEmpty()) {
                    for (BaseContact contact : contacts) {
                        // Each updated contact that is the current interlocutor gives the title
                        // its new display name and reloads the subtitle.
                        if (contact.getDrabenexId() == mConversationsManager.getCurrentInterlocutor().getDrabenexId()) {
                            updateTitle(contact.getDisplayName());
                            updateSubtitle();
                        }
                    }
                }
            }

            @Override
            public void onConversationDeleted(Conversation conversation) {
                updateSubtitle();
            }

            @Override
            public void onMessagesUpdated(ArrayList<ChatMessage> messages) {}
        });
    }

    public void updateSubtitle() {
        // If the header is not set up yet, this falls back to applySelfActionBar. That method sets
        // the title, assigns mActionBar and then calls back here, so the else branch runs on the
        // second pass.
        if (mActionBar == null) {
            applySelfActionBar();
        } else {
            mToolbarSubtitle.setText(mConversationsManager.getConversationSubTitle());
        }
    }

    public void updateTitle(String title) {
        if (mActionBar != null) {
            updateTitleUI(title);
        }
    }

    protected void updateTitleUI(String title) {
        mToolbarTitle.setText(title);
    }
}
