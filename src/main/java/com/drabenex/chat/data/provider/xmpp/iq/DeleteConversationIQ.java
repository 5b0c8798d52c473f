/*
 * Sends a SET IQ whose child is an empty delete element in the com:drabenex:conversation
 * namespace; the XML names no conversation.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;

public class DeleteConversationIQ extends IQ implements Serializable {

    public DeleteConversationIQ() {
        this.setType(Type.SET);
    }

    @Override
    public CharSequence getChildElementXML() {
        String childXMLElement = "<delete xmlns=\"com:drabenex:conversation\"/>";
        return childXMLElement;
    }

}
