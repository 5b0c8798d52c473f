/*
 * Base listener for IQ replies: processPacket acts only on packets whose ID the IQManager reports
 * as a sent IQ, and ignores the rest. For a match it first asks the IQManager to remove that ID,
 * then calls the subclass hook doPacketUpdate. Each subclass forwards the packet to the
 * IXMPPClient held in mDataSource.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.Packet;

abstract class IQPacketProcessor implements PacketListener {

    protected IXMPPClient mDataSource;
    private IQManager mIqManager;

    public IQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        this.mIqManager = iqManager;
        this.mDataSource = dataSource;
    }

    private void onPacketUpdated(Packet packet) {
        // Runs before the hook, so the ID is removed even if doPacketUpdate throws.
        mIqManager.removeSentIQ(packet.getPacketID());
        doPacketUpdate(packet);
    }

    abstract void doPacketUpdate(Packet packet);

    private boolean packetWasSent(Packet packet) {
        return mIqManager.isSentIQ(packet.getPacketID());
    }

    @Override
    public void processPacket(Packet packet) throws NotConnectedException {
        if(packetWasSent(packet)) {
            onPacketUpdated(packet);
        }
    }
}
