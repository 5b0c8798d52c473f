/*
 * Listener for deleted-conversation replies whose hook does nothing, so the only effect of a
 * matched reply is the base class removing its ID from the sent-IQ tracking.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;

import org.jivesoftware.smack.packet.Packet;

public class DeletedConversationIQPackageProcessor extends IQPacketProcessor {
    public DeletedConversationIQPackageProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(Packet packet) {
        // Nothing to handle for deleted conversations
    }
}
