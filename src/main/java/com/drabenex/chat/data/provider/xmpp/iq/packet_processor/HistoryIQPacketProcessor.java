/*
 * Reports a matched history reply to the client through onHistoryReceived, passing the packet ID
 * and the ok flag that HistoryIQ.Provider set from the reply's result attribute.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.iq.HistoryIQ;

import org.jivesoftware.smack.packet.Packet;

public class HistoryIQPacketProcessor extends IQPacketProcessor {
    public HistoryIQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(final Packet packet) {
        final HistoryIQ historyIQ = (HistoryIQ) packet;
        mDataSource.onHistoryReceived(packet.getPacketID(), historyIQ.isResultOk());
    }
}
