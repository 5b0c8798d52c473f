/*
 * Gives every callback of IBroadcastListener an empty body, so executing a broadcast message
 * against an instance does nothing unless a subclass has overridden that callback.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;

/**
 * Listener that ignores every event: subclasses override only the ones they need.
 */
public class DefaultBroacastListener implements IBroadcastListener {

    /**
     * The NoSpaceOperation argument says which of the three operations failed; here it is ignored.
     */
    @Override
    public void onNoSpaceOnDeviceToPerformAction(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation operation) {
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onContactUpdated(BaseContact contact) {
    }

    @Override
    public void onContactsUpdated(ArrayList<BaseContact> contacts) {
    }

    @Override
    public void onConversationDeleted(Conversation conversation) {
    }

    @Override
    public void onConversationUpdated(Conversation conversation) {
    }

    @Override
    public void onConversationsUpdated(ArrayList<Conversation> conversations) {
    }

    @Override
    public void onMessageArrived(ChatMessage message) {
    }

    @Override
    public void onMessagesUpdated(ArrayList<ChatMessage> messages) {
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {
    }

    @Override
    public void onUserLoadedMoreLocalMessages(ArrayList<ChatMessage> messages) {
    }

    @Override
    public void onChatLoaded(ArrayList<ChatMessage> messages) {
    }

    /**
     * Both deletion overloads are kept because BroadcastMessageOnMessageDeleted calls whichever
     * one matches its data; a subclass that overrides only one still ignores the other kind of
     * deletion.
     */
    @Override
    public void onMessageDeleted(ChatMessage message) {
    }

    @Override
    public void onMessageDeleted(ArrayList<ChatMessage> messages) {
    }

    @Override
    public void onUserSentAMessage(ChatMessage message) {
    }
}
