/*
 * Shows the media messages of a conversation whose file exists on the device, one per ViewPager
 * page, with a counter, the sender, the date and previous and next arrows, and lets the user share
 * or delete the file on screen. onActivityCreated calls loadGalleryInfo, which fills mMessages and
 * calls populate; populate sets the adapter and listeners and picks the first page, and showInfo
 * refreshes the bars on each page change. mMessages is handed to the adapter, and delete removes
 * from it and hands it over again. Audio plays through one MediaPlayer owned by the fragment, and
 * mAudioResource records which file it holds.
 */
package com.drabenex.chat.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.adapter.GalleryAdapter;
import com.drabenex.chat.widget.AudioOnCompletionListener;
import com.drabenex.chat.widget.MediaHelper;
import com.drabenex.tools.navigation.NavigationFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The images, videos and audios of a conversation, one a page: swipe between them, share or delete them.
 * Starts at the message {@link #mMessageId} (or at the newest one).
 */
public class GalleryFragment extends NavigationFragment<GalleryFragment.Callbacks> implements IAudioPlayer {

    ConversationsManager mConversationManager;
    ChatEngine mChatEngine;

    Conversation mConversation;
    /**
     * -1 means no message was chosen, and populate then opens on the last page.
     */
    long mMessageId = -1;

    RelativeLayout mLayout_top;
    RelativeLayout mLayout_bottom;
    ImageView mPreviousImage;
    ImageView mNextImage;
    TextView mTxtImageCounter;
    TextView mTxtTitle;
    TextView mTxtSubtitle;
    ViewPager mPager;

    ArrayList<ChatMessage> mMessages = new ArrayList<ChatMessage>();
    GalleryAdapter mAdapter;

    private MediaPlayer mAudioPlayer;
    /**
     * Path of the file prepared in mAudioPlayer, or "" when none is; isPlaying(url),
     * getCurrentPosition and getCurrentPercent answer only for this path.
     */
    private String mAudioResource = "";

    public static Fragment createFragment(Conversation conversation, long messageId) {
        return GalleryFragment_.builder().mConversation(conversation).mMessageId(messageId).build();
    }

    protected void afterInject() {
        // One player serves every audio page for the fragment's life and is released in onDestroy.
        mAudioPlayer = new MediaPlayer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity because the managers and the database are obtained with
        // it as context.
        loadGalleryInfo();
    }

    /**
     * Reads the media messages of the conversation whose file is on the device (in the background), then shows them.
     */
    public void loadGalleryInfo() {
        final ArrayList<ChatMessage> media = new ArrayList<ChatMessage>();
        if (mConversation != null && getActivity() != null) {
            final ContactsManager contactsManager = ContactsManager_.getInstance_(getActivity());
            ArrayList<ChatMessage> messages = DataBaseHelper_.getInstance_(getActivity()).getMessagesFor(
                    mConversation.getConversationID(), Integer.MAX_VALUE, 0, new DataBaseHelper.LiveIdentityProvider() {
                        @Override
                        public BaseContact getContactById(long id) {
                            return contactsManager.getContact(id);
                        }
                    });
            for (ChatMessage message : messages) {
                // Skips messages with no local path or whose file is gone, so no page points at a
                // missing file.
                if (message.isMediaType() && message.getLocalResource() != null
                        && new File(message.getLocalResource()).exists()) {
                    media.add(message);
                }
            }
        }
        // With no conversation or activity the list stays empty, and populate then leaves the
        // gallery.
        mMessages = media;
        populate();
    }

    public void populate() {
        // Without the pager or the activity nothing is drawn; mMessages is kept for a later call.
        if (mPager == null || getActivity() == null)
            return;
        if (mMessages.isEmpty()) {
            onBack();
            return;
        }

        mAdapter = new GalleryAdapter(getActivity(), mMessages, this, new ITapForwarding() {
            @Override
            public void onSingleTap() {
                GalleryFragment.this.onSingleTap();
            }
        });
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops the audio of the page being left so it does not keep playing under another
                // item.
                stopAudio();
                showInfo(position);
            }
        });

        if (mPreviousImage != null) {
            mPreviousImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows are hidden on the first and last pages, so these steps stay
                    // inside the list.
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                }
            });
        }
        if (mNextImage != null) {
            mNextImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            });
        }

        // Defaults to the last page, then looks for mMessageId: with ids [5, 9, 12] and mMessageId
        // 9 the pager opens at 1; with -1 it stays at 2.
        int position = mMessages.size() - 1;
        for (int i = 0; i < mMessages.size(); i++) {
            Long id = mMessages.get(i).getId();
            // The null check comes first because comparing with a long unboxes the Long, which
            // would throw on null.
            if (id != null && id == mMessageId) {
                position = i;
                break;
            }
        }
        // No scroll animation; showInfo runs directly because setting the page that is already
        // current fires no onPageSelected.
        mPager.setCurrentItem(position, false);
        showInfo(position);
    }

    final void showInfo(int position) {
        // Ignores positions outside the list, such as a stale pager index after a delete.
        if (position < 0 || position >= mMessages.size())
            return;
        ChatMessage message = mMessages.get(position);
        if (mTxtImageCounter != null)
            mTxtImageCounter.setText((position + 1) + "/" + mMessages.size());
        if (mTxtTitle != null)
            mTxtTitle.setText(message.getSender() != null ? message.getSender().getDisplayName() : "");
        if (mTxtSubtitle != null && message.getDate() != null)
            mTxtSubtitle.setText(DateUtils.formatDateTime(getActivity(), message.getDate().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        if (mPreviousImage != null)
            mPreviousImage.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        if (mNextImage != null)
            mNextImage.setVisibility(position < mMessages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private ChatMessage getCurrentMessage() {
        if (mPager == null || mMessages.isEmpty())
            return null;
        int position = mPager.getCurrentItem();
        return position >= 0 && position < mMessages.size() ? mMessages.get(position) : null;
    }

    final void share() {
        ChatMessage message = getCurrentMessage();
        if (message == null)
            return;
        String type;
        // Any type other than VIDEO or AUDIO is shared as an image.
        switch (message.getType()) {
            case VIDEO:
                type = "video/*";
                break;
            case AUDIO:
                type = "audio/*";
                break;
            default:
                type = "image/*";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, MediaHelper.makeContentURIFromFile(getActivity(), message.getLocalResource()));
        // Lets the app chosen in the chooser read the content URI of the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes the file of the media on screen (the message stays in the chat, ready to download it again).
     */
    final void delete() {
        ChatMessage message = getCurrentMessage();
        if (message == null)
            return;
        // Stops playback first, in case the file being deleted is the one playing.
        stopAudio();
        // Read before removing, so the same index is used for the list and for the new counter.
        int position = mPager.getCurrentItem();
        mChatEngine.userDeleteMessageMedia(message, false);
        mMessages.remove(position);
        if (mMessages.isEmpty()) {
            onBack();
            return;
        }
        mAdapter.setMessageList(mMessages);
        mAdapter.notifyDataSetChanged();
        // The item after the deleted one now holds the same index; deleting position 2 of 3 shows
        // position 1, the new last page.
        showInfo(Math.min(position, mMessages.size() - 1));
    }

    public void onBack() {
        mCallbacks.onBack();
    }

    /**
     * Shows or hides the bars over the media.
     */
    public void onSingleTap() {
        // Both bars take the top bar's opposite state so they stay in step; with no top bar they
        // are always made visible.
        int visibility = mLayout_top != null && mLayout_top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        if (mLayout_top != null)
            mLayout_top.setVisibility(visibility);
        if (mLayout_bottom != null)
            mLayout_bottom.setVisibility(visibility);
    }

    @Override
    public void onPause() {
        // Playback does not go on while the fragment is not in front.
        stopAudio();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAudioPlayer != null) {
            // Frees the player's native resources; the null makes isPlaying, resumeAudio and
            // playAudio treat it as gone.
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // A no-op onBack.
        return new Callbacks() {
            @Override
            public void onBack() {
            }
        };
    }

    //region IAudioPlayer
    private void stopAudio() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.stop();
        }
        // The path is cleared even when nothing was playing, so every url query afterwards answers
        // false or 0.
        mAudioResource = "";
    }

    @Override
    public boolean isPlaying() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying(String url) {
        return mAudioResource.equals(url) && isPlaying();
    }

    @Override
    public void pauseAudio() {
        if (isPlaying())
            mAudioPlayer.pause();
    }

    @Override
    public void resumeAudio(ChatMessage message) {
        // Resumes only the file already loaded; a paused player goes on from where it stopped.
        if (mAudioPlayer != null && message != null && mAudioResource.equals(message.getLocalResource()))
            mAudioPlayer.start();
    }

    @Override
    public void onNewItemListener(AudioOnCompletionListener listener, String url) {
        // A newly bound item takes over the completion callback of the audio already loaded, so it
        // gets the end of playback.
        if (mAudioResource.equals(url))
            mAudioPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void playAudio(ChatMessage message, final AudioOnCompletionListener listener) {
        if (mAudioPlayer == null || message == null || message.getLocalResource() == null)
            return;
        try {
            // reset returns the player to idle so a new data source can be set; the path stays ""
            // until prepare succeeds, so a failing file is never reported as loaded.
            mAudioPlayer.reset();
            mAudioResource = "";
            mAudioPlayer.setDataSource(message.getLocalResource());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mAudioPlayer.prepare();
            mAudioResource = message.getLocalResource();
            mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing the path first makes the item stop counting as playing before its
                    // listener and animation are told.
                    mAudioResource = "";
                    if (listener != null) {
                        listener.onCompletion(mp);
                        listener.stopAnimation();
                    }
                }
            });
            mAudioPlayer.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            // On failure the path is left as "", so no item counts as loaded.
            CLogger.e("CHAT", "Error al abrir archivo de audio " + message.getLocalResource(), e);
        }
    }

    @Override
    public int getCurrentPosition(String url) {
        return mAudioResource.equals(url) ? mAudioPlayer.getCurrentPosition() : 0;
    }

    @Override
    public float getCurrentPercent(String url) {
        // Avoids dividing by an unknown or zero duration; otherwise position 15000 ms of 60000 ms
        // gives 0.25.
        if (!mAudioResource.equals(url) || mAudioPlayer.getDuration() <= 0)
            return 0;
        return (float) mAudioPlayer.getCurrentPosition() / mAudioPlayer.getDuration();
    }
    //endregion

    public interface Callbacks {
        public void onBack();
    }

    public interface ITapForwarding {
        public void onSingleTap();
    }
}
