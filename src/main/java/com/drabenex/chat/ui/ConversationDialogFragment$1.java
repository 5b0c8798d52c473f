package com.drabenex.chat.ui;

import android.content.DialogInterface;

import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.identity.BaseContact;

class ConversationDialogFragment$1 implements DialogInterface.OnClickListener {
   final ConversationDialogFragment this$0;

   ConversationDialogFragment$1(ConversationDialogFragment fragment) {
      this.this$0 = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      // Non-single conversations only offer the delete item
      if(this.this$0.mConversation.getConversationType() != ConversationType.SINGLE) {
         this.this$0.mListener.onDeleteConversation(this.this$0.mConversation);
         return;
      }

      BaseContact contact;
      try {
         contact = this.this$0.mContactsManager.getContact(this.this$0.mConversation.getSingleInterlocutor().getUserId());
      } catch (Exception e) {
         this.this$0.dismissAllowingStateLoss();
         return;
      }

      switch(which) {
      case 0:
         this.this$0.mListener.onFollowUser(contact);
         break;
      case 1:
         this.this$0.mListener.onBlockUser(contact);
         break;
      case 2:
         this.this$0.mListener.onDeleteConversation(this.this$0.mConversation);
         break;
      default:
         this.this$0.dismissAllowingStateLoss();
      }

   }
}
