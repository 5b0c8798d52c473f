/*
 * Describes a paging marker, the more element in com:drabenex:more, with a total count, a time,
 * and head and tail text. The Provider reads total and time from attributes. It then walks the
 * child events, remembering the last start-tag name so that the text that follows is stored as
 * head or tail, and returns at the closing more tag. toXML writes total, head and tail back out,
 * but not time.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import java.util.Locale;

import com.drabenex.chat.log.CLogger;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class HasMorePacketExtension implements PacketExtension {

    private String mHead;
    private String mTail;
    private int mTotal;
    private long mTime;

    @Override
    public String getElementName() {
        return "more";
    }

    public String getHead() {
        return mHead;
    }

    @Override
    public String getNamespace() {
        return "com:drabenex:more";
    }

    public String getTail() {
        return mTail;
    }

    public long getTime() {
        return mTime;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public void setTail(String tail) {
        mTail = tail;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    @Override
    public String toXML() {
        // Formats with the default locale, which applies to the %d total.
        return String.format(Locale.getDefault(),
                "<more xmlns=\"com:drabenex:more\" total=\"%d\">"
                        + "<head>%s</head>"
                        + "<tail>%s</tail>"
                        + "</more>",
                getTotal(), getHead(), getTail());
    }

    public static class Provider implements PacketExtensionProvider {
        boolean done;

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

            HasMorePacketExtension packetExtension = new HasMorePacketExtension();

            // A missing or non-numeric total or time is only logged, and the field keeps its
            // default of 0. If total fails, time is not read at all.
            try {
                packetExtension.setTotal(Integer.valueOf(parser.getAttributeValue("", "total")));
                packetExtension.setTime(Long.valueOf(parser.getAttributeValue("", "time")));
            } catch (Exception e) {
                CLogger.d("HasMorePacketExtension", "HasMoreExtension parser", e);
            }

            // Name of the most recent start tag. A TEXT event is stored as head or tail according
            // to this name, and text under any other tag is ignored.
            String name = "";

            int ev = parser.next();

            // done is not set in this method, so the loop ends through the return on the closing
            // more tag or when it reaches END_DOCUMENT.
            while (!done && ev != XmlPullParser.END_DOCUMENT) {
                switch (ev) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if ("head".equals(name)) {
                            packetExtension.setHead(parser.getText());
                        } else if ("tail".equals(name)) {
                            packetExtension.setTail(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("more")) {
                            return packetExtension;
                        }
                        break;
                }
                ev = parser.next();
            }

            return packetExtension;
        }
    }
}
