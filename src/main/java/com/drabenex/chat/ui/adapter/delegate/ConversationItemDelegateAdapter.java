/*
 * Supplies conversation rows through the single getView contract of DelegateAdapter, reusing a
 * passed-in row when one is given. The conversations manager is fetched once in the constructor
 * and passed to every row along with its Conversation item.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.ui.IFragmentToChatListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.ConversationListItem;

public class ConversationItemDelegateAdapter implements DelegateAdapter {

    ConversationsManager mConversationsManager;
    IFragmentToChatListItemCallbacks mListener;
    private Context mContext;

    public ConversationItemDelegateAdapter(Context context, IFragmentToChatListItemCallbacks listener) {
        this.mContext = context;
        this.mListener = listener;
        // Looked up once from the context, so all rows from this delegate share the same manager.
        this.mConversationsManager = ConversationsManager_.getInstance_(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Listable item) {

        ConversationListItem app;

        // A null convertView means there is nothing to reuse; otherwise it must already be a
        // ConversationListItem or the cast throws.
        if (convertView == null) {
            app = new ConversationListItem(mContext, mListener);
        } else {
            app = (ConversationListItem) convertView;
        }
        // Runs for both new and reused rows, so a reused row always shows the item for this
        // position.
        app.showItem((Conversation) item, mConversationsManager);
        return app;
    }
}
