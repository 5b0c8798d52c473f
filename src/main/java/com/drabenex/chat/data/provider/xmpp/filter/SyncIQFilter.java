/*
 * Packet filter that passes only SyncIQ packets of the IQ type fixed at construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.SyncIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class SyncIQFilter implements PacketFilter {

    private Type type;

    public SyncIQFilter(Type type) {
        this.type = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // Short-circuits on instanceof, so the cast is reached only for SyncIQ packets.
        return packet instanceof SyncIQ && ((SyncIQ)packet).getType().equals(type);
    }
}
