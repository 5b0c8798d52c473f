/*
 * Callback contract through which the XMPP layer hands incoming data and session events to its
 * client. It covers received messages, history, user and conversation updates, acks, deletions,
 * badges, login and sync completion, and assignContact returns the contact for a JID.
 */
package com.drabenex.chat.data.provider.xmpp;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.xmpp.extension.AckPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.DeleteMessageData;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;
import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;
import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;

public interface IXMPPClient {

    public void onMessageReceived(ChatMessage m);
    public BaseContact assignContact(String jid);
    public void onHistoryReceived(String conversationId,boolean inSync);
    public void onUsersUpdated(UsersIQ usersIQ);
    public void onConversationUpdated(ConversationIQ conversationIq);
    public void onAckReceived(AckPacketExtension ack, String conversationId);
    public void onLogIn();
    public void onMessageDeleted(DeleteMessageData data);
    /**
     * This overload takes the deletion as an IQ, while the other takes the data carried in a
     * message extension.
     */
    public void onMessageDeleted(DeleteMessageIQ deleteMessageIQ);
    public void onConversationDeleted(String sender);
    public void onBadgeReceived(String jableId,int badge);
    public void onSyncFinished();
}
