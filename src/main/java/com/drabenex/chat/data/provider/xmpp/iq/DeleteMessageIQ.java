/*
 * Builds a SET IQ that asks to delete one message: the ID given to the constructor is written as
 * is into the id element of a delete element in the com:drabenex:message namespace.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import java.io.Serializable;
import java.util.Locale;

import org.jivesoftware.smack.packet.IQ;

public class DeleteMessageIQ extends IQ implements Serializable {

    private String messageId;

    public DeleteMessageIQ(final String messageId) {
        this.messageId = messageId;
        this.setType(Type.SET);
    }

    @Override
    public CharSequence getChildElementXML() {
        return String.format(Locale.getDefault(),
                "<delete xmlns=\"%s\"><id>%s</id></delete>",
                "com:drabenex:message", messageId
        );
    }
}
