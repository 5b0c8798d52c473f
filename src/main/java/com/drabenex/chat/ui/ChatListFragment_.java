/*
 * Wires ChatListFragment's dependencies and list view: in onCreate it fills the manager fields
 * from getInstance_ lookups given the activity, and once the view exists it finds the list and
 * routes taps to toChat and long presses to onConversationLongClick. It keeps the inflated root so
 * findViewById searches it, and moves update() onto the main thread.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatListFragment_
        extends ChatListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while contentView_ is unset.
        return (contentView_==null)?null:contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The lookups need getActivity(), which is why they run from onCreate once the fragment is
        // attached.
        mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(getActivity());
        mCommonDatasource = CommonDataSource_.getInstance_(getActivity());
        mContactsManager = ContactsManager_.getInstance_(getActivity());
        mChatEngine = ChatEngine_.getInstance_(getActivity());
        mChatManager = ChatManager_.getInstance_(getActivity());
        mConversationsManager = ConversationsManager_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ registers this instance, so
        // notifyViewChanged in onViewCreated reaches onViewChanged; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mChatList = ((QuickReturnListView) hasViews.findViewById(R.id.main_list));
        // A layout without main_list leaves mChatList null and no click handling is set.
        if (mChatList!= null) {
            mChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatListFragment_.this.toChat(position);
                }

            });
            mChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatListFragment_.this.onConversationLongClick(position);
                    // Returning true consumes the long press, so it is not also treated as a tap.
                    return true;
                }

            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void update() {
        // Whatever thread the broadcast arrives on, posting to the main looper runs the adapter
        // and view changes on the main thread, after its current work.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatListFragment_.super.update();
            }
        });
    }
}
