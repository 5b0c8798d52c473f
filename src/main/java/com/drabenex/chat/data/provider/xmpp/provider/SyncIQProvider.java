package com.drabenex.chat.data.provider.xmpp.provider;

import com.drabenex.chat.data.provider.xmpp.iq.SyncIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the end of a sync: {@code <query xmlns="drabenex:iq:sync" result="ok"/>}, sent once the server has replayed
 * what the client missed.
 */
public class SyncIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        boolean resultOK = "ok".equalsIgnoreCase(parser.getAttributeValue("", "result"));
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // no content to read
        }
        return new SyncIQ(resultOK);
    }
}
