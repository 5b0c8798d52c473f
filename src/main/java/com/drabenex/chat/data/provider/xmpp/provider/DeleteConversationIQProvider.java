package com.drabenex.chat.data.provider.xmpp.provider;

import com.drabenex.chat.data.provider.xmpp.iq.DeleteConversationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the server's answer to a conversation delete: {@code <query xmlns="com:drabenex:conversation"/>}.
 */
public class DeleteConversationIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // no content to read
        }
        return new DeleteConversationIQ();
    }
}
