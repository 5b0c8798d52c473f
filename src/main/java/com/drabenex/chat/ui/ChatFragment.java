/*
 * Shows one chat conversation and its input bar. Messages are listed through a ChatAdapter in a
 * bottom-anchored RecyclerView, and the fragment sends text, voice, image and video messages,
 * records voice notes, plays audio and runs a multi-select action mode for copy, delete and
 * forward. Incoming changes come from ChatEngine as an Observer: update() passes this fragment to
 * each BroadcastMessage's execute method, and the IBroadcastListener callbacks filter by the
 * current conversation before changing the adapter. ConversationsManager holds the current
 * conversation, so onResume sets it before other reads, and onPause stores the draft and marks it
 * read. A single static MediaPlayer plays audio, and mAudioResource names the file it has loaded.
 */
package com.drabenex.chat.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.ChatManager;
import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.analytics.event.MessageSource;
import com.drabenex.chat.analytics.event.MessageType;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.db.storage.AudioStorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.XMPPChatDataSource;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnNoSpaceOnDeviceToPerformAction;
import com.drabenex.chat.data.provider.broadcast.IBroadcastListener;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.security.PermissionHelper;
import com.drabenex.chat.ui.adapter.ChatAdapter;
import com.drabenex.chat.widget.AudioOnCompletionListener;
import com.drabenex.chat.widget.KeyboardNotificatorRelativeLayout;
import com.drabenex.chat.widget.Preview;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.gamescommon.datasource.NotificationDataSource;
import com.drabenex.gamescommon.notification.INotificationListener;
import com.drabenex.gamescommon.notification.NotificationListenerBinder;
import com.drabenex.tools.imageloader.MemoryCacheV2;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.widget.CustomFontEditText;
import com.drabenex.tools.widget.dialog.AcceptCancelCheckboxDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class ChatFragment extends NavigationFragment<ChatFragment.Callbacks> implements IBroadcastListener,
        IAudioPlayer, IFragmentToListItemCallbacks, IVideoPlayer, KeyboardNotificatorRelativeLayout.IKeyboardChanged,
        INotificationListener, AcceptDialogFragment.IDialogOnAcceptListener, Observer {

    /**
     * Bundle key under which oldLength is saved in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    private static String INPUT_TEXT_LENGTH = "input_text_length";
    /**
     * Static, so every instance of this fragment shares the same player and it outlives a view or
     * fragment recreation; initAudioPlayer creates it only when it is still null.
     */
    static MediaPlayer mAudioPlayer;
    /**
     * Path of the recording in progress; startRecording fills it from AudioStorageUtils and the
     * mic touch handler passes it to sendAudioChat when the finger is lifted.
     */
    static String mAudioInputFile = null;
    ChatAdapter mAdapter;
    RecyclerView mRecyclerView;
    ImageView imgRecord;
    ImageView redMicrophone;
    ImageButton mBtnCamera;
    Chronometer mChronometer;
    ImageButton mBtnGallery;
    ImageButton mBtnSend;
    ImageButton mBtnMicro;
    TextView mTxtHoldToRecord;
    View mBarAnimation;
    RelativeLayout mLytButtonsRight;
    CustomFontEditText mTextInput;
    ImageButton mBtnSticker;
    ChatEvent.ChatEventFrom mComingFrom;
    Animation mProgressAnimation;
    AnimationSet mRecordAnimation;
    /**
     * Horizontal distance in pixels, measured from the mic button, past which a drag cancels the
     * recording; initAudioPlayer replaces this default with a quarter of the screen width.
     */
    int mMaxDistanceToCancelRecord = 100;
    /**
     * Non-null while a recording is in progress; the mic touch handler checks it so that a release
     * or drag after a cancel or a failed start does nothing.
     */
    private MediaRecorder mRecorder;
    ChatEngine mChatEngine;
    ChatManager mChatManager;
    /**
     * Conversation this fragment shows, set through getNewFragment and restored from saved state;
     * onResume makes it current in ConversationsManager.
     */
    Long mConversationId;
    protected NotificationListenerBinder mNotificationListenerBinder;
    DrabenexGamesPreferences mDrabenexGamesPreferences;
    ConversationsManager mConversationsManager;
    ContactsManager mContactsManager;
    ChatAnalyticsManager mChatAnalyticsManager;

    /**
     * Kept in step by onKeyboardShown, onKeyboardHidden, showKeyboard and hideKeyboard; onResume
     * reopens the keyboard when it is still true.
     */
    private Boolean mKeyboardVisible = false;
    /**
     * Becomes true only when a saved state records a visible sticker panel, so that onResume calls
     * showStickerPanel instead of hideStickerPanel.
     */
    private Boolean mPreStickerPanelVisible = false;
    private Boolean mShowStickerPanelOnKeyboardHidden = false;

    NotificationDataSource mNotificationDataSource;
    protected ViewFlipper mInputBarViewFlipper;

    /**
     * Non-null exactly while the multi-selection action mode is active; ModeCallback sets it on
     * creation and clears it on destruction.
     */
    ActionMode mMode = null;

    @Deprecated
    boolean mStickerPanelVisible = false;

    /**
     * Reset to 0 in onCreateView and set to -1 by forceScroll.
     */
    int mPreviousChatSize = 0;
    protected ImageView imgBloomedCamera;
    protected ImageView imgCameraBgDrawable;
    protected ImageView mSendButtonBloomed;
    protected ImageView mSendButtonBgDrawable;
    protected ImageView mGalleryButtonBgDrawable;
    protected ImageView mGalleryButtonBloomed;
    Preview mPreview;

    /**
     * 0 while the input holds only whitespace (mic button shown), 1 otherwise (send button shown);
     * the text watcher writes it and sendChat reads and resets it.
     */
    int mInputBarState;

    int oldLength;

    /**
     * Local path currently loaded into the static player, or empty when nothing is loaded or
     * loading failed; every url-based audio query compares against it.
     */
    String mAudioResource = "";
    private String AUDIO_RESOURCE = "audio_resource";
    protected XMPPChatDataSource mChatDataSource;

    protected PermissionHelper mPermissionHelper;

    private MemoryCacheV2 mMemoryCache;

    /**
     * Listener of the row whose audio was last started; playAudio notifies it and stops its
     * animation when a different file replaces it.
     */
    AudioOnCompletionListener mOnCompletionListener;

    protected void afterInject() {

        // Both steps dereference getActivity(), so this must run while the fragment is attached;
        // the cancel distance is derived from the display width.
        mPreview = new Preview(getActivity());
        initAudioPlayer();

    }

    @Deprecated
    public void hideStickerPanel() {
        // Clears the sticker flags only; it changes no view.
        mStickerPanelVisible = false;
        mShowStickerPanelOnKeyboardHidden = false;

    }

    /**
     * Focuses the input, converts a panel height of 190 dp in landscape or 250 dp in portrait to
     * pixels, then hides the soft keyboard.
     */
    public void showStickerPanel() {
        mTextInput.requestFocus();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dipsToPixelsInt(190);
        } else {
            dipsToPixelsInt(250);
        }
        hideKeyboard(mTextInput);
    }

    public int dipsToPixelsInt(int dips) {

        // Converts density-independent pixels to pixels with the display density and truncates
        // toward zero; for example 250 dp at density 2.0 gives 500 px, and 1 dp at density 1.5
        // gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getActivity().getResources()
                .getDisplayMetrics());

    }

    protected void updateInputBar() {

        // Restores the draft kept on the current conversation into the input; a null draft becomes
        // the empty string so performInputBarUpdate can take its length.
        try {
            String text = mConversationsManager.getCurrentConversation().getTextInput();
            if (text == null)
                text = "";
            performInputBarUpdate(text);
        } catch (ConversationsManager.ConversationNotFoundException e) {
            CLogger.e("CHAT", "Error al obtener la conversación. No es posible actualizar el text field", e);
        }

    }

    protected void setInputBarChatDisabled() {
        // Flipper children are used as 0 for the normal bar, 1 for a blocked contact and 2 when
        // chat is disabled in preferences.
        mInputBarViewFlipper.setDisplayedChild(2);
    }

    protected void performInputBarUpdate(String text) {

        mTextInput.setText(text);
        // Puts the cursor after the last character so typing continues the restored draft.
        mTextInput.setSelection(text.length());

    }

    protected void insertMessageOnAdapter(ChatMessage message) {

        // Adds one incoming message; the adapter decides where it goes, so the checks below look
        // at where it ended up.
        mAdapter.addItem(message);
        // Auto-scroll happens only when the new message became the last row and the user was near
        // the bottom: with 50 rows, the last fully visible position must be 47 or more to jump to
        // row 49.
        if (mAdapter.getItem(mAdapter.getItemCount() - 1) == message) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int currentPos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (currentPos >= mAdapter.getItemCount() - 3) {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        }

        // When the message lands at position 1, the adapter is told to drop the date separator
        // that now precedes it.
        if (mAdapter.getItem(1) == message) {
            mAdapter.removePreviousDateSeparator(message);
        }

        mAdapter.updateNewMessagesMark();
    }

    protected void insertMessageOnAdapter(ArrayList<ChatMessage> messages) {
        // Adds a page of older messages and rebuilds the decorations such as separators.
        mAdapter.addItems(messages);
        mAdapter.decoration();


        // In selection mode the adapter reapplies the selection to the new rows; a returned
        // load-more row means the engine must fetch the next page as well.
        if (isMultiSelectionModeEnabled()) {
            ChatMessageHasMore moreMessage = (ChatMessageHasMore) mAdapter.setPositionSelectedItemsIfApplies();


            if (moreMessage != null) {
                mChatEngine.userCLickedLoadMore(moreMessage);
            }
        }

    }

    private boolean isMultiSelectionModeEnabled() {
        return mMode != null;
    }

    protected void insertLastSentMessageOnAdapter(ChatMessage message) {

        // Replying clears the new-messages marker; the list always scrolls to the bottom, wherever
        // the user was.
        mAdapter.removeNewMessagesMarker();
        mAdapter.addLatestItem(message);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

    }

    protected void removeMessagesOnAdapter(ArrayList<ChatMessage> messages) {
        mAdapter.removeItems(messages);

    }

    protected void insertFirstPageOnAdapter(ArrayList<ChatMessage> messages) {

        // Unread count defaults to 0 when the current conversation cannot be found, which leaves
        // no marker to place.
        int unreadMessages = 0;
        try {
            unreadMessages = mConversationsManager.getCurrentConversation().getUnreadMessages();
        } catch (ConversationsManager.ConversationNotFoundException e) {
            CLogger.d("ConversationsManager",
                    "No se puede acceder a la cantidad de no leídos para la conversación actual.");
        }

        // Replaces the whole list with the first page before placing the unread marker and
        // decorations.
        mAdapter.clear();
        mAdapter.addItems(messages);
        int mark = mAdapter.insertNewMessagesMark(unreadMessages);
        mAdapter.decoration();
        // Scrolls to the marker only when one was inserted, so that the first unread message shows
        // near the top.
        if (mark != ChatAdapter.NO_NEW_MESSAGES_MARK_ADDED)
            scrollPositionToTop(mark);

        // Restoring selection mode after reloading: menu item 1 is hidden when media is selected
        // and menu item 2 when a selected media item has no local file.
        if (isMultiSelectionModeEnabled()) {
            ChatMessageHasMore moreMessage = (ChatMessageHasMore) mAdapter.setPositionSelectedItemsIfApplies();
            mMode.getMenu().getItem(1).setVisible(!mAdapter.hasMediaSelected());
            mMode.getMenu().getItem(2).setVisible(!mAdapter.hasMediaWithoutLocalResource());
            if (moreMessage != null) {
                mChatEngine.userCLickedLoadMore(moreMessage);
            }
        }

        // Marking the conversation read after the first page is shown keeps the unread count from
        // placing the marker again on the next load.
        markConversationAsRead();
    }

    private void markConversationAsRead() {
        mConversationsManager.markConversationAsRead();
    }

    private void scrollPositionToTop(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Positions the row 100 pixels below the top edge of the list instead of flush with it.
        layoutManager.scrollToPositionWithOffset(position, 100);
    }

    protected void removeMessageOnAdapter(ChatMessage message) {
        mAdapter.removeItem(message);

    }

    protected void removeNewMessagesMarkerOnAdapter() {
        mAdapter.removeNewMessagesMarker();
    }

    protected void updateMessageOnAdapter(ChatMessage message) {
        mAdapter.replace(message);
    }

    /**
     * Acts on the first contact whose Drabenex id equals the participant's user id and stops
     * there; with no match the input bar is left as it is.
     */
    protected void processContactsUpdate(Participant participant, ArrayList<BaseContact> contacts) {

        for (BaseContact contact : contacts) {
            if (participant.getUserId() == contact.getDrabenexId()) {
                updateConversationFromContact(contact);
                break;
            }
        }

    }

    private void updateConversationFromContact(BaseContact contact) {
        // A blocked contact switches the bar to the blocked layout, any other to the normal
        // layout, both subject to the chat-enabled preference.
        if (contact.isBlocked())
            setInputBarInBlockedState();
        else
            setInputBarInNormalState();
    }

    private boolean isChatEnabled() {
        // Chat counts as enabled when the preference has never been stored.
        return mDrabenexGamesPreferences.getBoolean(DrabenexGamesPreferences.Preference.CHAT_ENABLE, true);
    }

    @Override
    public boolean isSelectedModeEnabled() {
        return mMode != null;
    }

    private boolean isInterlocutorBlocked() {

        // Any failure to reach the current conversation or its single interlocutor is treated as
        // not blocked.
        boolean ret = false;
        try {
            ret = mConversationsManager.getCurrentConversation().getSingleInterlocutor().isBlocked();
        } catch (Exception e) {
        }
        return ret;
    }

    final ConversationType getConversationType() {
        ConversationType conversationType;
        try {
            conversationType = mConversationsManager.getCurrentConversation().getConversationType();
        } catch (ConversationsManager.ConversationNotFoundException e) {
            // Callers get UNDEFINED instead of an exception when there is no current conversation.
            conversationType = ConversationType.UNDEFINED;
        }
        return conversationType;
    }

    public void setInputBarInBlockedState() {
        // Has no effect while chat is disabled, so the disabled layout set in onResume stays.
        if (isChatEnabled())
            mInputBarViewFlipper.setDisplayedChild(1);
    }

    protected void setInputBarInNormalState() {
        // Switches back only when chat is enabled and the current interlocutor is not blocked.
        if (isChatEnabled() && !isInterlocutorBlocked())
            mInputBarViewFlipper.setDisplayedChild(0);
    }

    @Override
    public void onNewItemListener(AudioOnCompletionListener listener, String url) {

        // A list row rebound to the file that is loaded now takes over the completion callback, so
        // the new row gets the end-of-playback notice.
        if (mAudioResource.equals(url)) {
            mAudioPlayer.setOnCompletionListener(getNewOnCompletionListener(listener));
        }

    }

    @Override
    public float getCurrentPercent(String url) {
        // Progress as a fraction of the loaded file: at 1500 ms of a 6000 ms clip this returns
        // 0.25; any other url reports 0.
        if (!mAudioResource.equals(url))
            return 0;
        return (float) mAudioPlayer.getCurrentPosition() / mAudioPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition(String url) {
        // Playback position in milliseconds for the loaded file, 0 for any other url.
        if (!mAudioResource.equals(url))
            return 0;
        return mAudioPlayer.getCurrentPosition();

    }

    @Override
    public void playAudio(ChatMessage message, AudioOnCompletionListener listener) {

        // Only audio messages are handled; for anything else, or null, nothing happens.
        if (message != null && message.getType() == ChatMessageType.AUDIO) {

            // The same file as the loaded one resumes from where it was paused instead of
            // reloading.
            if (mAudioResource.equals(message.getLocalResource())) {
                mAudioPlayer.start();
            } else {
                CLogger.d("CHAT", "playAudio");
                try {
                    // mAudioResource is cleared before loading, so if any step below throws it
                    // stays empty and the start further down is skipped.
                    mAudioPlayer.reset();
                    mAudioResource = "";
                    mAudioPlayer.setDataSource(message.getLocalResource());
                    mAudioPlayer.prepare();
                    mAudioResource = message.getLocalResource();
                } catch (IOException e) {
                    CLogger.e("CHAT", "Error al abrir archivo de audio " + message.getLocalResource(), e);
                } catch (IllegalStateException e) {
                    CLogger.e("CHAT", "Error al abrir archivo de audio " + message.getLocalResource(), e);
                } catch (NullPointerException e) {
                    CLogger.e("CHAT", "Error al abrir archivo de audio " + message.getLocalResource(), e);
                } catch (IllegalArgumentException e) {
                    CLogger.e("CHAT", "Error al abrir archivo de audio " + message.getLocalResource(), e);
                }

                // The row that was playing before is told it finished and has its animation
                // stopped, so its UI resets when another file takes over.
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mAudioPlayer);
                    mOnCompletionListener.stopAnimation();
                }

                mOnCompletionListener = listener;
                // Starts only when loading succeeded and mAudioResource holds the new path.
                if (!mAudioResource.isEmpty()) {
                    mAudioPlayer.start();
                }

                // The wrapper is installed even when loading failed, so a later completion still
                // reaches the new row.
                mAudioPlayer.setOnCompletionListener(getNewOnCompletionListener(mOnCompletionListener));
            }

        }
    }

    /**
     * Wraps a row listener: on the first completion it forwards the event, stops the row animation
     * and then installs the row listener itself on the player, so later completions skip the
     * wrapper. A null listener makes it do nothing.
     */
    private MediaPlayer.OnCompletionListener getNewOnCompletionListener(final AudioOnCompletionListener listener) {
        return new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                if (listener != null) {
                    listener.onCompletion(mp);
                    listener.stopAnimation();
                    mp.setOnCompletionListener(listener);
                }

            }

        };
    }

    @Override
    public void pauseAudio() {
        mAudioPlayer.pause();

    }

    @Override
    public boolean isPlaying() {
        // Reports whether the shared player is playing any file at all, without checking which
        // one.
        return mAudioPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying(String url) {
        // True only when the given url is the loaded file and the player is playing it.
        if (!mAudioResource.equals(url))
            return false;
        return mAudioPlayer.isPlaying();
    }

    @Override
    public void resumeAudio(ChatMessage message) {
    }

    private void initAudioPlayer() {

        // The static player is created once and then reused by later instances.
        if (mAudioPlayer == null) {
            mAudioPlayer = new MediaPlayer();
        }

        mMaxDistanceToCancelRecord = getMaxDistanceMovement();

    }

    @Override
    public void onNoSpaceOnDeviceToPerformAction(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation operation) {

        // A failed database write gets its own message; every other operation shows the file-space
        // message.
        switch (operation) {
            case WRITE_DATABASE:
                Snackbar.make(getView(), R.string.error_no_space_chat, Snackbar.LENGTH_LONG).show();
                break;

            default:
                Snackbar.make(getView(), R.string.error_no_space_file, Snackbar.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onContactUpdated(BaseContact contact) {
    }

    @Override
    public void onContactsUpdated(ArrayList<BaseContact> contacts) {
        // Any failure to reach the current interlocutor is only logged, so the input bar keeps its
        // state.
        try {
            processContactsUpdate(mConversationsManager.getCurrentConversation().getSingleInterlocutor(), contacts);
        } catch (Exception e) {
            CLogger.e("CHAT", "No se puede obtener la conversación actual.");
        }
    }

    @Override
    public void onConversationDeleted(Conversation conversation) {
        // The screen closes when the conversation it shows is deleted; deletions of other
        // conversations are ignored.
        if (conversation != null && conversation.getConversationID() == mConversationsManager.getCurrentConversationId()) {
            getActivity().finish();
        }
    }

    @Override
    public void onConversationUpdated(Conversation conversation) {
    }

    @Override
    public void onConversationsUpdated(ArrayList<Conversation> conversations) {
    }

    @Override
    public void onMessageArrived(ChatMessage message) {

        // Messages for other conversations are dropped; for this one, compatibility flags are set
        // from the contact, and the message is still inserted when the lookup fails.
        if (message != null && message.getConversationId() == mConversationsManager.getCurrentConversationId()) {
            try {
                Participant participant = mConversationsManager.getConversation(message.getConversationId())
                        .getSingleInterlocutor();
                BaseContact contact = participant.getContact();
                setCompatibility(message, contact);
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("CHAT", "onMessageArrived ConversationNotFoundException", e);
            } catch (Participant.ParticipantNotFoundException e) {
                CLogger.e("CHAT", "onMessageArrived ParticipantNotFoundException", e);
            }
            insertMessageOnAdapter(message);
        }

    }

    @Override
    public void onMessagesUpdated(ArrayList<ChatMessage> messages) {
        // Each message of the batch is filtered and flagged like a single arrival, then replaced
        // in place in the adapter.
        for (ChatMessage message : messages) {
            if (message != null && message.getConversationId() == mConversationsManager.getCurrentConversationId()) {
                try {
                    Participant participant = mConversationsManager.getConversation(message.getConversationId())
                            .getSingleInterlocutor();
                    BaseContact contact = participant.getContact();
                    setCompatibility(message, contact);
                } catch (ConversationsManager.ConversationNotFoundException e) {
                    CLogger.e("CHAT", "onMessagesUpdated ConversationNotFoundException", e);
                } catch (Participant.ParticipantNotFoundException e) {
                    CLogger.e("CHAT", "onMessagesUpdated ParticipantNotFoundException", e);
                }
                updateMessageOnAdapter(message);
            }
        }
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {

        // Same filtering and flagging as onMessageArrived, but the adapter replaces the existing
        // row instead of adding one.
        if (message != null && message.getConversationId() == mConversationsManager.getCurrentConversationId()) {
            try {
                Participant participant = mConversationsManager.getConversation(message.getConversationId())
                        .getSingleInterlocutor();
                BaseContact contact = participant.getContact();
                setCompatibility(message, contact);
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("CHAT", "onMessageUpdated ConversationNotFoundException", e);
            } catch (Participant.ParticipantNotFoundException e) {
                CLogger.e("CHAT", "onMessageUpdated ParticipantNotFoundException", e);
            }
            updateMessageOnAdapter(message);
        }

    }

    @Override
    public void onUserLoadedMoreLocalMessages(ArrayList<ChatMessage> messages) {
        // Older messages loaded from local storage go through the page path, which also keeps
        // selection mode in step.
        insertMessageOnAdapter(messages);

    }

    @Override
    public void onChatLoaded(ArrayList<ChatMessage> messages) {
        // An empty or null first page changes nothing, not even the read mark.
        if (messages != null && !messages.isEmpty()) {
            try {
                Participant participant = mConversationsManager.getCurrentConversation().getSingleInterlocutor();
                BaseContact contact = participant.getContact();
                // Flags are set only when the contact lacks hasCrackMe; otherwise the messages
                // keep the flags they had.
                if (!contact.hasCrackMe()) {
                    for (ChatMessage message : messages) {
                        setCompatibility(message, contact);
                    }
                }
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("CHAT", "onChatLoaded ConversationNotFoundException", e);
            } catch (Participant.ParticipantNotFoundException e) {
                CLogger.e("CHAT", "onChatLoaded ParticipantNotFoundException", e);
            } catch (Exception e) {
                CLogger.e("CHAT", "onChatLoaded Exception", e);
            }

            // The page is shown even when flagging failed.
            insertFirstPageOnAdapter(messages);

        }
    }

    private void setCompatibility(ChatMessage message, BaseContact contact) {
        if (message != null && contact != null) {
            // Marks the message to show an incompatibility notice when the contact lacks
            // hasCrackMe, together with the contact display name; with a null message or contact
            // nothing changes.
            message.setShouldInformIncompatibility(!contact.hasCrackMe());
            message.setIncompatibleForMediaUsername(contact.getDisplayName());
        }
    }

    @Override
    public void onMessageDeleted(ChatMessage message) {

        // Only deletions in the current conversation remove a row.
        if (message != null && mConversationsManager.getCurrentConversationId() == message.getConversationId()) {
            removeMessageOnAdapter(message);
        }

    }

    @Override
    public void onMessageDeleted(ArrayList<ChatMessage> messages) {
        // The batch variant removes the rows without checking which conversation they belong to.
        removeMessagesOnAdapter(messages);
    }

    @Override
    public void onUserSentAMessage(ChatMessage message) {

        // The message is flagged from the conversation it names, then appended and the list
        // scrolled to the bottom.
        if (message != null) {
            try {
                Participant participant = mConversationsManager.getConversation(message.getConversationId())
                        .getSingleInterlocutor();
                BaseContact contact = participant.getContact();
                setCompatibility(message, contact);
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("CHAT", "onUserSentAMessage ConversationNotFoundException", e);
            } catch (Participant.ParticipantNotFoundException e) {
                CLogger.e("CHAT", "onUserSentAMessage ParticipantNotFoundException", e);
            }
            insertLastSentMessageOnAdapter(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);

        mInputBarViewFlipper = (ViewFlipper) root.findViewById(R.id.input_bar_flipper);

        // Reports this user as in chat on the current conversation's remote id as soon as the view
        // is built.
        mChatDataSource.updateMyStatus(ActivityStatus.CHAT,
                mConversationsManager.getCurrentConversationRemoteId());

        KeyboardNotificatorRelativeLayout notificator = (KeyboardNotificatorRelativeLayout) root.findViewById(R.id.chat_root);
        notificator.addKeyboardStateChangedListener(this);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation anchored to the bottom of the list,
        // next to the input bar.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Heap limit in kilobytes; the image cache gets a seventh of it, so a 268435456-byte heap
        // gives 262144 KB and a limit of 37449.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024;

        mMemoryCache = new MemoryCacheV2(maxMemory / 7);
        mAdapter = new ChatAdapter(getActivity(), this, mMemoryCache);
        // Taps are resolved in order: selection mode toggles the row, a load-more row loads the
        // next page, a row without a local file retries, and any other row handles the click
        // itself.
        mAdapter.setOnItemClickListener(new FragmentToListCallbacks() {
            @Override
            public void myOnItemClick(View caller, int position) {

                if (mMode != null)
                    myToggleSelection(position, null);
                else if (mAdapter.isLoadMore(position)) {
                    insertMessageOnAdapter(mAdapter.loadMore());
                } else if (mAdapter.isItemWithoutLocalResource(position)) {
                    retryMessage(mAdapter.getItem(position));
                } else
                    mAdapter.getItem(position).onItemClick();
            }
        });

        // A long press starts selection mode only when it is not active, clears the new-messages
        // marker so it is not selected, and selects the pressed row.
        mAdapter.setOnLongClickListener(new FragmentToListCallbacks() {

            @Override
            public void myOnItemClick(View caller, int position) {

                Toast.makeText(getActivity(), "OnItemLongClick: " + position, Toast.LENGTH_SHORT).show();
                if (mMode == null) {
                    mMode = ((ChatActivity) getActivity()).startSupportActionMode(new ModeCallback());
                    removeNewMessagesMarkerOnAdapter();
                    myToggleSelection(position, caller);
                }
            }
        });
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setAdapter(mAdapter);

        mBtnCamera = (ImageButton) root.findViewById(R.id.btn_camera);
        mBtnGallery = (ImageButton) root.findViewById(R.id.btn_gallery);
        mBtnSend = (ImageButton) root.findViewById(R.id.btn_send);
        mBtnMicro = (ImageButton) root.findViewById(R.id.btn_micro);
        mLytButtonsRight = (RelativeLayout) root.findViewById(R.id.buttons_right);
        mBarAnimation = root.findViewById(R.id.animation_progress);
        mTxtHoldToRecord = (TextView) root.findViewById(R.id.text_holdtorecord);
        mBtnSticker = (ImageButton) root.findViewById(R.id.sticker_button);
        mChronometer = (Chronometer) root.findViewById(R.id.chrono_record);
        imgRecord = (ImageView) root.findViewById(R.id.img_record);
        redMicrophone = (ImageView) root.findViewById(R.id.red_microphone);
        mTextInput = (CustomFontEditText) root.findViewById(R.id.input_message);

        mBtnSticker.setOnClickListener(emojiOnClickListener);

        mPreviousChatSize = 0;

        // A single-line field with the send action lets the keyboard's action key send the message
        // through the listener below.
        mTextInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mTextInput.setSingleLine();
        mTextInput.setOnTouchListener(mTextInputOnTouchListener);
        mTextInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChat();
                    handled = true;

                }
                return handled;
            }
        });

        // Any key press hides the sticker panel flag; returning false lets the field still handle
        // the key.
        mTextInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mStickerPanelVisible) {
                    hideStickerPanel();
                }
                return false;
            }
        });

        mTextInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence chars, int arg1, int arg2, int newLenght) {
                int oldLength = arg1;
                int insertedLength = newLenght - arg1;
                boolean empty = mTextInput.getText().toString().matches("\\s*");
                if (insertedLength == mTextInput.getText().length()
                        || (insertedLength == 1 && newLenght > oldLength))
                    mChatDataSource.updateMyStatus(ActivityStatus.CHAT,
                            mConversationsManager.getCurrentConversationRemoteId());
                // Whitespace-only text shows the mic; any other character swaps in the send button
                // and sets the state sendChat checks.
                if (empty) {
                    mBtnSend.setVisibility(View.GONE);
                    mBtnMicro.setVisibility(View.VISIBLE);
                    mInputBarState = 0;
                } else {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mBtnMicro.setVisibility(View.GONE);
                    mInputBarState = 1;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button and the keyboard send action share sendChat, so both follow the
                // same empty-text and state checks.
                sendChat();
                mChatAnalyticsManager.onCLickedButtonSend(v.getContext(), mComingFrom);
            }
        });

        mBtnMicro.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bloom effect and the analytics event run for every touch event, including
                // moves, before the recording logic.
                btnMicroTouched(v, event);
                mChatAnalyticsManager.onCLickedButtonRecordVoiceMessage(v.getContext(), mComingFrom);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Pressing asks for the audio permission and starts recording only once it is
                    // granted; a denial leaves the bar unchanged.
                    PermissionHelper.executeWithPermissions((AppCompatActivity) getActivity(),
                            PermissionHelper.FeatureWithPermission.RECORD_AUDIO,
                            110, 120, new PermissionHelper.IOnPermissionsResponse() {
                                @Override public void onPermissionDenied() { }
                                @Override
                                public void onPermissionGranted() {
                                    showRecording();
                                    onRecord(true);
                                }
                            });
                } else if (mRecorder != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger while a recording is active stops it and sends the file;
                    // the UI is reset by sendAudioChat.
                    onRecord(false);
                    sendAudioChat(mAudioInputFile);
                } else if (mRecorder != null && (event.getAction() == MotionEvent.ACTION_CANCEL
                        || Math.abs(event.getX()) > mMaxDistanceToCancelRecord)) {
                    // A cancelled gesture or a horizontal drag past the limit stops the recording
                    // and drops it; mRecorder becomes null, so the later release sends nothing.
                    onRecord(false);
                    cancelRecording();
                }
                // Returning false leaves the button's own touch handling in place.
                return false;
            }

        });

        mBtnGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pending share extras are cleared before opening the gallery, and -1 is passed as
                // the message id.
                mConversationsManager.removeAllShareExtras();
                goToGallery(-1);
                mChatAnalyticsManager.onCLickedButtonGallery(v.getContext(), mComingFrom);
            }
        });

        mRecordAnimation = createFlash(750);
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer cArg) {
                String text = cArg.getText().toString();
                // The chronometer text uses minutes and seconds, so the warning animation starts
                // once, one second before the 30-second progress bar completes.
                if (text.equals("00:29")) {
                    Animation recordWarnAnimation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.record_bar_warn);
                    mBarAnimation.startAnimation(recordWarnAnimation);
                }
            }
        });
        mBtnCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera dialog receives the activity explicitly before being shown.
                CameraDialogFragment newFragment = CameraDialogFragment_.builder().build();
                newFragment.setCurrentActivity(getActivity());
                newFragment.show(getFragmentManager(), "createCam");
                mChatAnalyticsManager.onCLickedButtonCamera(v.getContext(), mComingFrom);
            }

        });

        // Messages queued for forwarding are sent as soon as the view is built.
        forwardMessages();

        // The unread count is read only for the analytics event; failures leave it at 0.
        int unreadMessages = 0;
        try {
            unreadMessages = mConversationsManager.getCurrentConversation().getUnreadMessages();
        } catch (ConversationsManager.ConversationNotFoundException e) {
            CLogger.d("ConversationsManager",
                    "No se puede acceder a la cantidad de no leídos para la conversación actual.");
        } catch (Exception e) {
            CLogger.e("ConversationsManager",
                    "No se puede acceder a la cantidad de no leídos para la conversación actual", e);

        }
        mChatAnalyticsManager.onConversationViewChatWindow(getActivity(), mComingFrom, unreadMessages);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering as observer before notifying the engine ensures the broadcasts caused by
        // onChatViewCrated, such as the loaded first page, reach this fragment.
        mChatEngine.addObserver(this);
        mChatEngine.onChatViewCrated();
    }

    protected void clearTextInput() {
        mTextInput.setText(null);
    }

    final void myToggleSelection(int position, View view) {
        // Toggling the last selected row off ends the action mode, which clears selection and
        // reloads the first page in onDestroyActionMode.
        mAdapter.toggleSelection(position);
        int size = mAdapter.getSelectedItemCount();
        if (size > 0) {
            // Otherwise the title shows the count, for example 3 after a third row is selected.
            mMode.setTitle(String.valueOf(size));

            mMode.invalidate();
        } else {
            mMode.finish();
        }

    }

    private OnTouchListener mTextInputOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the input hides the sticker panel; returning false lets the field still
            // take focus and place the cursor.
            hideStickerPanel();
            return false;
        }
    };

    final void sendChat() {


        // Empty and whitespace-only input is never sent.
        if (mTextInput.getText().toString().length() > 0
                && !mTextInput.getText().toString().matches("\\s*")) {
            // The state is reset before sending, so a second call for the same text before the
            // input clears does nothing; the text is trimmed before it is set on the message.
            if (this.mInputBarState != 0) {
                this.mInputBarState = 0;

                ChatMessage message = mChatEngine.compose(ChatMessageType.TEXT);
                message.setTextMessage(mTextInput.getText().toString().trim());
                mChatAnalyticsManager.onMessageSent(getActivity(), message, MessageSource.NULL, MessageType.TEXT);
                sendChat(message);
                clearTextInput();
                mChatDataSource.updateMyStatus(ActivityStatus.CHAT,
                        mConversationsManager.getCurrentConversationRemoteId());
            }
        }

    }

    private OnClickListener emojiOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // With the keyboard up, the first tap hides it and marks the panel visible; with it
            // down, taps alternate between reopening the keyboard and showing the panel.
            if (mKeyboardVisible) {
                mStickerPanelVisible = true;
                hideKeyboard(v);
            } else {
                if (mStickerPanelVisible) {
                    showKeyboard(mTextInput);
                    hideStickerPanel();
                } else {
                    mStickerPanelVisible = true;
                    hideKeyboard(v);
                    showStickerPanel();
                }
            }

        }
    };

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the activity's focused view, not of the
        // view passed in.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mKeyboardVisible = false;
    }

    public void showKeyboard(View v) {
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the given view and then moves focus to it.
        keyboard.showSoftInput(v, 0);
        v.requestFocus();
        mKeyboardVisible = true;
    }

    boolean btnMicroTouched(View v, MotionEvent event) {

        // Fades the gallery bloom in while pressed and out on every other action, including moves;
        // returning false leaves the event unconsumed.
        boolean down = (event.getAction() == MotionEvent.ACTION_DOWN);
        if (down) {
            mGalleryButtonBloomed.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_in));
            mGalleryButtonBloomed.setVisibility(View.VISIBLE);
        } else {
            mGalleryButtonBloomed.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_out));
            mGalleryButtonBloomed.setVisibility(View.GONE);
        }

        return false;
    }

    boolean btnSendTouched(View v, MotionEvent event) {

        // Same fade pattern as the mic bloom but with the fast animations on the send bloom image.
        boolean down = (event.getAction() == MotionEvent.ACTION_DOWN);
        if (down) {
            mSendButtonBloomed.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_in_fast));
            mSendButtonBloomed.setVisibility(View.VISIBLE);
        } else {
            mSendButtonBloomed.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_out_fast));
            mSendButtonBloomed.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Used when no host callbacks are attached, so playVideo has a no-op target.
        return new Callbacks() {

            @Override
            public void onPlayVideo(String uri) {

            }
        };
    }

    public AnimationSet createFlash(int duration) {

        // Fades in over the first third of the duration and out over the second, with fillAfter
        // keeping the final alpha: for 750 ms the fade-in runs 0 to 250 ms, the fade-out 250 to
        // 500 ms, and the view stays invisible.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);

        AlphaAnimation a1 = new AlphaAnimation(0, 1);
        a1.setDuration((duration / 3));
        a1.setInterpolator(getActivity(), android.R.anim.accelerate_interpolator);
        animationSet.addAnimation(a1);
        a1 = new AlphaAnimation(1, 0);
        a1.setDuration((duration / 3));
        a1.setStartOffset((duration / 3));
        a1.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(a1);

        return animationSet;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1500 is the one goToGallery starts the gallery with; on return this
            // conversation is made current again.
            case 1500:
                mConversationsManager.setCurrent(mConversationId);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void sendAudioChat(String uri) {

        try {
            // The shared player is reused to read the recording's duration; clearing
            // mAudioResource means no row treats this file as its loaded audio.
            mAudioPlayer.reset();
            mAudioResource = "";
            mAudioPlayer.setDataSource(uri);
            mAudioPlayer.prepare();

            ChatMessage message = mChatEngine.compose(ChatMessageType.AUDIO);
            message.setLocalResource(uri);
            // Duration is in milliseconds, as MediaPlayer reports it.
            message.setLength(mAudioPlayer.getDuration());
            message.setAttachmentStatus(3);
            mChatAnalyticsManager.onMessageSent(getActivity(), message, MessageSource.NULL, MessageType.AUDIO);
            // The message is handed to the engine and also appended locally, so it shows at once.
            sendChat(message);
            insertLastSentMessageOnAdapter(message);
        } catch (IllegalArgumentException e) {
            CLogger.e("CHAT", "Error al abrir archivo de audio " + uri, e);
        } catch (SecurityException e) {
            CLogger.e("CHAT", "Error al abrir archivo de audio " + uri, e);
        } catch (IllegalStateException e) {
            CLogger.e("CHAT", "Error al abrir archivo de audio " + uri, e);
        } catch (IOException e) {
            CLogger.e("CHAT", "Error al abrir archivo de audio " + uri, e);
        } finally {
            // The recording UI is reset whether sending succeeded or not.
            cancelRecording();
        }
    }

    final void onRecord(boolean start) {

        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Creates a fresh recorder per recording; the setter order follows MediaRecorder's required
     * sequence of source, format, output file and encoder before prepare.
     */
    private void startRecording() {

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        try {
            // A failure to create the audio directory releases the recorder and starts nothing.
            mAudioInputFile = AudioStorageUtils.getFileName(getActivity());
            mRecorder.setOutputFile(mAudioInputFile);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        } catch (CreateDirStorageException e) {
            CLogger.e("CHAT", "Create audios dir failed");
            mRecorder.release();
            return;
        }

        // Any failure to prepare or start releases and nulls the recorder, resets the UI and shows
        // a generic error.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            CLogger.e("CHAT", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            cancelRecording();
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {

        // stop() throws a RuntimeException when a recording captured no data, for example on a
        // very short press; the finally block still releases and nulls the recorder so the next
        // press starts cleanly.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.reset();
            } catch (RuntimeException e) {
                CLogger.d("CHAT", "Se está intentando hacer Stop en el recorder sin estar iniciado.");
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }

    }

    /**
     * Runnables wrapping showRecording and cancelRecording so they can be posted to a Handler.
     */
    Runnable mRecordAction = new Runnable() {
        @Override
        public void run() {
            showRecording();
        }

    };

    Runnable mCancelAction = new Runnable() {
        @Override
        public void run() {
            cancelRecording();
        }

    };

    Handler mRecordHandler;
    Handler mCancelHandler;

    /**
     * Switches the bar to the recording layout: text, sticker, send, camera and gallery hidden,
     * chronometer and mic image shown, progress bar animating.
     */
    public void showRecording() {
        if (mProgressAnimation == null) {
            createProgressAnimation();
        }
        mBarAnimation.setVisibility(View.GONE);
        mBarAnimation.invalidate();
        mTextInput.setVisibility(View.INVISIBLE);
        mBtnSticker.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mBtnCamera.setVisibility(View.GONE);
        mBtnGallery.setVisibility(View.GONE);
        mChronometer.setVisibility(View.VISIBLE);
        imgRecord.setImageResource(R.drawable.button_microphone_green);
        imgRecord.setColorFilter(getResources().getColor(R.color.primary));
        imgRecord.setVisibility(View.VISIBLE);
        mTxtHoldToRecord.setVisibility(View.VISIBLE);
        mTxtHoldToRecord.setTextColor(getResources().getColor(R.color.black));
        mTxtHoldToRecord.setText(R.string.swipe_to_cancel);
        mTxtHoldToRecord.setTextSize(16);
        mBarAnimation.setVisibility(View.VISIBLE);
        mBarAnimation.startAnimation(mProgressAnimation);
        mBtnMicro.setImageResource(R.drawable.icon_micro_white);
        // The chronometer counts from now, so it shows the elapsed recording time.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    private void createProgressAnimation() {

        // Scales the bar horizontally from 0 to full width over 30 seconds, linearly, repeating
        // without end; fillAfter keeps its last scale.
        mProgressAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        mProgressAnimation.setFillAfter(true);
        mProgressAnimation.setRepeatCount(-1);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);

    }

    /**
     * Restores the normal layout: progress animation stopped and bar hidden, chronometer stopped,
     * input focused, camera and gallery shown, send hidden.
     */
    public void cancelRecording() {
        if (mProgressAnimation != null) {
            mProgressAnimation.cancel();
        }
        mBarAnimation.clearAnimation();
        mBarAnimation.setVisibility(View.GONE);
        mBarAnimation.invalidate();

        mTxtHoldToRecord.setVisibility(View.GONE);
        mChronometer.setVisibility(View.GONE);
        imgRecord.setVisibility(View.GONE);
        redMicrophone.setVisibility(View.GONE);
        mTextInput.setVisibility(View.VISIBLE);
        mBtnSend.setVisibility(View.GONE);
        mBtnCamera.setVisibility(View.VISIBLE);
        mBtnGallery.setVisibility(View.VISIBLE);

        mBtnMicro.setImageResource(R.drawable.button_microphone_grey);

        mChronometer.stop();
        mTextInput.requestFocus();
    }

    /**
     * Shows the hold-to-record hint in red with the red microphone and hides the input and other
     * buttons.
     */
    public void showHoldToTalk() {

        mBarAnimation.setVisibility(View.GONE);
        mBarAnimation.setAnimation(null);
        mBarAnimation.invalidate();
        mTxtHoldToRecord.setVisibility(View.VISIBLE);
        mTxtHoldToRecord.setTextColor(getResources().getColor(R.color.red));
        mTxtHoldToRecord.setText(R.string.hold_to_record);
        mTxtHoldToRecord.setTextSize(15);

        mChronometer.setVisibility(View.GONE);
        redMicrophone.setVisibility(View.VISIBLE);
        mTextInput.setVisibility(View.INVISIBLE);
        mBtnSticker.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mBtnCamera.setVisibility(View.GONE);
        mBtnGallery.setVisibility(View.GONE);
        mBtnMicro.setImageResource(R.drawable.icon_micro_white);
    }

    private int getMaxDistanceMovement() {

        // Cancel threshold is a quarter of the display width, rounded: 1080 pixels wide gives 270.
        Context context = getActivity();

        float percent = 0.25f;
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int maxMovement = Math.round(metrics.widthPixels * percent);

        return maxMovement;
    }

    boolean btnChatTouched(View v, MotionEvent event) {

        // Fades the camera bloom in while pressed and out on any other action; returning false
        // leaves the event unconsumed.
        boolean down = (event.getAction() == MotionEvent.ACTION_DOWN);
        if (down) {
            imgBloomedCamera.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_in));
            imgBloomedCamera.setVisibility(View.VISIBLE);
        } else {
            imgBloomedCamera.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha_fade_out));
            imgBloomedCamera.setVisibility(View.GONE);
        }

        return false;

    }

    @Override
    public boolean onNewNotification(Bundle notificationBundle) {

        // A null bundle or a bundle without a type returns true; a typed bundle returns true only
        // for a new message from the current conversation, and false for everything else.
        if (notificationBundle != null && notificationBundle.getString("data.TYPE") != null) {
            String type = notificationBundle.getString("data.TYPE");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("NEW_MESSAGE")) {
                    // The remote conversation id is compared case-insensitively as text; a lookup
                    // failure falls through to the sender check.
                    String notificationConversationRemoteId = getFromBundle(notificationBundle, "data.C");
                    if (notificationConversationRemoteId != null && notificationConversationRemoteId.length() > 0) {
                        try {
                            if (notificationConversationRemoteId
                                    .equalsIgnoreCase("" +
                                            mConversationsManager.getCurrentConversation()
                                                    .getConversationRemoteId())) {

                                return true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Matches when the notification sender equals the current interlocutor's
                    // Drabenex id, compared as text.
                    String notificationFromUserId = getFromBundle(notificationBundle, "data.U");
                    if (notificationFromUserId != null && mConversationsManager.getCurrentInterlocutor() != null
                            && notificationFromUserId
                            .equalsIgnoreCase("" + mConversationsManager.getCurrentInterlocutor().getDrabenexId())) {
                        return true;
                    }
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Returns the value URL-decoded as UTF-8, so "a%20b" becomes "a b"; a missing key gives null,
     * and a malformed escape such as a lone "%" makes decoding throw, which returns null.
     */
    private String getFromBundle(Bundle bundle, String key) {

        if (bundle == null || key == null)
            return null;
        String ret = null;
        try {
            String encodedValue = bundle.getString(key);
            if (encodedValue != null) {
                ret = URLDecoder.decode(encodedValue, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            ret = bundle.getString(key);
        } catch (Exception e) {
        }
        return ret;

    }

    @Override
    public void onKeyboardHidden() {

        // Sets nothing besides the visibility flag; the branch on the sticker flag has no body.
        if (mShowStickerPanelOnKeyboardHidden) {
        }

        mKeyboardVisible = false;
    }

    @Override
    public void onKeyboardShown() {
        // A shown keyboard always hides the sticker panel flag.
        mKeyboardVisible = true;
        hideStickerPanel();
    }

    public ChatMessage insertImageItem(String thumbnailUri, String uriImage, MessageSource source) {
        // Builds the image message and shows it right away without sending it;
        // onSendImageConfirmed later sets the original file and sends it.
        ChatMessage message = mChatEngine.compose(ChatMessageType.IMAGE);
        message.setThumbnailPath(thumbnailUri);
        analyzeOrientation(message, uriImage);
        insertLastSentMessageOnAdapter(message);
        mChatAnalyticsManager.onMessageSent(getActivity(), message, source, MessageType.IMAGE);
        return message;
    }

    public ChatMessage insertVideoItem(String thumbnailUri, String uri, MessageSource source) {

        ChatMessage message = mChatEngine.compose(ChatMessageType.VIDEO);
        // The local path must be set before analyzeOrientation, which reads it back from the
        // message.
        message.setLocalResource(uri);

        analyzeOrientation(message, message.getLocalResource());

        try {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            m.setDataSource(new FileInputStream(uri).getFD());
            // Duration metadata is in milliseconds; any failure to open or parse it is logged and
            // the length is left unset.
            message.setLength(Long.parseLong(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception e) {
            CLogger.e("CHAT", "insertVideoItem", e);
        }

        message.setThumbnailPath(thumbnailUri);

        // Shown at once, like images; sendVideoChat does the actual send.
        insertLastSentMessageOnAdapter(message);
        mChatAnalyticsManager.onMessageSent(getActivity(), message, source, MessageType.VIDEO);
        return message;

    }

    // Marks the message as landscape ("l") or portrait ("p"), swapping the result when the file is rotated 90/270 degrees.
    private void analyzeOrientation(ChatMessage message, String fullImagePath) {

        // Starts as portrait, so any failure below yields "p".
        boolean landscape = false;
        try {
            if (message.getType() == ChatMessageType.IMAGE) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // Decoding bounds only reads the dimensions without loading pixels; a 4000 by 3000
                // file counts as landscape before EXIF is applied.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fullImagePath, bmOptions);
                landscape = bmOptions.outHeight < bmOptions.outWidth;

                ExifInterface exif = new ExifInterface(fullImagePath);
                int orientation = exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // A 90 or 270 degree EXIF rotation swaps the result, so the 4000 by 3000 photo
                // tagged ROTATE_90 is stored as "p".
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        landscape = !landscape;
                        break;
                    default:
                        break;
                }
            } else if (message.getType() == ChatMessageType.VIDEO) {
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                FileInputStream inputStream = new FileInputStream(fullImagePath);
                m.setDataSource(inputStream.getFD());
                // Landscape when the stored height is below the width; the rotation value then
                // swaps the result on 90 or 270 as for images.
                landscape = Integer.valueOf(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)) < Integer
                        .valueOf(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                String metaDataOrientation = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        != null ? m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        : "90";
                switch (Integer.valueOf(metaDataOrientation)) {
                    case 90:
                    case 270:
                        landscape = !landscape;
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            CLogger.d("CHAT", "no se pudo determinar la orientación del archivo", e);
        }
        if (landscape) {
            message.setOrientation("l");
        } else {
            message.setOrientation("p");
        }

    }

    @SuppressLint("NewApi")
    void copyToClipboard(ClipboardManager clipboard, String text) {

        // The label is fixed; only the text varies.
        ClipData clip = ClipData.newPlainText("clipboard-message", text);
        clipboard.setPrimaryClip(clip);

    }

    private void copyMultipleMessagesToClipboard(ClipboardManager clipboard) {
        String textToCopy = "";
        // Builds one line per selected message: the date in brackets as two-digit day, month, year
        // and twelve-hour time, or NO_DATE, then the sender display name in brackets, a colon and
        // the text.
        for (ChatMessage message : mAdapter.getSelectedItems()) {

            SimpleDateFormat messageDate = new SimpleDateFormat("[ dd/MM/yyyy hh:mm ]");
            textToCopy += message.getDate() != null ? messageDate.format(message.getDate()) : "NO_DATE";
            textToCopy += " - [ ";
            textToCopy += message.getSender().getDisplayName();
            textToCopy += " ] : ";
            textToCopy += message.getTextMessage();
            textToCopy += "\n";
        }
        mChatAnalyticsManager.messagesCopied(getActivity(), mAdapter.getSelectedItems());
        copyToClipboard(clipboard, textToCopy);
        Toast.makeText(getActivity(), getResources().getString(R.string.message_copied_plural),
                Toast.LENGTH_LONG).show();

    }

    private void copyMessageToClipboard(ClipboardManager clipboard) {
        mChatAnalyticsManager.messagesCopied(getActivity(), mAdapter.getSelectedItems());
        // A single selection copies only the message text, without date or sender.
        copyToClipboard(clipboard,
                mAdapter.getSelectedItems().get(0).getTextMessage());
        Toast.makeText(getActivity(), getResources().getString(R.string.message_copied), Toast.LENGTH_LONG)
                .show();
    }

    final void copySelectedItemsToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // More than one selected row uses the formatted multi-line copy; one row copies the raw
        // text.
        if (mAdapter.getSelectedItemCount() > 1) {
            copyMultipleMessagesToClipboard(clipboard);
        } else {
            copyMessageToClipboard(clipboard);
        }
    }

    final void deleteSelectedMessages() {

        Bundle bundle = new Bundle();
        // The action value 1 travels with the dialog and is what onAccept checks before deleting.
        bundle.putInt("action", 1);
        String message = getString(R.string.sure_delete_message);
        String checkBoxLabel = getString(R.string.delete_file_too);
        if (mAdapter.getSelectedItemCount() > 1) {
            message = getString(R.string.sure_delete_message_plural);
            checkBoxLabel = getString(R.string.delete_file_too_plural);
        }
        AcceptCancelDialogFragment dialog;
        // When media is selected, the dialog adds a checkbox whose state onAccept passes on as
        // whether to delete files too.
        if (mAdapter.hasMediaSelected()) {
            dialog = AcceptCancelCheckboxDialogFragment.newFragment(message,
                    getResources().getString(R.string.ok),
                    getResources().getString(R.string.cancel), checkBoxLabel, bundle);
        } else {
            dialog = AcceptCancelDialogFragment.newFragment(message,
                    getResources().getString(R.string.ok),
                    getResources().getString(R.string.cancel), bundle);
        }
        // Making this fragment the dialog's target is how the accept result can reach onAccept
        // here.
        dialog.setTargetFragment(this, 0);
        dialog.setDismissOnButtonClick(true);
        dialog.show(getFragmentManager(), "dialog_fragment");
    }

    private void forwardMessages() {
        // A null list sends nothing; each queued message is sent in order, and analytics is logged
        // only when there was at least one.
        ArrayList<ChatMessage> messages = mConversationsManager.getForwardMessages();
        if (messages != null) {
            int length = messages.size();
            for (int i = 0; i < length; i++) {
                sendChat(messages.get(i));
            }
            if (length > 0) {
                mChatAnalyticsManager.messagesForwarded(getActivity(), messages);
            }
        }
    }

    @Override
    public void onAccept(Bundle data) {
        try {
            Bundle extras = data;
            // Only action 1 is handled: selected messages are deleted through the engine,
            // selection cleared and the action mode closed; any failure is logged.
            if (extras.containsKey("action")) {
                if (extras.getInt("action") == 1) {
                    getActivity().getSupportFragmentManager().findFragmentByTag("dialog_fragment");
                    mChatAnalyticsManager.messagesDeleted(getActivity(), mAdapter.getSelectedItems());
                    mChatEngine.userDeleteSelectedMessages(mAdapter.getSelectedItems(),
                            AcceptCancelCheckboxDialogFragment.isChecked(extras));
                    mAdapter.clearSelections();
                    mMode.finish();
                }
            }
        } catch (Exception e) {
            CLogger.e("CHAT", "Error al aceptar un dialog", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Download permission context is dropped while paused and set again in onResume.
        mChatDataSource.setPermissionsContextForDownloads(null);
        markConversationAsRead();
        mChatDataSource.updateMyStatus(ActivityStatus.CHAT, mConversationsManager.getCurrentConversationRemoteId());
        // The draft is stored on the current conversation so updateInputBar can restore it in
        // onResume.
        mConversationsManager.updateTextField(mConversationsManager.getCurrentConversationId(),
                mTextInput.getText().toString());
        // Stops receiving notifications while paused, and stops any recording so the recorder is
        // released.
        mNotificationListenerBinder.removeListener(this);
        stopRecording();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Must come first: the share, block, draft and notification steps all read the current
        // conversation.
        mConversationsManager.setCurrent(mConversationId);

        messagesFromShare();

        if (isInterlocutorBlocked())
            setInputBarInBlockedState();

        // Clears pending notifications for this conversation.
        mNotificationDataSource.removeNotificationsFor(1020, mConversationId);

        mNotificationListenerBinder.addListener(this);

        // The sticker state restored from saved state decides whether the panel is reopened.
        if (mPreStickerPanelVisible)
            showStickerPanel();
        else
            hideStickerPanel();

        if (mKeyboardVisible)
            showKeyboard(mRecyclerView);

        updateInputBar();

        // Checked after updateInputBar so the disabled layout overrides whatever layout was chosen
        // before.
        if (!isChatEnabled()) {
            setInputBarChatDisabled();
        }
        mChatDataSource.setPermissionsContextForDownloads(getActivity());
    }

    private void messagesFromShare() {
        // Shared content is sent only after storage permission is granted; a null list does
        // nothing.
        final ArrayList<ChatMessage> messages = mConversationsManager.getShareMessages();
        if (messages != null) {
            PermissionHelper.executeWithPermissions((AppCompatActivity) getActivity(),
                    PermissionHelper.FeatureWithPermission.STORAGE,
                    110, 120, new PermissionHelper.IOnPermissionsResponse() {
                        @Override public void onPermissionDenied() { }
                        @Override
                        public void onPermissionGranted() {
                            try {
                                // The player is reset first, and any exception stops the remaining
                                // messages with a logged error.
                                mAudioPlayer.reset();
                                mAudioResource = "";
                                for (ChatMessage message : messages) {
                                    switch (message.getType()) {
                                        // Images pass their thumbnail path both as thumbnail and
                                        // as the file read for orientation.
                                        case IMAGE:
                                            onSendImageConfirmed(insertImageItem(message.getThumbnailPath(),
                                                    message.getThumbnailPath(), MessageSource.SHARE),
                                                    message.getLocalResource(), message.getThumbnailPath());
                                            break;
                                        case VIDEO:
                                            sendVideoChat(insertVideoItem(message.getThumbnailPath(),
                                                    message.getLocalResource(), MessageSource.SHARE),
                                                    message.getLocalResource(), message.getThumbnailPath());
                                            break;
                                        case TEXT:
                                        default:
                                            // Shared text is copied into a newly composed message
                                            // instead of sending the shared object.
                                            ChatMessage tmpMessage = mChatEngine.compose(ChatMessageType.TEXT);
                                            tmpMessage.setTextMessage(message.getTextMessage());
                                            insertLastSentMessageOnAdapter(tmpMessage);
                                            sendChat(tmpMessage);
                                            mChatAnalyticsManager.onMessageSent(getActivity(), tmpMessage,
                                                    MessageSource.SHARE, MessageType.TEXT);
                                    }
                                }
                            } catch (Exception e) {
                                CLogger.e("CHAT", "Fatal Error: Pathsource");
                            }
                        }
                    }
            );
        }
    }

    final void forwardSelectedMessages() {
        // Queues the selected messages for forwarding, opens the new-conversation picker with
        // forward extras and closes this screen; forwardMessages sends the queue when a chat view
        // is built.
        mConversationsManager.setForwardMessages(mAdapter.getSelectedItems());
        Intent i = NewConversationActivity.getIntent(getActivity());
        Bundle extras = new Bundle();
        extras.putBoolean("control_is_blocked_user", true);
        extras.putBoolean("from_forward", true);
        i.putExtras(extras);
        getActivity().startActivity(i);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves sticker state, conversation id, whether selection mode was active with the ids of
        // selected rows, and the input length.
        outState.putBoolean("stickerPanelStateVisible", mStickerPanelVisible);
        outState.putLong("currentConversatioID", mConversationsManager.getCurrentConversationId());
        outState.putBoolean("actionModeState", mMode != null);
        outState.putLongArray("actionModeSelectedItems", mAdapter.getSelectedItemIds());
        outState.putInt(INPUT_TEXT_LENGTH, oldLength);
        // The audio path is saved only while playing, because the static player keeps playing
        // across recreation.
        if (mAudioPlayer.isPlaying()) {
            outState.putString(AUDIO_RESOURCE, mAudioResource);

        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("stickerPanelStateVisible")) {
                mStickerPanelVisible = true;
                mPreStickerPanelVisible = true;
            }

            // Restores the conversation id so onResume makes the same conversation current.
            mConversationId = savedInstanceState.getLong("currentConversatioID");
            mChatManager.onGameResume();

            // Selection mode is restarted and the adapter prepared to reselect the saved ids once
            // rows load; the title shows the saved count.
            if (savedInstanceState.getBoolean("actionModeState")) {
                mMode = ((ChatActivity) getActivity()).startSupportActionMode(new ModeCallback());

                if (savedInstanceState.getLongArray("actionModeSelectedItems") != null) {
                    long[] listId = savedInstanceState.getLongArray("actionModeSelectedItems");
                    ArrayList<Long> listIdArray = new ArrayList<Long>();

                    for (int i = 0; i < listId.length; i++) {
                        listIdArray.add(listId[i]);
                    }

                    mAdapter.prepareToRestoreSelectionModeWith(listIdArray);

                    long[] selectedItems = savedInstanceState.getLongArray("actionModeSelectedItems");
                    mMode.setTitle(String.valueOf(selectedItems.length));
                }

                mMode.invalidate();
            }

            oldLength = savedInstanceState.getInt(INPUT_TEXT_LENGTH);

            // The saved path is adopted only when the shared player is still playing, so progress
            // queries match the running file again.
            if (savedInstanceState.getString(AUDIO_RESOURCE) != null) {

                if (mAudioPlayer.isPlaying()) {
                    mAudioResource = savedInstanceState.getString(AUDIO_RESOURCE);
                }
            }

        }

    }

    @Override
    public void onDestroyView() {
        // When the activity is closing for good, a new conversation whose list is empty is deleted
        // so it does not linger.
        if (getActivity().isFinishing()) {

            try {
                Conversation currentConversation = mConversationsManager.getCurrentConversation();
                if (currentConversation.isNewConversation()
                        && mRecyclerView.getAdapter().getItemCount() == 0) {
                    mChatEngine.userDeleteConversation(currentConversation);
                }
            } catch (ConversationsManager.ConversationNotFoundException e) {
                CLogger.e("ConversationsManager", "No se pudo eliminar la conversación "
                        + mConversationsManager.getCurrentConversationId());
                e.printStackTrace();
            }
        }
        // Unregistering stops engine broadcasts from reaching a fragment without a view, and the
        // adapter is detached from the list.
        mChatEngine.deleteObserver(this);
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    public Preview getPreviewCache() {
        return mPreview;
    }

    public void forceScroll() {
        // Sets mPreviousChatSize to -1.
        mPreviousChatSize = -1;
    }

    public void retryMessage(ChatMessage message) {

        // Media messages without a local file cannot be retried and are left as they are.
        if (message.getType() == ChatMessageType.AUDIO || message.getType() == ChatMessageType.IMAGE
                || message.getType() == ChatMessageType.VIDEO) {

            if (message.getLocalResource() == null) {
                return;
            }
        }

        // Own messages are re-dated to now, saved and sent again; messages from others restart
        // their download.
        if (message.isMine()) {
            forceScroll();

            message.setDate(new Date());
            mChatEngine.updateMessage(message);
            sendChat(message);
        } else {
            startMediaDownload(message);
        }

    }

    @Override
    public void onItemClick(ChatMessage message) {
        // Tapping an audio row toggles between pause and play and then redraws the row; other
        // media opens the gallery at that message.
        if (message.getType() == ChatMessageType.AUDIO) {
            if (isPlaying(message.getLocalResource()))
                pauseAudio();
            else
                playAudio(message, null);
            updateMessageOnAdapter(message);
        } else if (message.isMediaType()) {
            goToGallery(message.getId());
        }
    }

    final void goToGallery(long id) {
        try {
            // Opens the gallery for this conversation with request code 1500; if the conversation
            // cannot be found nothing opens.
            GalleryActivity_.intent(this)
                    .mMessageId(id)
                    .mConversation(mConversationsManager.getConversation(mConversationId))
                    .startForResult(1500);
        } catch (ConversationsManager.ConversationNotFoundException e) {
        }
    }

    final class ModeCallback implements ActionMode.Callback {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Delete and forward report the click as handled; copy returns false after copying.
            switch (item.getItemId()) {
                case R.id.context_menu_delete:
                    deleteSelectedMessages();
                    return true;
                case R.id.context_menu_copy:
                    copySelectedItemsToClipboard();
                    break;
                case R.id.context_menu_forward:
                    forwardSelectedMessages();
                    return true;
                default:
                    break;

            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Reapplies any pending selection, stores the mode and inflates the context menu.
            mAdapter.setPositionSelectedItemsIfApplies();
            mMode = mode;
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.chat_menu_selected_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving selection mode clears selections, nulls mMode and reloads the first page
            // from ConversationsManager.
            mAdapter.clearSelections();
            mMode = null;
            insertFirstPageOnAdapter(mConversationsManager.loadConversation());
        }

    }

    public void onSendImageConfirmed(ChatMessage message, String originalUri, String thumbnailUri) {

        // Sets the original file and thumbnail on the message already shown by insertImageItem and
        // sends it.
        message.setLocalResource(originalUri);
        message.setThumbnailPath(thumbnailUri);
        sendChat(message);

    }

    public void sendVideoChat(ChatMessage message, String uri, String thumbnailUri) {

        // Sets the file and thumbnail on the message already shown by insertVideoItem and sends
        // it.
        message.setThumbnailPath(thumbnailUri);
        message.setLocalResource(uri);
        sendChat(message);

    }

    private void sendChat(ChatMessage message) {
        // Every outgoing path in this fragment ends here, handing the message to ChatEngine.
        mChatEngine.userSendChatMessage(message);
    }

    @Override
    public void cancelMediaTransference(ChatMessage message) {
        mChatEngine.cancelTransfer(message);
    }

    @Override
    public void startMediaDownload(ChatMessage message) {
        // Resets the cancel flag, sets attachment status 6, saves the message through the engine
        // and then asks the data source to download it.
        message.setCancelRequest(false);
        message.setAttachmentStatus(6);
        mChatEngine.updateMessage(message);
        mChatDataSource.downloadAttachment(message);
    }

    @Override
    public void startMediaUpload(ChatMessage message) {

        message.setCancelRequest(false);

        // Status 1 is set to 0 and broadcast as an update; any other status goes through
        // retryMessage.
        if (message.getAttachmentStatus() == 1) {
            message.setAttachmentStatus(0);
            mChatEngine.broadcast(new BroadcastMessageOnMessageUpdated(message));
        } else {
            retryMessage(message);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification from the engine must be a BroadcastMessage; it is given this fragment
        // to act on.
        BroadcastMessage message = (BroadcastMessage) data;
        message.execute(this);
    }

    public void playVideo(String uri) {
        mCallbacks.onPlayVideo(uri);
    }

    @Override
    public void playVideo(ChatMessage message) {


        // A missing video file shows an error, sets attachment status 7, clears the local path and
        // saves the message; otherwise the host plays the path.
        if (!new File(message.getLocalResource()).exists()) {

            Toast.makeText(getActivity(), R.string.error_no_file, Toast.LENGTH_SHORT).show();
            message.setAttachmentStatus(7);
            message.setLocalResource(null);
            mChatEngine.updateMessage(message);

        } else {
            mCallbacks.onPlayVideo(message.getLocalResource());
        }

    }

    public static Fragment getNewFragment(Long conversationId, ChatEvent.ChatEventFrom comingFrom) {
        // Builds the fragment with its conversation id and entry point, both used after creation.
        return ChatFragment_.builder()
                .mConversationId(conversationId)
                .mComingFrom(comingFrom)
                .build();
    }

    /**
     * Host-side hook that plays a video from its local path.
     */
    public interface Callbacks {
        public void onPlayVideo(String uri);
    }

}
