package com.drabenex.chat.data.provider;

public class ConversationsManager.ConversationNotFoundException extends Exception {
    final ConversationsManager conversationsManager;


    public ConversationsManager.ConversationNotFoundException(ConversationsManager conversationsmanager) {
        conversationsManager = conversationsmanager;

    }


}
