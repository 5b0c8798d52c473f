/*
 * Packet filter that passes only ConversationIQ packets whose IQ type equals the one given at
 * construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class ConversationIQFilter implements PacketFilter {

    private Type mType;

    public ConversationIQFilter(Type type) {
        mType = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // The instanceof test runs first, so the cast never fails and null or other packet classes
        // are rejected.
        return packet instanceof ConversationIQ
                && ((ConversationIQ) packet).getType().equals(mType);
    }
}
