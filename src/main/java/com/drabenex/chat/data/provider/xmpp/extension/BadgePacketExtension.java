/*
 * Carries an unread count received on a badge element in the com:drabenex:badge namespace. The
 * nested Provider copies the unread attribute as text, and getUnread turns it into an int only
 * when it is called.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class BadgePacketExtension implements PacketExtension {

    private String unread;

    public BadgePacketExtension(String unread) {
        this.unread = unread;
    }

    @Override
    public String getElementName() {
        return "badge";
    }

    @Override
    public String getNamespace() {
        return "com:drabenex:badge";
    }

    @Override
    public String toXML() {
        return null;
    }

    /**
     * Parses the stored text again on every call, so "7" gives 7; text that is not a decimal
     * integer throws NumberFormatException here rather than while the packet is parsed.
     */
    public int getUnread() {
        return Integer.valueOf(unread);
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String unread = parser.getAttributeValue("", "unread");
            return new BadgePacketExtension(unread);
        }
    }
}
