/*
 * Models an event element in the com:drabenex:event namespace, whose type attribute decides which
 * payload is attached. The nested Provider builds the extension from that attribute. For DM and DC
 * it reads the child elements into DeleteMessageData or DeleteConversationData and attaches the
 * result through setData. For GE, CT, CA and any unknown type, getData stays null. The Provider
 * keeps the extension being built and the loop flag in its own fields, so one parse must finish
 * before the same Provider instance starts another.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EventPacketExtension implements PacketExtension {

    private String type;

    private EventData data;

    public EventPacketExtension(String type) {
        this.type = type;
    }

    public EventData getData() {
        return data;
    }

    @Override
    public String getElementName() {
        return "event";
    }

    @Override
    public String getNamespace() {
        return "com:drabenex:event";
    }

    public String getType() {
        return type;
    }

    public void setData(EventData data) {
        this.data = data;
    }

    @Override
    public String toXML() {
        return null;
    }

    /**
     * Marker type with no methods. Its concrete class follows getType: DM gives DeleteMessageData
     * and DC gives DeleteConversationData.
     */
    public interface EventData {}

    public static class Provider implements PacketExtensionProvider {

        private EventPacketExtension eventPacketExtension;

        boolean done;

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // The type attribute must be present, because a switch on a null String throws
            // NullPointerException.
            eventPacketExtension = new EventPacketExtension(parser.getAttributeValue("", "type"));

            switch (eventPacketExtension.getType()) {
                case "DM":
                    parseDeleteMessage(parser);
                    break;
                case "DC":
                    parseDeleteConversation(parser);
                    break;
                case "GE":
                    parseGameEnded(parser);
                    break;
                case "CT":
                    parseConversationTitle(parser);
                    break;
                case "CA":
                    parseConversationAvatar(parser);
                    break;
            }

            return eventPacketExtension;
        }

        private void parseConversationAvatar(XmlPullParser parser) {}

        private void parseConversationTitle(XmlPullParser parser) {}

        private void parseGameEnded(XmlPullParser parser) {}

        private void parseDeleteConversation(XmlPullParser parser)
                throws IOException, XmlPullParserException {
            DeleteConversationData data = new DeleteConversationData();

            // The flag is reset here because it is a Provider field that parseDeleteMessage and
            // earlier parses also set. For <event type="DC"><date>1500</date></event>, nextText
            // returns "1500" and stops on </date>, so the next END_TAG is </event>, which ends the
            // loop.
            done = false;
            while (!done) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                        if ("date".equals(parser.getName())) {
                            data.setDate(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        done = true;
                        break;
                }
            }

            eventPacketExtension.setData(data);

        }

        private void parseDeleteMessage(XmlPullParser parser)
                throws IOException, XmlPullParserException {
            DeleteMessageData data = new DeleteMessageData();

            // Works like the DC loop: nextText consumes each messageId element up to its own end
            // tag, so the first END_TAG seen here closes the event. Every messageId element adds
            // its comma-separated ids.
            done = false;
            while (!done) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                        if ("messageId".equals(parser.getName())) {
                            data.addMessageIds(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        done = true;
                        break;
                }
            }

            eventPacketExtension.setData(data);
        }
    }
}
