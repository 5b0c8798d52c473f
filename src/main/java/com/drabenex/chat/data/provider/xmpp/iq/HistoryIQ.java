/*
 * Carries a history request for one conversation and the result of its reply. The outgoing side is
 * filled through the setters and serialised by getChildElementXML. The nested Provider builds a
 * fresh instance from an incoming reply and sets only its result flag.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import java.io.Serializable;
import java.util.Locale;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class HistoryIQ extends IQ implements Serializable {

    private String mConversationId;
    private String mHead;
    private String mTail;
    private boolean mResultOk = false;

    @Override
    public CharSequence getChildElementXML() {
        StringBuilder sb = new StringBuilder();
        // The conversation ID goes into a single-quoted attribute; a null ID prints as "null".
        sb.append(String.format(Locale.getDefault(), "<query xmlns='drabenex:iq:history' conversation_id='%s'>", mConversationId));
        // Head and tail are each optional, and only non-null ones produce an element; with neither
        // set, the query holds only its attribute.
        if(mHead != null) {
            sb.append(String.format(Locale.getDefault(), "<head>%s</head>", mHead));
        }
        if(mTail != null) {
            sb.append(String.format(Locale.getDefault(), "<tail>%s</tail>", mTail));
        }
        sb.append("</query>");

        return sb.toString();
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public void setTail(String tail) {
        mTail = tail;
    }

    public void setResultOk(boolean resultOk) {
        mResultOk = resultOk;
    }

    public boolean isResultOk() {
        return mResultOk;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // Reads the result attribute of the element the parser is on; a missing attribute
            // gives null, which the check below treats as not ok.
            final String result = parser.getAttributeValue("", "result");
            final HistoryIQ historyIQ = new HistoryIQ();
            // The match ignores case, so "OK" also counts as success.
            historyIQ.setResultOk("ok".equalsIgnoreCase(result));

            return historyIQ;
        }
    }
}
