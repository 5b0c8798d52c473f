/*
 * Holds one message's sender id and time as raw strings. The Provider reads them from the
 * element's attributes and skips any child content. toXML writes them back as attributes and
 * leaves time out when it is null.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The user who wrote a message that reaches the client from a conversation's JID, and the server time (ms) of it:
 * {@code <sender xmlns="com:drabenex:sender" id="42" time="1700000000000"/>}.
 */
public class SenderPacketExtension implements PacketExtension {

    private final String mId;
    private final String mTime;

    public SenderPacketExtension(String id, String time) {
        mId = id;
        mTime = time;
    }

    @Override
    public String getElementName() {
        return "sender";
    }

    @Override
    public String getNamespace() {
        return "com:drabenex:sender";
    }

    @Override
    public CharSequence toXML() {
        // For id 42 and a null time this gives the sender element with only the xmlns and id="42"
        // attributes.
        return "<sender xmlns=\"com:drabenex:sender\" id=\"" + mId + "\"" + (mTime != null ? " time=\"" + mTime + "\"" : "") + "/>";
    }

    public String getId() {
        return mId;
    }

    public String getTime() {
        return mTime;
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // The attributes belong to the start tag the parser sits on now, so they are read
            // before next() moves past it.
            SenderPacketExtension sender = new SenderPacketExtension(parser.getAttributeValue("", "id"),
                    parser.getAttributeValue("", "time"));
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // skip any content
            }
            return sender;
        }
    }
}
