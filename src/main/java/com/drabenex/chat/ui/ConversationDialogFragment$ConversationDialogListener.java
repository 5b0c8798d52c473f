package com.drabenex.chat.ui;

import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;

public interface ConversationDialogFragment$ConversationDialogListener {
   void onDeleteConversation(Conversation conversation);

   void onFollowUser(BaseContact contact);

   void onBlockUser(BaseContact contact);
}
