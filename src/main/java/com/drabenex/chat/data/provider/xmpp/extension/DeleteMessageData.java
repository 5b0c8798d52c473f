/*
 * Collects the message ids of a delete-message event. Each addMessageIds call appends to the one
 * list, and getIds returns that list itself.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import java.util.ArrayList;

public class DeleteMessageData implements EventPacketExtension.EventData {

    private ArrayList<String> messagesId;

    public DeleteMessageData() {
        messagesId = new ArrayList<>();
    }

    /**
     * Splits on commas, so "a,b,c" adds three ids.
     */
    public void addMessageIds(String idsList) {
        String[] splittedIds = idsList.split(",");

        for (String id : splittedIds) {
            messagesId.add(id);
        }
    }

    public ArrayList<String> getIds() {
        return messagesId;
    }


}
