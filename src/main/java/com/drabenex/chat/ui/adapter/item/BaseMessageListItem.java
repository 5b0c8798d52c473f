/*
 * Base chat row: a RelativeLayout that looks up shared views such as the status tick, time,
 * avatar, incoming spike and selection overlay, and fills them from a message. Both constructors
 * call init, which subclasses override to inflate their layout before calling up. Any of these
 * views may be absent from a layout, so most uses are guarded by null checks. The checked state
 * drives the overlay and time color for selection.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.ui.ChatUtils;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.CustomFontTextView;

public class BaseMessageListItem extends RelativeLayout implements Checkable {

    private ImageView mStatus;
    private TextView mTime;
    private AvatarView mAvatarView;

    private ImageView mInMessageSpike;

    private View mOverlay;
    private boolean mChecked = false;

    public BaseMessageListItem(Context context) {
        super(context);
        // init is dispatched to the subclass override here, before any subclass field initializers
        // run.
        init(context);
    }

    public BaseMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each lookup returns null if the inflated layout lacks that id; later code checks for that.
     */
    protected void init(Context context) {
        mStatus = (ImageView) findViewById(R.id.tick_message);
        mTime = (TextView) findViewById(R.id.hour_message);
        mAvatarView = (AvatarView) findViewById(R.id.user_avatar);
        mInMessageSpike = (ImageView) findViewById(R.id.chat_dialog_spike);
        mOverlay = findViewById(R.id.overlay);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {

        mChecked = checked;

        if (mOverlay != null) {
            if (mChecked) {
                mOverlay.setVisibility(VISIBLE);
                if (mTime != null) {
                    mTime.setTextColor(getContext().getResources().getColor(R.color.grayDarker));
                }
            } else {
                mOverlay.setVisibility(INVISIBLE);
                if (mTime != null) {
                    mTime.setTextColor(getContext().getResources().getColor(R.color.gray));
                }
            }
        }
    }

    @Override
    public void toggle() {
        mChecked = !mChecked;
    }

    public void showItem(final ChatMessage message) {
        // INVISIBLE rather than GONE keeps the spike's space, so rows without a spike stay aligned
        // with those that have one.
        if (mInMessageSpike != null) {
            if (message.shouldShowAvatar()) {
                mInMessageSpike.setVisibility(VISIBLE);
            } else {
                mInMessageSpike.setVisibility(INVISIBLE);
            }
        }

        if (mStatus != null) {
            // Reset before the switch so a reused row drops the alert highlight; only status 2
            // sets it again. Layouts with a status view must also have a time view, which is used
            // here unchecked.
            mTime.setSelected(false);
            // 1 and 3 show a clock, 2 an alert, 4 a tinted single check and 6 a tinted double
            // check; other values keep whatever icon the view already had.
            switch (message.getChatMessageStatus()) {

                case 1:
                case 3:
                    mStatus.setImageResource(R.drawable.chat_status_message_clock);
                    mStatus.clearColorFilter();
                    break;

                case 2:
                    mStatus.setImageResource(R.drawable.chat_status_message_alert);
                    mStatus.clearColorFilter();
                    mTime.setSelected(true);
                    break;

                case 4:
                    mStatus.setImageResource(R.drawable.chat_status_message_check);
                    mStatus.setColorFilter(getResources().getColor(R.color.primary));
                    break;

                case 6:
                    mStatus.setImageResource(R.drawable.chat_status_message_double_check);
                    mStatus.setColorFilter(getResources().getColor(R.color.primary));
                    break;

            }

            if (!message.isMine()) {

                mStatus.setVisibility(View.GONE);
            }

        }

        // The notice appears only for the sender's own non-text messages flagged as incompatible,
        // and its views are then required; in the other case a missing notice view is tolerated.
        if (message.shouldInformIncompatibility() && message.getType() != ChatMessageType.TEXT && message.isMine()) {

            CustomFontTextView textView = (CustomFontTextView) findViewById(R.id.compatibility_message_text_view);
            textView.setText(String.format(getResources().getString(R.string.file_old_version_sender), message.getIncompatibleForMediaUsername()));

            findViewById(R.id.compatibility_message).setVisibility(VISIBLE);
        } else {
            View compatibilityMessage = findViewById(R.id.compatibility_message);
            if (compatibilityMessage != null) {
                compatibilityMessage.setVisibility(GONE);
            }
        }

        if (mTime != null) {
            mTime.setText(String.valueOf(ChatUtils.timeStringFromTimestamp(getContext(), message.getDate().getTime())));
        }

        if (mAvatarView != null) {
            if (message.shouldShowAvatar()) {
                mAvatarView.setVisibility(VISIBLE);
                mAvatarView.displayIconImage(message.getUserPopulable());
            } else {
                mAvatarView.setVisibility(INVISIBLE);
            }
        }

    }

}
