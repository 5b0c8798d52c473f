/*
 * Orders conversations so the one with the newest last message comes first;
 * ConversationsAdapter.updateConversationList sorts with it.
 */
package com.drabenex.chat.ui.adapter;

import com.drabenex.chat.data.channel.Conversation;

import java.util.Comparator;

/**
 * Sorting the conversations list in descending order.
 */
class ConversationsAdapterSort implements Comparator<Conversation> {
    final ConversationsAdapter adapter;

    ConversationsAdapterSort(ConversationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Conversation l, Conversation r) {

        // When neither side has a last message, the higher conversation ID comes first; otherwise
        // a side without a message or date sorts after the other, e.g. l with no date against r
        // with one gives 1.
        int ret = l != null && r != null && l.getLastMessage() == null && r.getLastMessage() == null
                ? Long.valueOf(r.getConversationID()).compareTo(Long.valueOf(l.getConversationID()))
                : l == null || l.getLastMessage() == null || l.getLastMessage().getDate() == null ? 1 : r == null
                        || r.getLastMessage() == null || r.getLastMessage().getDate() == null ? -1 : r.getLastMessage()
                        .getDate().compareTo(
                                l.getLastMessage().getDate());

        return ret;
    }
}
