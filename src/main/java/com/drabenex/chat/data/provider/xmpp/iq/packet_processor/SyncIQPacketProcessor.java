/*
 * Logs receipt of a matched sync reply and tells the client through onSyncFinished; the packet is
 * neither cast nor read, so any packet type is accepted.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.log.CLogger;

import org.jivesoftware.smack.packet.Packet;

public class SyncIQPacketProcessor extends IQPacketProcessor {
    public SyncIQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(Packet packet) {
        CLogger.i("XMPP", "Estoy leyendo el packet de syncIQ");
        this.mDataSource.onSyncFinished();
    }
}
