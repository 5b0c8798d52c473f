/*
 * Resolves senders of last messages for DataBaseHelper by delegating to the ConversationsManager's
 * ContactsManager.getContact, returning cached instances, Unknown for 0 and Me for the own id.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;

class ConversationsManagerLastMessageContactProvider
    implements DataBaseHelper.LiveIdentityProvider
{

    final ConversationsManager conversationsManager;

    ConversationsManagerLastMessageContactProvider(ConversationsManager conversationsmanager)
    {
        conversationsManager = conversationsmanager;
    }

    public BaseContact getContactById(long id)
    {
        return conversationsManager.mContactsManager.getContact(id);
    }
}
