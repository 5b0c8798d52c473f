/*
 * Casts a matched reply to UsersIQ and passes it to the client's onUsersUpdated; any other packet
 * type reaching this listener makes the cast throw ClassCastException.
 */
package com.drabenex.chat.data.provider.xmpp.iq.packet_processor;

import com.drabenex.chat.data.provider.xmpp.IQManager;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;

import org.jivesoftware.smack.packet.Packet;

public class UsersIQPacketProcessor extends IQPacketProcessor {
    public UsersIQPacketProcessor(IQManager iqManager, IXMPPClient dataSource) {
        super(iqManager, dataSource);
    }

    @Override
    void doPacketUpdate(Packet packet) {
        UsersIQ usersIQ = (UsersIQ)packet;
        this.mDataSource.onUsersUpdated(usersIQ);
    }
}
