/*
 * Sorts chat messages oldest first by comparing their date times. The long difference is reduced
 * to its sign before the int cast, avoiding overflow. Example: 9000 vs 2000 gives 7000, hence 1.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.ChatMessage;

import java.util.Comparator;

class ConversationsManagerShareMessageDateComparator
    implements Comparator<ChatMessage>
{

    final ConversationsManager conversationsManager;

    ConversationsManagerShareMessageDateComparator(ConversationsManager conversationsmanager)
    {
        conversationsManager = conversationsmanager;
    }

    public int compare(ChatMessage first, ChatMessage second)
    {
        long diff = first.getDate().getTime() - second.getDate().getTime();
        return ((int) (diff <= 0L ? diff >= 0L ? 0L : -1L : 1L));
    }
}
