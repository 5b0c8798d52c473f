package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;

class ConversationsManagerClosure4
    implements DataBaseHelper.LiveIdentityProvider
{

    final ConversationsManager conversationsManager;

    ConversationsManagerClosure4(ConversationsManager conversationsmanager)
    {
        conversationsManager = conversationsmanager;
    }

    public BaseContact getContactById(long id)
    {
        return conversationsManager.mContactsManager.getContact(id);
    }
}
