package com.drabenex.chat.data.provider;

import android.content.Context;

import com.drabenex.tools.api.datasource.URLManager;

/**
 * Base of the chat data sources: the beans they share.
 */
public abstract class ChatDataSource {

    protected Context mContext;

    protected ContactsManager mContactsManager;

    protected ConversationsManager mConversationsManager;

    protected URLManager mURLManager;

    public void afterInject() {
    }
}
