/*
 * Shows a list dialog of actions for one conversation and hands the chosen action to a listener.
 * The host sets the conversation and the listener through the setters before the dialog is built,
 * and onCreateDialog also reads mContactsManager. A single-interlocutor conversation gets three
 * items (follow or unfollow, block or unblock, delete), labelled from the contact's favourite and
 * blocked flags. Any other conversation gets only delete. Closure1 looks the contact up again at
 * click time and turns the item index into a listener call.
 */
package com.drabenex.chat.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.identity.Unknown;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import android.content.DialogInterface;
public class ConversationDialogFragment extends BaseDialogFragment {
   Conversation mConversation;
   ContactsManager mContactsManager;
   ConversationDialogFragment.ConversationDialogListener mListener;

   public ConversationDialogFragment() {
   }

   public static ConversationDialogFragment newInstance() {
      return ConversationDialogFragment_.builder().build();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.getActivity());
      String[] menu;
      if(this.mConversation == null) { // made again by the system: the conversation was not kept, so it closes
         this.dismissAllowingStateLoss();
         return builder.create();
      }
      if(this.mConversation.getConversationType() == ConversationType.SINGLE) {
         BaseContact contact;
         try {
            // If the lookup throws, an Unknown contact stands in, so the menu is still built and
            // shown.
            contact = this.mContactsManager.getContact(this.mConversation.getSingleInterlocutor().getUserId());
         } catch (Exception e) {
            contact = new Unknown();
         }

         // Only the labels differ across these four branches; positions stay fixed at
         // follow-toggle 0, block-toggle 1, delete 2, which Closure1 relies on.
         if(contact.isBlocked()) {
            if(contact.isFavourite()) {
               menu = new String[]{this.getString(R.string.unfollow), this.getString(R.string.player_unblock), this.getString(R.string.delete_conversation)};
            } else {
               menu = new String[]{this.getString(R.string.follow), this.getString(R.string.player_unblock), this.getString(R.string.delete_conversation)};
            }
         } else if(contact.isFavourite()) {
            menu = new String[]{this.getString(R.string.unfollow), this.getString(R.string.player_block), this.getString(R.string.delete_conversation)};
         } else {
            menu = new String[]{this.getString(R.string.follow), this.getString(R.string.player_block), this.getString(R.string.delete_conversation)};
         }
      } else {
         menu = new String[]{this.getString(R.string.delete_conversation)};
      }

      // Closure1 holds the fragment itself, so it reads mConversation and mListener as they are at
      // click time.
      builder.setItems(menu, new ConversationDialogFragment.Closure1(this));
      return builder.create();
   }

   public void setConversation(Conversation conversation) {
      this.mConversation = conversation;
   }

   public void setConversationDialogListener(ConversationDialogFragment.ConversationDialogListener listener) {
      this.mListener = listener;
   }

    static class Closure1 implements DialogInterface.OnClickListener {
       final ConversationDialogFragment this$0;

       Closure1(ConversationDialogFragment fragment) {
          this.this$0 = fragment;
       }

       public void onClick(DialogInterface dialog, int which) {
          // Non-single conversations only offer the delete item
          if(this.this$0.mConversation.getConversationType() != ConversationType.SINGLE) {
             // The clicked index is ignored here because delete is the only item.
             this.this$0.mListener.onDeleteConversation(this.this$0.mConversation);
             return;
          }

          BaseContact contact;
          try {
             // Unlike onCreateDialog, a failed lookup here closes the dialog without calling the
             // listener.
             contact = this.this$0.mContactsManager.getContact(this.this$0.mConversation.getSingleInterlocutor().getUserId());
          } catch (Exception e) {
             this.this$0.dismissAllowingStateLoss();
             return;
          }

          // Indexes map by position, not label: tapping "unblock" (index 1) calls onBlockUser
          // exactly as "block" would, so the listener decides the direction from the contact.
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

    /**
     * Gets the chosen action; the follow and block callbacks carry only the contact, not which way
     * to toggle.
     */
    public interface ConversationDialogListener {
       void onDeleteConversation(Conversation conversation);

       void onFollowUser(BaseContact contact);

       void onBlockUser(BaseContact contact);
    }
}
