/*
 * Reads up to three extensions from each incoming message and forwards each one it finds to the
 * IXMPPClient: ack and badge always, event only for a DM carrying DeleteMessageData or for a DC.
 * The checks are independent, so a message with several extensions triggers several calls, in the
 * order ack, badge, event.
 */
package com.drabenex.chat.data.provider.xmpp.listener;

import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.extension.AckPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.BadgePacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.DeleteMessageData;
import com.drabenex.chat.data.provider.xmpp.extension.EventPacketExtension;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Handles the normal messages that a conversation's JID sends: acks ({@code <ack xmlns="com:drabenex:ack">}), unread
 * counts ({@code <badge xmlns="com:drabenex:badge" unread="n"/>}) and events ({@code <event xmlns="com:drabenex:event"
 * type="DM|DC|...">}).
 */
public class NormalMessageListener implements PacketListener {

    private final IXMPPClient mDataSource;

    public NormalMessageListener(IXMPPClient dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public void processPacket(Packet packet) {
        // The cast assumes the listener is registered only for Message packets; any other packet
        // throws ClassCastException.
        Message message = (Message) packet;
        // The conversation id is the part of the sender JID before the first @, so room7@host/res
        // gives room7; a message without a sender gives null.
        String conversationRemoteId = message.getFrom() == null ? null : message.getFrom().split("@")[0];

        AckPacketExtension ack = message.getExtension("ack", "com:drabenex:ack");
        if (ack != null) {
            mDataSource.onAckReceived(ack, conversationRemoteId);
        }

        BadgePacketExtension badge = message.getExtension("badge", "com:drabenex:badge");
        if (badge != null) {
            mDataSource.onBadgeReceived(conversationRemoteId, badge.getUnread());
        }

        EventPacketExtension event = message.getExtension("event", "com:drabenex:event");
        if (event != null) {
            if ("DM".equals(event.getType()) && event.getData() instanceof DeleteMessageData) {
                mDataSource.onMessageDeleted((DeleteMessageData) event.getData());
            } else if ("DC".equals(event.getType())) {
                // DC takes the conversation from the sender, not from the event data.
                mDataSource.onConversationDeleted(conversationRemoteId);
            }
        }
    }
}
