/*
 * Narrows the conversations adapter to items whose filterable source contains the typed text,
 * ignoring case. performFiltering builds the result on Android's filter worker thread from the
 * adapter's saved full list, and publishResults swaps that result into the adapter's visible list
 * and refreshes it.
 */
package com.drabenex.chat.ui.adapter;

import android.widget.Filter;

import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.tools.widget.adapter.IFilterableSource;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Filters the conversations by their filterable source.
 */
public class ConversationsAdapterBasicFilter extends Filter {
    final ConversationsAdapter adapter;

    /**
     * Constructor.
     */
    public ConversationsAdapterBasicFilter(ConversationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // The saved full list is restored for an empty or null constraint only once a full list
        // has been saved by an earlier pass.
        if ((constraint == null || constraint.length() == 0) && adapter.mUnfilteredList != null) {
            results.count = adapter.mUnfilteredList.size();
            results.values = adapter.mUnfilteredList;
        } else {

            // The first pass saves the visible list as the full list, so later passes search all
            // conversations rather than the previous result.
            if (adapter.mUnfilteredList == null) {
                adapter.mUnfilteredList = adapter.mConversationsList;
            }

            ArrayList<Object> filtered = new ArrayList<Object>();
            for (Object o : adapter.mUnfilteredList) {
                if (o instanceof IFilterableSource) {
                    String sourceString = ((IFilterableSource) o).getFilterableSource();
                    // Pattern.quote makes the text literal, so "a.b" matches only that text; find
                    // accepts a match anywhere, e.g. "ann" in "Joanna".
                    if (Pattern.compile(Pattern.quote(constraint.toString()), Pattern.CASE_INSENSITIVE)
                            .matcher(sourceString).find()) {
                        filtered.add(o);
                    }
                } else {
                    // Items that have no filterable source are kept under every constraint.
                    filtered.add(o);
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.mConversationsList = (ArrayList<Conversation>) results.values;
        adapter.notifyDataSetChanged();
    }

}
