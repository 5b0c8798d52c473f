/*
 * The BroadcastMessageOn classes call these callbacks from execute, each passing its stored data
 * to one method, so a listener sees events by method rather than by message class.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;

/**
 * Receives the events that the chat engine broadcasts to its observers.
 */
public interface IBroadcastListener {

    void onNoSpaceOnDeviceToPerformAction(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation operation);

    void onLogIn();

    void onContactUpdated(BaseContact contact);

    void onContactsUpdated(ArrayList<BaseContact> contacts);

    void onConversationDeleted(Conversation conversation);

    void onConversationUpdated(Conversation conversation);

    void onConversationsUpdated(ArrayList<Conversation> conversations);

    void onMessageArrived(ChatMessage message);

    void onMessagesUpdated(ArrayList<ChatMessage> messages);

    void onMessageUpdated(ChatMessage message);

    void onUserLoadedMoreLocalMessages(ArrayList<ChatMessage> messages);

    void onChatLoaded(ArrayList<ChatMessage> messages);

    /**
     * One overload takes a single message and the other a batch; Java chooses between them by the
     * argument's static type, and BroadcastMessageOnMessageDeleted depends on that choice.
     */
    void onMessageDeleted(ChatMessage message);

    void onMessageDeleted(ArrayList<ChatMessage> messages);

    void onUserSentAMessage(ChatMessage message);
}
