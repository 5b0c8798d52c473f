package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.IFragmentToChatListItemCallbacks;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.widget.CustomFontTextView;

public class ConversationListItem extends RelativeLayout
{
    private Context mContext;
    private TextView mName;
    private TextView mLastMessage;
    private TextView mDate;
    private AvatarView mAvatarView;
    private CustomFontTextView mUnreadBadger;
    private ImageView mSentConfirmations;

    IFragmentToChatListItemCallbacks mListener;

    Conversation mConversation;

    public ConversationListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ConversationListItem(Context context, IFragmentToChatListItemCallbacks list)
    {
        super(context);
        mListener = list;
        init(context);
    }

    private String formatTime(long millis){
        long onlyMinutes = millis / 60000;
        long onlySeconds = (millis - (onlyMinutes * 60000)) / 1000;

        return new StringBuilder()
                .append((onlyMinutes < 10) ? "0" : "").append(onlyMinutes)
                .append(":")
                .append((onlySeconds < 10) ? "0" : "").append(onlySeconds)
                .toString();
    }


    private void init(Context context)
    {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_conversation, this, true);

        mName = (TextView) findViewById(R.id.conversation_name);
        mAvatarView = (AvatarView) findViewById(R.id.user_avatar);
        mLastMessage = (TextView) findViewById(R.id.conversation_last_message);
        mUnreadBadger = (CustomFontTextView) findViewById(R.id.messages_unread);
        mDate = (TextView) findViewById(R.id.conversation_last_message_hour);
        mSentConfirmations = (ImageView) findViewById(R.id.messages_sent);

        setListeners();
    }

    private void setIcon(Conversation conversation) {

        ImageView mediaIcon = ((ImageView) findViewById(R.id.conversation_media_icon));
        if (conversation == null || conversation.getLastMessage() == null) {
            mediaIcon.setVisibility(View.GONE);
            return;
        }

        if (conversation.getUnreadMessages() > 0) {
            mediaIcon.setColorFilter(getResources().getColor(R.color.primary));
        } else {
            mediaIcon.setColorFilter(getResources().getColor(R.color.grayLight));
        }

        mediaIcon.setVisibility(View.VISIBLE);
        switch (conversation.getLastMessage().getType()) {
            case IMAGE:
                mediaIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_conversation_camera_disabled));
                mLastMessage.setText(R.string.image);
                break;
            case AUDIO:
                mediaIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_conversation_audio_disabled));
                mLastMessage.setText(formatTime(conversation.getLastMessage().getLength()));
                break;
            case VIDEO:
                mediaIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_conversation_video_disabled));
                mLastMessage.setText(R.string.video);
                break;
            case LOCATION:
                mediaIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_icon_conversation_location_disabled));
                break;
            default:
                mediaIcon.setVisibility(View.GONE);
                mLastMessage.setText(conversation.getLastMessage().getTextMessage());

        }
    }

    private void setListeners()
    {
        mAvatarView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    mListener.avatarClicked(mConversation.getSingleInterlocutor().getUserId());
                }
                catch (Participant.ParticipantNotFoundException e)
                {
                    CLogger.e("CHAT", "No se encontro participante",  e);
                }
            }
        });
    }

    private void showLastMessageAsIncomming() {
        mLastMessage.setText("");
        mSentConfirmations.setVisibility(View.INVISIBLE);
    }

    private void updateLastMessage(Conversation conversation) {
        ChatMessage lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            showLastMessageAsIncomming();
            return;
        }

        if (!lastMessage.isMine()) {
            mSentConfirmations.setVisibility(View.INVISIBLE);
        }
        else {
            mSentConfirmations.setVisibility(View.VISIBLE);
            switch (lastMessage.getChatMessageStatus()) {
                case 1:
                    mSentConfirmations.setImageResource(R.drawable.chat_status_message_clock);
                    mSentConfirmations.clearColorFilter();
                    break;
                case 6:
                    mSentConfirmations.setImageResource(R.drawable.chat_status_message_double_check);
                    mSentConfirmations.setColorFilter(getResources().getColor(R.color.primary));
                    break;
                case 2:
                    mSentConfirmations.setImageResource(R.drawable.chat_status_message_alert);
                    mSentConfirmations.clearColorFilter();
                    break;
                case 4:
                    mSentConfirmations.setImageResource(R.drawable.chat_status_message_check);
                    mSentConfirmations.setColorFilter(getResources().getColor(R.color.primary));
                    break;
            }
        }
    }

    public void showItem(Conversation conversation, ConversationsManager conversationsManager)
    {
        final BaseContact interlocutor = conversationsManager.getInterlocutor(conversation);

        mConversation = conversation;
        mName.setText(conversation.getName());
        mAvatarView.displayIconImage(conversation.getUserPopulable());

        if (conversation.getLastMessage() != null && conversation.getUnreadMessages() > 0) {
            //mark as unread
            mUnreadBadger.setVisibility(View.VISIBLE);
            mSentConfirmations.setVisibility(View.INVISIBLE);

            mUnreadBadger.setText(String.valueOf(conversation.getUnreadMessages()));
            mLastMessage.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            //mark as read
            mUnreadBadger.setVisibility(View.INVISIBLE);
            mSentConfirmations.setVisibility(View.VISIBLE);

            mLastMessage.setTextColor(mContext.getResources().getColor(R.color.conversation_list_item_last_message_color));
        }

        if(interlocutor != null && interlocutor.getActivityStatus() == ActivityStatus.WRITING) {
            mLastMessage.setTextColor(mContext.getResources().getColor(R.color.primary));
            mLastMessage.setText(R.string.typing);
            setIcon(null);
        }
        else {
            updateLastMessage(conversation);
            setIcon(conversation);
            mDate.setText(conversation.getLastMessageDate(mContext));
        }
    }
}
