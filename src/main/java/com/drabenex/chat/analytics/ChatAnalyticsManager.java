/*
 * Turns chat UI actions into analytics events through two paths. The ChatEvent methods build a
 * ChatEvent, fill its fields from the credentials, conversations and contacts managers, and pass
 * it to AnalyticsLogger.tagEvent. The other methods wrap their arguments in a BaseEvent subclass
 * and hand it to trackEvent, which logs it and forwards its name and attributes to
 * UserInfoAnalytics. The four collaborator fields are not assigned in this class and must be set
 * before the methods that use them run, as ChatAnalyticsManager_ does.
 */
package com.drabenex.chat.analytics;

import android.content.Context;

import com.drabenex.chat.analytics.event.BaseEvent;
import com.drabenex.chat.analytics.event.MessageSource;
import com.drabenex.chat.analytics.event.MessageType;
import com.drabenex.chat.analytics.event.NavigationViewChatEvent;
import com.drabenex.chat.analytics.event.NavigationViewChatsEvent;
import com.drabenex.chat.analytics.event.NavigationViewNewSingleChatEvent;
import com.drabenex.chat.analytics.event.NavigationViewSingleChatOptionsEvent;
import com.drabenex.chat.analytics.event.SocialClickCameraEvent;
import com.drabenex.chat.analytics.event.SocialClickChatButtonEvent;
import com.drabenex.chat.analytics.event.SocialClickGalleryEvent;
import com.drabenex.chat.analytics.event.SocialClickLoadPreviousMessagesEvent;
import com.drabenex.chat.analytics.event.SocialCopyMessageEvent;
import com.drabenex.chat.analytics.event.SocialDeleteMessagesEvent;
import com.drabenex.chat.analytics.event.SocialForwardMessagesEvent;
import com.drabenex.chat.analytics.event.SocialSendMessageEvent;
import com.drabenex.chat.analytics.event.SocialSingleChatOptions;
import com.drabenex.chat.analytics.event.SocialSingleChatOptions.Builder;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.ConversationsManager.ConversationNotFoundException;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.ChatActivity;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventAction;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventId;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatUserType;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.DateUtils;
import com.drabenex.useranalytics.UserInfoAnalytics;

import java.util.ArrayList;
import java.util.Locale;

public class ChatAnalyticsManager {

    private static final String TAG = ChatAnalyticsManager.class.getSimpleName();

    /**
     * These fields are package-private so the subclass can assign them. The ChatEvent methods and
     * onMessageSent dereference them, so calling those methods before the fields are set throws.
     */
    AnalyticsLogger mAnalyticsLogger;
    ContactsManager mContactsManager;
    ConversationsManager mConversationsManager;
    CredentialsManager mCredentialsManager;


    /**
     * Starts a SocialSingleChatOptions builder; the caller picks the origin, chat list or chat
     * window, and then calls build.
     */
    private Builder makeSingleChatOptions(String userId, boolean isFavorite) {
        return new Builder(userId, isFavorite);
    }

    /**
     * Writes the debug log line before tracking, and both steps use the event's name and attribute
     * map exactly as given.
     */
    private void trackEvent(Context context, BaseEvent event) {
        CLogger.d(TAG, "Tracking event : " + event.getEventName().name() + " Attr: " + event.getAttributes().toString());
        UserInfoAnalytics.trackCustomEvent(context, event.getEventName(), event.getAttributes());
    }

    public void chatDeleteEvent() {
        ChatEvent chatDeleteEvent = new ChatEvent(ChatEventId.CHAT_DELETE);
        chatDeleteEvent.setFrom(ChatEventFrom.CHAT_LIST);
        mAnalyticsLogger.tagEvent(chatDeleteEvent);
    }

    /**
     * Sets country, user type and age only when nationality, current interlocutor and birth date
     * are present; gender falls back to "unknown" instead. The language comes from the device's
     * default locale, not from the user's profile.
     */
    public void chatMessageEvent(ChatMessage message) {
        ChatEvent chatEvent = new ChatEvent(ChatEventId.CHAT_MESSAGE);

        // Language
        chatEvent.setLang(Locale.getDefault().getLanguage());
        // Country
        if (mCredentialsManager.getNationality() != null) {
            chatEvent.setCountry(mCredentialsManager.getNationality().name());
        }
        // Type
        if (mConversationsManager.getCurrentInterlocutor() != null) {
            if (mConversationsManager.getCurrentInterlocutor().isFavourite()) {
                chatEvent.setUser(ChatEvent.ChatUserType.FRIEND);
            } else {
                chatEvent.setUser(ChatUserType.NO_FRIEND);
            }
        }
        // From
        chatEvent.setFrom(ChatActivity.getChatEventFrom());
        // Gender
        if (mCredentialsManager.getGender() != null) {
            chatEvent.setGender(mCredentialsManager.getGender().name());
        } else {
            chatEvent.setGender("unknown");
        }
        // Age
        if (mCredentialsManager.getBirthDate() != null) {
            // The age buckets are 55 and over, then ten-year bands down to 13-17. For example, age
            // 30 falls in 25-34. Age 12 matches no band, so range stays "" and that empty value is
            // still set.
            String range = "";
            int age = DateUtils.getAge(mCredentialsManager.getBirthDate());
            if (age >= 55) range = "55+";
            else if (45 <= age && age <= 54) range = "45-54";
            else if (35 <= age && age <= 44) range = "35-44";
            else if (25 <= age && age <= 34) range = "25-34";
            else if (18 <= age && age <= 24) range = "18-24";
            else if (13 <= age && age <= 17) range = "13-17";
            chatEvent.setAge(range);
        }
        // Message type
        if (message != null) {
            // A null message leaves the message type unset; otherwise the message type's own
            // asChatEventType mapping supplies it.
            chatEvent.setMessageType(message.getType().asChatEventType());
        }

        mAnalyticsLogger.tagEvent(chatEvent);
    }

    public void chatMoreActionsEvent(ChatEventAction action) {
        ChatEvent chatMoreActionsEvent = new ChatEvent(ChatEventId.CHAT_MORE_ACTIONS);
        chatMoreActionsEvent.setAction(action);
        mAnalyticsLogger.tagEvent(chatMoreActionsEvent);
    }

    /**
     * Sets FRIEND or NO_FRIEND from the contact found through the current conversation's single
     * interlocutor. If the conversation is not found, or resolving the contact throws any other
     * exception, the error is logged and the event is still tagged without a user type.
     */
    public void chatOpenEvent() {
        ChatEvent chatOpenEvent = new ChatEvent(ChatEventId.CHAT_OPEN);
        chatOpenEvent.setFrom(ChatActivity.getChatEventFrom());
        try {
            Conversation conversation = mConversationsManager.getCurrentConversation();
            BaseContact contact = mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId());
            if (contact.isFavourite()) {
                chatOpenEvent.setUser(ChatEvent.ChatUserType.FRIEND);
            } else {
                chatOpenEvent.setUser(ChatUserType.NO_FRIEND);
            }
        } catch (ConversationNotFoundException e) {
            CLogger.e("CHAT", "No se pudo encontra la conversaci\u00f3n", e);
        } catch (Exception e) {
            CLogger.e("CHAT", "No se pudo determinar si el interlocutor es favorito o bloqueado", e);

        }

        mAnalyticsLogger.tagEvent(chatOpenEvent);
    }

    /**
     * The processed message list is passed to the event constructor unchanged. The same holds for
     * the delete and forward methods below.
     */
    public void messagesCopied(Context c, ArrayList<ChatMessage> messagesProcessed) {
        SocialCopyMessageEvent event = new SocialCopyMessageEvent(messagesProcessed);
        trackEvent(c, event);
    }

    public void messagesDeleted(Context c, ArrayList<ChatMessage> messagesProcessed) {
        SocialDeleteMessagesEvent event = new SocialDeleteMessagesEvent(messagesProcessed);
        trackEvent(c, event);
    }

    public void messagesForwarded(Context c, ArrayList<ChatMessage> messagesProcessed) {
        SocialForwardMessagesEvent event = new SocialForwardMessagesEvent(messagesProcessed);
        trackEvent(c, event);
    }

    /**
     * The camera, gallery and load-previous handlers record the conversation type, not the screen
     * the action came from.
     */
    public void onCameraButtonPressed(Context c, ConversationType conversationType) {
        SocialClickCameraEvent socialClickCameraEvent = new SocialClickCameraEvent(conversationType);
        trackEvent(c, socialClickCameraEvent);
    }

    /**
     * The four onCLickedButton methods share SocialClickChatButtonEvent and differ only in which
     * ChatUserInfoKeys constant they pass.
     */
    public void onCLickedButtonCamera(Context c, ChatEventFrom from) {
        trackEvent(c, new SocialClickChatButtonEvent(ChatUserInfoKeys.SOCIAL_CLICK_CAMERA, from));
    }

    public void onCLickedButtonGallery(Context c, ChatEventFrom from) {
        trackEvent(c, new SocialClickChatButtonEvent(ChatUserInfoKeys.SOCIAL_CLICK_GALLERY, from));
    }

    public void onCLickedButtonRecordVoiceMessage(Context c, ChatEventFrom from) {
        trackEvent(c, new SocialClickChatButtonEvent(ChatUserInfoKeys.SOCIAL_CLICK_RECORD_VOICE_MESSAGE, from));
    }

    public void onCLickedButtonSend(Context c, ChatEventFrom from) {
        trackEvent(c, new SocialClickChatButtonEvent(ChatUserInfoKeys.SOCIAL_CLICK_SEND, from));
    }

    public void onConversationNewChat(Context c, int chats) {
        NavigationViewNewSingleChatEvent event = new NavigationViewNewSingleChatEvent(chats);
        trackEvent(c, event);
    }

    public void onConversationViewChatWindow(Context c, ChatEventFrom from, int unread) {
        NavigationViewChatEvent event = new NavigationViewChatEvent(from, unread);
        trackEvent(c, event);
    }

    public void onGalleryButtonPressed(Context c, ConversationType conversationType) {
        SocialClickGalleryEvent socialClickGalleryEvent = new SocialClickGalleryEvent(conversationType);
        trackEvent(c, socialClickGalleryEvent);
    }

    public void onHasMoreMessagesButtonPressed(Context c, ConversationType conversationType) {
        SocialClickLoadPreviousMessagesEvent socialClickLoadPreviousMessagesEvent = new SocialClickLoadPreviousMessagesEvent(conversationType);
        trackEvent(c, socialClickLoadPreviousMessagesEvent);
    }

    /**
     * Gets the conversation type by looking up the message's conversation id; an unknown
     * conversation is logged and reported as UNDEFINED instead of stopping the event. The friend
     * flag comes from the current interlocutor, not from the message's conversation, and is false
     * when there is no interlocutor.
     */
    public void onMessageSent(Context c, ChatMessage message, MessageSource source, MessageType type) {
        ConversationType conversationType;
        SocialSendMessageEvent event;
        // Conversation type
        try {
            Conversation conversation = mConversationsManager.getConversation(message.getConversationId());
            conversationType = conversation.getConversationType();
        } catch (ConversationNotFoundException e) {
            conversationType = ConversationType.UNDEFINED;
            CLogger.e(TAG, "No se pudo acceder al tipo de mensaje", e);
        }
        // Interlocutor is friend
        boolean isFriend = false;
        if (mConversationsManager.getCurrentInterlocutor() != null) {
            isFriend = mConversationsManager.getCurrentInterlocutor().isFavourite();
        }

        event = new SocialSendMessageEvent(source, type, conversationType, isFriend);
        trackEvent(c, event);
    }

    /**
     * The server and local unread counts are passed through as two separate values.
     */
    public void onNavigationViewChatsEvent(Context c, ChatEventFrom from, int mServerUnreads, int mLocalUnreads) {
        NavigationViewChatsEvent event = new NavigationViewChatsEvent(from, mServerUnreads, mLocalUnreads);
        trackEvent(c, event);
    }

    public void onNavigationViewSingleChatOptionsFromChatList(Context c) {
        NavigationViewSingleChatOptionsEvent event = NavigationViewSingleChatOptionsEvent.fromList();
        trackEvent(c, event);
    }

    public void onNavigationViewSingleChatOptionsFromChatWindow(Context c) {
        NavigationViewSingleChatOptionsEvent event = NavigationViewSingleChatOptionsEvent.fromMenu();
        trackEvent(c, event);
    }

    /**
     * The list variant takes the favourite flag directly. The window variant reads it from
     * contact, so contact must not be null there.
     */
    public void onSingleChatOptionList(Context c, String userId, boolean isFavourite) {
        SocialSingleChatOptions event = makeSingleChatOptions(userId, isFavourite).fromChatList().build();
        trackEvent(c, event);
    }

    public void onSingleChatOptionWindow(Context c, String userId, BaseContact contact) {
        SocialSingleChatOptions event = makeSingleChatOptions(userId, contact.isFavourite()).fromChatWindow().build();
        trackEvent(c, event);
    }
}
