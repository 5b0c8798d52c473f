/*
 * Packet filter that passes only HistoryIQ packets of the IQ type fixed at construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.HistoryIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class HistoryIQFilter implements PacketFilter {

    private Type type;

    public HistoryIQFilter(Type type) {
        this.type = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // Short-circuits on instanceof, so the cast is reached only for HistoryIQ packets.
        return packet instanceof HistoryIQ && ((HistoryIQ)packet).getType().equals(type);
    }
}
