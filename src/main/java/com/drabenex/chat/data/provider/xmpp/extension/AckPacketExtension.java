/*
 * Models the ack extension in both directions. The Provider fills every field from server XML,
 * while toXML writes only the message id, so an instance built with the constructor serializes as
 * the client read receipt. The getters return the live fields. The two lists start empty and are
 * never replaced, so they are not null even when the ack has no received or read element.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Acknowledgement of a chat message.
 * <p>
 * From the server: {@code <ack xmlns="com:drabenex:ack"><trackingId>local id</trackingId><messageId>server id</messageId>
 * <delivered time="ms"/><received><user id="7" time="ms"/></received><read><user id="7" time="ms"/></read></ack>}
 * (every child optional but messageId).
 * From the client, as read receipt of a conversation up to a message:
 * {@code <ack xmlns="com:drabenex:ack"><messageId>server id</messageId></ack>}.
 */
public class AckPacketExtension implements PacketExtension {

    private String mTrackingId;
    private String mMessageId;
    private ACKData mDelivered;
    private ArrayList<ACKData> mReceived = new ArrayList<ACKData>();
    private ArrayList<ACKData> mRead = new ArrayList<ACKData>();

    public AckPacketExtension(String remoteId) {
        mMessageId = remoteId;
    }

    @Override
    public String getElementName() {
        return "ack";
    }

    @Override
    public String getNamespace() {
        return "com:drabenex:ack";
    }

    @Override
    public CharSequence toXML() {
        // Only mMessageId is written, XML-escaped; the tracking id, delivered data and user lists
        // are dropped even when the instance was parsed.
        return "<ack xmlns=\"com:drabenex:ack\"><messageId>" + StringUtils.escapeForXML(mMessageId) + "</messageId></ack>";
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public ACKData getDelivered() {
        return mDelivered;
    }

    public ArrayList<ACKData> getReceivedArray() {
        return mReceived;
    }

    public ArrayList<ACKData> getRead() {
        return mRead;
    }

    /**
     * A user and the time (ms) of an event on the message.
     */
    public static class ACKData {

        /**
         * Both values are kept as raw attribute strings; a missing attribute gives null, and
         * nothing parses them as numbers here.
         */
        private final String mUserId;
        private final String mTime;

        public ACKData(String userId, String time) {
            mUserId = userId;
            mTime = time;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getTime() {
            return mTime;
        }
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Built with a null id, so messageId stays null unless a messageId element is read.
            AckPacketExtension ack = new AckPacketExtension(null);
            // Points at the list that later user elements go to, received or read, whichever was
            // opened last; user elements that come before either are skipped.
            ArrayList<ACKData> list = null;
            int depth = parser.getDepth();
            int event = parser.next();
            // The loop stops only at the end tag at the starting depth, the closing ack, so nested
            // end tags such as messageId's do not end it.
            while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("trackingId".equals(name)) {
                        // nextText reads the text and leaves the parser on this element's end tag,
                        // which the next() at the bottom of the loop steps past.
                        ack.mTrackingId = parser.nextText();
                    } else if ("messageId".equals(name)) {
                        ack.mMessageId = parser.nextText();
                    } else if ("delivered".equals(name)) {
                        // delivered is read like a user element, from id and time attributes; a
                        // missing id comes back null.
                        ack.mDelivered = new ACKData(parser.getAttributeValue("", "id"), parser.getAttributeValue("", "time"));
                    } else if ("received".equals(name)) {
                        list = ack.mReceived;
                    } else if ("read".equals(name)) {
                        list = ack.mRead;
                    } else if ("user".equals(name) && list != null) {
                        list.add(new ACKData(parser.getAttributeValue("", "id"), parser.getAttributeValue("", "time")));
                    }
                }
                event = parser.next();
            }
            return ack;
        }
    }
}
