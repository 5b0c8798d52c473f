/*
 * Scans the answer up to its closing tag and keeps the text of the id element. With several id
 * elements the last one wins, and with none the DeleteMessageIQ gets null.
 */
package com.drabenex.chat.data.provider.xmpp.provider;

import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the server's answer to a message delete:
 * {@code <deleted xmlns="com:drabenex:message"><id>server id</id></deleted>}.
 */
public class DeleteMessageIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        String id = null;
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // id elements at any nesting depth match, not only direct children.
            if (event == XmlPullParser.START_TAG && "id".equals(parser.getName())) {
                id = parser.nextText();
            }
            event = parser.next();
        }
        return new DeleteMessageIQ(id);
    }
}
