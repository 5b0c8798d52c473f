/*
 * Turns a map of conversations keyed by Long into a sorted list behind a filterable list view. The
 * constructor builds the list before registering the row delegate. getView then finds the delegate
 * for the single view type and passes it that row's conversation.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.ui.IFragmentToChatListItemCallbacks;
import com.drabenex.chat.ui.adapter.delegate.ConversationItemDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.DelegateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ConversationsAdapter extends BaseListAdapter implements Filterable {
    public final int VIEW_TYPE_CONTACT = 0;
    ArrayList<Conversation> mConversationsList;
    ArrayList<Conversation> mUnfilteredList = null;
    private IFragmentToChatListItemCallbacks mListener;
    private ConversationsAdapterBasicFilter mFilter;

    /**
     * Constructor.
     */
    public ConversationsAdapter(Context context, HashMap<Long, Conversation> conversationHashMap,
            IFragmentToChatListItemCallbacks listener) {
        super(context);
        this.mListener = listener;

        // Builds the list first, since getCount and getItem read mConversationsList.
        updateConversationList(conversationHashMap);

        initDelegates(context);
    }

    @Override
    public int getCount() {
        int s = 0;
        // An empty list gives zero rows even if the base count is nonzero. Otherwise the base
        // count is added: 3 conversations plus a base count of 1 gives 4.
        if (mConversationsList.size() > 0) {
            s = mConversationsList.size() + super.getCount();
        }
        return s;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ConversationsAdapterBasicFilter(this);
        }
        return mFilter;
    }

    @Override
    public Conversation getItem(int i) {
        Conversation obj = null;

        // An index past the list, such as 3 in that example, makes ArrayList.get throw. The
        // catch-all clause absorbs it, so the method returns null.
        try {
            obj = mConversationsList.get(i);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
        }

        return obj;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CONTACT;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final int type = getItemViewType(position);

        final DelegateAdapter delegateAdapter = mDelegateAdapterSparseArray.get(type);
        // With no delegate registered for the type, the recycled view is returned unchanged.
        return delegateAdapter != null ? delegateAdapter.getView(
                position,
                convertView,
                viewGroup,
                LayoutInflater.from(viewGroup.getContext()),
                getItem(position)) : convertView;
    }

    @Override
    protected void initDelegates(Context context) {
        super.initDelegates(context);

        mDelegateAdapterSparseArray.put(VIEW_TYPE_CONTACT, new ConversationItemDelegateAdapter(context, mListener));
    }

    /**
     * Synchronized so concurrent updates cannot interleave while the list is rebuilt.
     */
    public synchronized void updateConversationList(HashMap<Long, Conversation> hashMap) {
        mConversationsList = new ArrayList<Conversation>();
        mUnfilteredList = null; // the next search starts from this list, and clearing it shows this list
        for (Long idx : hashMap.keySet()) {
            mConversationsList.add(hashMap.get(idx));
        }
        // HashMap key order is unspecified, so sorting gives the rows a defined order.
        Collections.sort(mConversationsList, new ConversationsAdapterSort(this));
        // Tells the attached view to re-read the count and rows.
        notifyDataSetChanged();
    }

}
