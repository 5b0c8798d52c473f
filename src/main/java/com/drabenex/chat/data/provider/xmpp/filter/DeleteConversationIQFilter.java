/*
 * Packet filter that passes only DeleteConversationIQ packets whose IQ type matches the type fixed
 * at construction.
 */
package com.drabenex.chat.data.provider.xmpp.filter;

import com.drabenex.chat.data.provider.xmpp.iq.DeleteConversationIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Packet;

public class DeleteConversationIQFilter implements PacketFilter {

    private Type mType;

    public DeleteConversationIQFilter(Type type) {
        mType = type;
    }

    @Override
    public boolean accept(Packet packet) {
        // The instanceof test guards the cast, and a null packet fails it, so null is rejected.
        return packet instanceof DeleteConversationIQ
                && ((DeleteConversationIQ) packet).getType().equals(mType);
    }
}
