/*
 * Resolves contact ids for DataBaseHelper when a conversation is loaded, delegating to the
 * ConversationsManager's ContactsManager.getContact: cached instances, Unknown for 0, Me for the
 * own id.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;

class ConversationsManagerLoadConversationContactProvider
    implements DataBaseHelper.LiveIdentityProvider
{

    final ConversationsManager conversationsManager;

    ConversationsManagerLoadConversationContactProvider(ConversationsManager conversationsmanager)
    {
        conversationsManager = conversationsmanager;
    }

    public BaseContact getContactById(long id)
    {
        return conversationsManager.mContactsManager.getContact(id);
    }
}
