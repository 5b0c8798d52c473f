package com.drabenex.chat.data.channel;

import android.content.Context;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.db.DataBaseHelper.LiveIdentityProvider;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.ui.ChatUtils;
import com.drabenex.chat.ui.Listable;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.tools.widget.adapter.IFilterableSource;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Conversation implements Listable, IFilterableSource, Serializable {

    private long mConversationId;
    private transient ChatMessage mLastMessage;
    private ConversationType mConversationType;
    String mConversationTitle;
    String mConversationPhotoUrl;
    private String textInput;
    private int mUnreadMessages;
    private String mConversationRemoteId;
    private ArrayList<Participant> mParticipants;
    private boolean isNewConversation = false;

    protected Conversation(long conversationId, ConversationType type) {
        mConversationType = type;
        mConversationId = conversationId;
        textInput = "";
    }

    final void setNewConversation(boolean b) {
        isNewConversation = b;
    }

    public void addCommonInformation(BaseContact contact) {
        if (mConversationType == ConversationType.SINGLE) {
            mConversationTitle = contact.getDisplayName();
            mConversationPhotoUrl = contact.getPhotoUrl();
        }
    }

    public void addParticipant(long participantId, long userId) {
        mParticipants.add(new Participant(participantId, mConversationId, userId));
    }

    public void decrementUnreadMessages(int cantChats) {
        mUnreadMessages -= cantChats;
        if (mUnreadMessages < 0) {
            mUnreadMessages = 0;
        }
    }

    public long getConversationID() {
        return mConversationId;
    }

    public String getConversationRemoteId() {
        return mConversationRemoteId;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    @Override
    public String getFilterableSource() {
        return getName() + "";
    }

    public ChatMessage getLastMessage() {
        return mLastMessage;
    }

    private static Calendar calNow = Calendar.getInstance();
    private static Calendar calMessage = Calendar.getInstance();

    public String getLastMessageDate(Context context) {
        if (mLastMessage == null) {
            return "";
        }
        calNow.setTime(new Date());
        calMessage.setTime(mLastMessage.getDate());
        if (calNow.get(Calendar.YEAR) != calMessage.get(Calendar.YEAR)) {
            return ChatUtils.dateStringFromTimestamp(context, mLastMessage.getDate().getTime());
        } else if (calNow.get(Calendar.DAY_OF_YEAR) == calMessage.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            return ChatUtils.timeStringFromTimestamp(context, mLastMessage.getDate().getTime());
        } else if (calNow.get(Calendar.DAY_OF_YEAR) - calMessage.get(Calendar.DAY_OF_YEAR) == 1) {
            return context.getString(R.string.yesterday);
        } else {
            return ChatUtils.dateStringFromTimestamp(context, mLastMessage.getDate().getTime());
        }
    }

    public String getName() {
        return mConversationTitle;
    }

    public ArrayList<Participant> getParticipants() {
        return mParticipants;
    }

    public String getPhotoUrl() {
        return mConversationPhotoUrl;
    }

    public Participant getSingleInterlocutor() throws Participant.ParticipantNotFoundException {
        for (Participant participant : mParticipants) {
            if (participant.getType() == Participant.Type.SINGLE_INTERLOCUTOR.getCode()) {
                return participant;
            }
        }
        throw new Participant.ParticipantNotFoundException();
    }

    public String getTextInput() {
        return textInput;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public IUserPopulable getUserPopulable() {
        return new IUserPopulable() {

            public String getFacebookId() {
                String facebookId;
                try {
                    facebookId = getSingleInterlocutor().getContact()
                            .getFacebookId();
                } catch (Exception e) {
                    facebookId = null;
                }
                return facebookId;
            }

            public String getName() {
                return mConversationTitle != null ? mConversationTitle : "";
            }

            // Without a conversation photo, the interlocutor's id is used to resolve the picture.
            @Override
            public Long getId() {
                Long id;
                if (mConversationPhotoUrl == null || mConversationPhotoUrl.equals("")) {
                    try {
                        id = getSingleInterlocutor().getUserId();
                    } catch (Exception e) {
                        id = 0L;
                    }
                } else {
                    id = null;
                }
                return id;
            }

            @Override
            public String getPhotoUrl() {
                return mConversationPhotoUrl;
            }

            @Override
            public boolean isFbShowPicture() {
                return true;
            }

        };
    }

    public boolean hasParticipant(long userId) {
        if (mParticipants != null) {
            for (Participant participant : mParticipants) {
                if (participant.getUserId() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void incrementUnreadMessages() {
        mUnreadMessages++;
    }

    // Returns the flag and clears it.
    public boolean isNewConversation() {
        boolean r = isNewConversation;
        setNewConversation(false);
        return r;
    }

    public void setConversationRemoteId(String conversationRemoteId) {
        mConversationRemoteId = conversationRemoteId;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        mLastMessage = lastMessage;
    }

    public void setName(String conversationTitle) {
        mConversationTitle = conversationTitle;
    }

    public void setParticipants(ArrayList<Participant> participants) {
        mParticipants = participants;
    }

    public void setPhotoUrl(String conversationPhotoUrl) {
        mConversationPhotoUrl = conversationPhotoUrl;
    }

    public void setTextInput(String text) {
        textInput = text;
    }

    public void setUnreadMessages(int unreadMessages) {
        mUnreadMessages = unreadMessages;
    }

    public static class Builder {

        private ArrayList<Participant> bParticipants = new ArrayList<Participant>();
        private long bConversationId;
        private String bConversationTitle;
        private String bConversationPhotoUrl;
        private ConversationType bConversationType;
        private int bUnreadMessages;
        private String bTextFieldText;
        private String bConversationRemoteId;

        public Builder() {
        }

        public void addParticipant(long participantId, long userId) {
            bParticipants.add(new Participant(participantId, bConversationId,
                    userId));
        }

        public void addParticipant(Participant participant) {
            bParticipants.add(participant);
        }

        public Conversation build(LiveIdentityProvider liveIdentityProvider,
                                  boolean isNewConversation) throws Exception {
            if (bConversationId > 0 && bConversationType != null) {
                Conversation conversation = new Conversation(bConversationId,
                        bConversationType);
                conversation.setParticipants(bParticipants);
                for (Participant participant : bParticipants) {
                    BaseContact contact = liveIdentityProvider
                            .getContactById(participant.getUserId());
                    participant.setContact(contact);
                }
                conversation.setConversationRemoteId(bConversationRemoteId);
                conversation.setUnreadMessages(bUnreadMessages);
                conversation.setName(bConversationTitle);
                conversation.setPhotoUrl(bConversationPhotoUrl);
                conversation.setTextInput(bTextFieldText);
                conversation.setNewConversation(isNewConversation);
                return conversation;
            } else {
                throw new Exception(
                        "Conversation.Builder - No se pudo crear la conversacion.");
            }
        }

        public void setConversationId(long conversationId) {
            bConversationId = conversationId;
        }

        public void setConversationPhotoUrl(String conversationPhotoUrl) {
            bConversationPhotoUrl = conversationPhotoUrl;
        }

        public void setConversationRemoteId(String conversationRemoteId) {
            bConversationRemoteId  = conversationRemoteId;
        }

        public void setConversationTitle(String conversationTitle) {
            bConversationTitle = conversationTitle;
        }

        public void setConversationType(ConversationType conversationType) {
            bConversationType = conversationType;
        }

        public void setTextFieldText(String textFieldText) {
            bTextFieldText = textFieldText;
        }

        public void setUnreadMessages(int unreadMessages) {
            bUnreadMessages = unreadMessages;
        }
    }
}
