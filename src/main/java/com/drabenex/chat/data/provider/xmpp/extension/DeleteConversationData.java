/*
 * Holds the date of a delete-conversation event, which setDate converts from text to a Long.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

public class DeleteConversationData implements EventPacketExtension.EventData {

    private Long date;

    public void setDate(String date) {
        this.date = Long.valueOf(date);
    }
}
