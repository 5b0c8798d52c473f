/*
 * Packet filter that passes only UsersIQ packets of the IQ type fixed at construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class UsersIQFilter implements PacketFilter {

    private Type mType;

    public UsersIQFilter(Type type) {
        mType = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // Short-circuits on instanceof, so the cast is reached only for UsersIQ packets.
        return packet instanceof UsersIQ && ((UsersIQ)packet).getType().equals(mType);
    }
}
