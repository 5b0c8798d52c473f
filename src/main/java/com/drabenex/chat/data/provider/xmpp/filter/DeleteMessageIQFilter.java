/*
 * Packet filter that passes only DeleteMessageIQ packets whose IQ type equals the one given at
 * construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class DeleteMessageIQFilter implements PacketFilter {

    private Type mType;

    public DeleteMessageIQFilter(Type type) {
        mType = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // Null and other packet classes fail the instanceof test before the cast is reached.
        return packet instanceof DeleteMessageIQ
                && ((DeleteMessageIQ) packet).getType().equals(mType);
    }
}
