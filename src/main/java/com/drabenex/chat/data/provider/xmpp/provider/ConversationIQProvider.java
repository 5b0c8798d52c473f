/*
 * Walks the child elements of the answer up to its closing tag and builds a ConversationIQ from
 * the id, type and user list it finds; elements with other names are ignored.
 */
package com.drabenex.chat.data.provider.xmpp.provider;

import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the server's answer to a conversation create or query:
 * {@code <conversation xmlns="com:drabenex:conversation"><id>remote id</id><type>SINGLE</type><users>1,2</users></conversation>}.
 */
public class ConversationIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        String id = null;
        // Without a type element the conversation is taken as SINGLE; a missing id stays null, and
        // a missing users element gives an empty list.
        ConversationType type = ConversationType.SINGLE;
        ArrayList<Long> users = new ArrayList<Long>();
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("id".equals(name)) {
                    id = parser.nextText();
                } else if ("type".equals(name)) {
                    try {
                        // valueOf needs the exact constant name, so a differently cased or unknown
                        // value becomes UNDEFINED instead of failing the parse.
                        type = ConversationType.valueOf(parser.nextText());
                    } catch (IllegalArgumentException e) {
                        type = ConversationType.UNDEFINED;
                    }
                } else if ("users".equals(name)) {
                    // For "1, 2,,3" the parts are trimmed and blanks skipped, which gives 1, 2 and
                    // 3; a non-numeric part throws NumberFormatException out of parseIQ.
                    for (String user : parser.nextText().split(",")) {
                        if (user.trim().length() > 0) {
                            users.add(Long.valueOf(user.trim()));
                        }
                    }
                }
            }
            event = parser.next();
        }
        return new ConversationIQ(id, type, users);
    }
}
