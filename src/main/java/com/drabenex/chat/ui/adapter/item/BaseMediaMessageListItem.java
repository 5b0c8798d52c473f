/*
 * Base row for messages with an attachment: a ViewFlipper of transfer controls reflects the
 * attachment status, and the download, upload and cancel controls forward the bound message to a
 * fragment callback. init wires the clicks before delegating to the base setup. showItem stores
 * the message, picks the flipper page, then runs the base display. setListener must be called
 * before any control is tapped, since the click handlers call the callback without a null check.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.widget.BaseImageButton;
import com.drabenex.chat.widget.CircularProgressBarButton;
import com.drabenex.chat.widget.EndlessCircularProgressBarButton;

public class BaseMediaMessageListItem extends BaseMessageListItem{

    /**
     * Message currently bound; click handlers read it at tap time, so they act on the latest
     * message shown by this reused view.
     */
    protected ChatMessage mChatMessage;

    protected IFragmentToListItemCallbacks mListener;
    protected ViewFlipper mMediaButton;

    protected BaseImageButton mMediaButtonPlay;
    protected BaseImageButton mMediaButtonPause;
    protected BaseImageButton mMediaButtonUpload;
    protected BaseImageButton mMediaButtonDownload;

    protected CircularProgressBarButton mProgressBar;
    protected EndlessCircularProgressBarButton mEndlessProgressBar;

    public BaseMediaMessageListItem(Context context) {
        super(context);
    }

    public BaseMediaMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(Context context) {

        mMediaButton = (ViewFlipper) findViewById(R.id.chat_button_media);

        mMediaButtonPlay = (BaseImageButton) findViewById(R.id.media_play);
        mMediaButtonPause = (BaseImageButton) findViewById(R.id.media_pause);
        mMediaButtonUpload = (BaseImageButton) findViewById(R.id.media_upload);
        mMediaButtonDownload = (BaseImageButton) findViewById(R.id.media_download);

        mProgressBar = (CircularProgressBarButton) findViewById(R.id.media_cancel);
        mEndlessProgressBar = (EndlessCircularProgressBarButton) findViewById(R.id.endless_circular);

        mMediaButton = (ViewFlipper) findViewById(R.id.chat_button_media);

        mMediaButtonDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.startMediaDownload(mChatMessage);
            }
        });
        mMediaButtonUpload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.startMediaUpload(mChatMessage);
            }
        });
        // Both the circular progress control and the endless one cancel the ongoing transfer.
        mProgressBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.cancelMediaTransference(mChatMessage);
            }
        });
        mEndlessProgressBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.cancelMediaTransference(mChatMessage);
            }
        });

        super.init(context);
    }

    /**
     * Maps an attachment status to a flipper page: 0, 3 and 6 show page 6; 1 and 2 show page 1; 4
     * and 5 show page 0 with progress; 7 shows page 2. Any other value shows page 5 and hides the
     * flipper.
     */
    protected void setDownloadState(int state) {
    	// Visibility is restored first because the default case hides the flipper and the view may
    	// be reused.
    	mMediaButton.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
            case 3:
            case 6:

                mMediaButton.setDisplayedChild(6);

                break;

            case 1:
            case 2:

                mMediaButton.setDisplayedChild(1);

                break;

            case 4:
            case 5:

                mMediaButton.setDisplayedChild(0);
                // Converts a 0 to 100 percent into degrees, e.g. 25 percent gives 25 * 360 / 100 =
                // 90; integer division truncates, so 33 percent gives 118.
                mProgressBar.setProgress(mChatMessage.getTransferPercent() * 360 / 100);

                break;

            case 7:

                mMediaButton.setDisplayedChild(2);
                break;

            default:
                mMediaButton.setDisplayedChild(5);
                mMediaButton.setVisibility(View.GONE);

                break;
        }
    }

    public void setListener(IFragmentToListItemCallbacks listener) {
        this.mListener = listener;
    }

    @Override
    public void showItem(final ChatMessage message) {

        // Stored before setDownloadState because the progress cases read the transfer percent from
        // this field.
        mChatMessage = message;

        setDownloadState(mChatMessage.getAttachmentStatus());

        super.showItem(message);

    }
}
