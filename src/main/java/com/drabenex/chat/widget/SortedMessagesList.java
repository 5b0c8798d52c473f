/*
 * Keeps chat messages ordered by date by overriding the adding methods so each message goes to a
 * position found by binary search. A HAS_MORE marker is compared as if it were 100 ms older.
 * Index-based bulk adds ignore the index, and bulk adds sort a copy first and then insert each
 * item individually.
 */
package com.drabenex.chat.widget;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SortedMessagesList<C> extends ArrayList<ChatMessage> {

    Comparator<ChatMessage> mComparator = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            // A "has more" marker sorts just before a message with the same date
            if(lhs.getType() == ChatMessageType.HAS_MORE){
                Date newDate = new Date(lhs.getDate().getTime() - 100);
                return newDate.compareTo(rhs.getDate());
            }
            return lhs.getDate().compareTo(rhs.getDate());
        }
    };

    @Override
    public boolean add(ChatMessage msg) {
        addOnSortedPosition((msg));
        return true;
    }

    @Override
    public boolean addAll(int index, Collection<? extends ChatMessage> items) {
        // The requested index is ignored; items go to their sorted positions.
        return addAll(items);
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> items) {
        if(items == null || items.size() == 0) return false;

        // Copying leaves the caller's collection unsorted.
        addOnSortedPosition(new ArrayList<ChatMessage>(items));

        return true;
    }

    public int addOnSortedPosition(ChatMessage msg) {

        int index = Collections.binarySearch(this, msg, mComparator);
        if (index < 0) {
            // A miss returns -(insertion point) - 1, so ~(-3) gives insertion index 2. A hit
            // inserts at the found index, before or among equal dates.
            index = ~index;
        }
        super.add(index, msg);

        return index;
    }

    public int addOnSortedPosition(ArrayList<ChatMessage> list) {
        int index = 0;

        if(list == null || list.size() == 0) return index;

        Collections.sort(list, mComparator);
        // The returned index is where the earliest new item would go before any insertion, not its
        // final position.
        index = Collections.binarySearch(this, list.get(0), mComparator);

        if (index < 0) {
            index = ~index;
        }

        for (ChatMessage msg : list) {
            addOnSortedPosition(msg);
        }

        return index;
    }
}
