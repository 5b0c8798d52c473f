/*
 * Collects one UsersIQ.User for each user element before the query's closing tag and wraps them in
 * a new UsersIQ. All user data comes from attributes, so parseUser reads the start tag without
 * moving the parser.
 */
package com.drabenex.chat.data.provider.xmpp.provider;

import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;

import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses {@code <userQuery xmlns="drabenex:iq:users">} (see {@link UsersIQ}).
 */
public class UsersIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        ArrayList<UsersIQ.User> users = new ArrayList<UsersIQ.User>();
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG && "user".equals(parser.getName())) {
                users.add(parseUser(parser));
            }
            event = parser.next();
        }
        return new UsersIQ(users);
    }

    /**
     * A missing or non-numeric id makes Long.valueOf throw NumberFormatException, which fails the
     * whole parse. lastActivity is in epoch milliseconds, so "1000" gives one second after the
     * epoch.
     */
    private UsersIQ.User parseUser(XmlPullParser parser) {
        String lastActivity = parser.getAttributeValue("", "lastActivity");
        // The flags are true only for the exact string true; a missing attribute or any other
        // value gives false.
        return new UsersIQ.User(Long.valueOf(parser.getAttributeValue("", "id")),
                parser.getAttributeValue("", "name"),
                parser.getAttributeValue("", "status"),
                parser.getAttributeValue("", "photo"),
                lastActivity != null ? new Date(Long.parseLong(lastActivity)) : null,
                parser.getAttributeValue("", "facebookId"),
                "true".equals(parser.getAttributeValue("", "favorite")),
                "true".equals(parser.getAttributeValue("", "blocked")),
                "true".equals(parser.getAttributeValue("", "crackme")));
    }
}
