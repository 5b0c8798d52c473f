/*
 * Casts a matched delete-message reply to DeleteMessageIQ and hands it to the client's
 * onMessageDeleted; a packet of another type reaching this listener makes that cast throw
 * ClassCastException.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;

import org.jivesoftware.smack.packet.Packet;

public class DeletedMessageIQPacketProcessor extends IQPacketProcessor {
    public DeletedMessageIQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(Packet packet) {
        DeleteMessageIQ deleteMessageIQ = (DeleteMessageIQ)packet;
        this.mDataSource.onMessageDeleted(deleteMessageIQ);
    }
}
