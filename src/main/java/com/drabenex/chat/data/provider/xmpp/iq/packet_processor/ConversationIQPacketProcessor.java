/*
 * Passes a conversation IQ reply, once the base class has matched it to a sent request, to the
 * client's onConversationUpdated; if this listener receives any other packet type, the cast throws
 * ClassCastException.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;

import org.jivesoftware.smack.packet.Packet;

public class ConversationIQPacketProcessor extends IQPacketProcessor {
    public ConversationIQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(Packet packet) {
        ConversationIQ conversationIQ = (ConversationIQ)packet;
        this.mDataSource.onConversationUpdated(conversationIQ);
    }
}
