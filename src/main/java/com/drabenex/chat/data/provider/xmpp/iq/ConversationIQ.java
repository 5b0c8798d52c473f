/*
 * Builds the XMPP IQ request for a conversation in the com:drabenex:conversation namespace, in one
 * of two shapes chosen by whether a conversation ID is present. With a non-empty ID it is a GET
 * whose query element carries that ID. Otherwise it is a SET whose create element lists the
 * participant user IDs joined by commas. The constructor and getChildElementXML apply the same
 * test, so the IQ type and the XML stay in step.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import com.drabenex.chat.data.ConversationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.jivesoftware.smack.packet.IQ;

public class ConversationIQ extends IQ implements Serializable {

    /**
     * Placed between participant IDs inside the users element.
     */
    private final String ID_SEPARATOR = ",";

    private ArrayList<Long> participusers;
    private String conversationID;
    private ConversationType conversationType;

    public ArrayList<Long> getParticipants() {
        return participusers;
    }

    public ConversationIQ(String conversationID, ConversationType conversationType, ArrayList<Long> participants) {
        this.participusers = participants;
        this.conversationID = conversationID;
        this.conversationType = conversationType;
        // A null ID and an empty ID both pick the create form.
        if(conversationID != null && conversationID.length() > 0) {
            this.setType(Type.GET);
        } else {
            this.setType(Type.SET);
        }
    }

    /**
     * Joins the IDs with commas, so [5, 9, 12] gives "5,9,12". A null or empty list gives an empty
     * string.
     */
    private String formatInterlocutors(ArrayList<Long> interlocutors) {
        StringBuilder sb = new StringBuilder();
        if(interlocutors != null && interlocutors.size() > 0)
            sb.append(interlocutors.get(0).longValue());
        for (int i = 1, l = interlocutors == null ? 0 : interlocutors.size(); i < l; i++ ) {
            sb.append(ID_SEPARATOR).append(interlocutors.get(i).longValue());
        }

        return sb.toString();
    }

    @Override
    public CharSequence getChildElementXML() {
        String childXMLElement;
        if(conversationID != null && conversationID.length() > 0) {
            // Sets GET again so the type matches the query element even if it was changed after
            // construction.
            this.setType(Type.GET);
            childXMLElement = String.format(Locale.getDefault(),
                    "<query xmlns=\"%s\"><id>%s</id></query>",
                    "com:drabenex:conversation", conversationID
            );
        } else {
            childXMLElement = String.format(Locale.getDefault(),
                    "<create xmlns=\"%s\"><type>SINGLE</type><users>%s</users></create>",
                    "com:drabenex:conversation", formatInterlocutors(participusers)
            );
        }

        return childXMLElement;
    }

    public String getConversationID() {
        return conversationID;
    }
}
