/*
 * Shows the user's conversations in a list and lets them open a chat, filter the list by typed
 * text, and manage the single interlocutor of a conversation by blocking, unblocking, following,
 * unfollowing or deleting the chat. The list is built by populate() when the tab is selected, or
 * on resume while it is the current tab. After that, update() refreshes it in place whenever the
 * chat engine broadcasts a contact, conversation or message change, which it only receives between
 * onResume and onPause. A long press stores the chosen conversation in mConversation, and
 * confirmation dialogs carry an integer action code (1 block, 2 delete, 3 unfollow) back to
 * onAccept, which acts on that stored conversation. Block and favourite changes are sent to the
 * common data source on a background task and mirrored in the contacts manager in onPostExecute.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.ChatManager;
import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;
import com.drabenex.chat.data.provider.broadcast.DefaultBroacastListener;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.adapter.ConversationsAdapter;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelCheckboxDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * The Callbacks type is empty, so a host needs to implement nothing, and getDummyCallbacks returns
 * an empty instance.
 */
public class ChatListFragment extends NavigationFragment<ChatListFragment.Callbacks>
        implements ConversationDialogFragment.ConversationDialogListener, IFragmentToChatListItemCallbacks, OnTabChangedListener,
                   IDialogOnAcceptCancelListener, Observer {

    // @formatter:off

    // Managers and data source are injected by ChatListFragment_
    protected ConversationsManager mConversationsManager;
    protected ContactsManager mContactsManager;
    protected ChatEngine mChatEngine;
    protected ChatAnalyticsManager mChatAnalyticsManager;
    protected ChatManager mChatManager;
    protected ConversationsAdapter mConversationsAdapter;
    protected QuickReturnListView mChatList;
    /**
     * True between onSelected and onDeselected; onResume reads it so that a resumed fragment
     * rebuilds its list only while its tab is showing.
     */
    protected boolean mIsCurrentTab;

    EditText searchField;

    View mEmptyView;
    View mStickySearch;
    ImageView clearFilterButton;

    protected CommonDataSource mCommonDatasource;
    /**
     * Conversation picked by the last long press; onAccept reads it for every action, and if it is
     * still null the call there throws and is only logged.
     */
    private Conversation mConversation;


    // @formatter:on

    public static ChatListFragment getNewFragment() {
        // Instances should come from here rather than new ChatListFragment(), because only
        // ChatListFragment_ assigns the managers and mChatList that the methods below use without
        // null checks.
        return new ChatListFragment_();
    }

    /**
     * This fragment is passed as the dialog's listener, so the options chosen there come back
     * through the listener methods this class implements; the options view is then logged.
     */
    private void showConversationDialogFragment(Conversation conversation) {
        ConversationDialogFragment f = ConversationDialogFragment.newInstance();
        f.setConversationDialogListener(this);
        f.setConversation(conversation);
        f.show(getFragmentManager(), null);
        mChatAnalyticsManager.onNavigationViewSingleChatOptionsFromChatList(getActivity());
    }

    @Override
    public void avatarClicked(long userId) {
        mChatEngine.openProfile(getActivity(), userId, ProfileEventFrom.FRIENDS_LIST);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {};
    }

    protected Intent getNewConversationIntent() {
        return NewConversationActivity.getIntent(getActivity());
    }

    @Override
    public void onAccept(Bundle args) {
        try {
            // showConfirmationDialog always puts an action, and a bundle without one does nothing.
            if(args.containsKey("action")){
                if(args.getInt("action")==1) {
                    // Action 1, block: the contact is looked up from the stored conversation's
                    // single interlocutor, not from the contact the dialog was built for.
                    addBlock(mContactsManager.getContact(mConversation.getSingleInterlocutor().getUserId()).getDrabenexId());
                }else if(args.getInt("action")==3){
                    removeFavorite(mContactsManager.getContact(mConversation.getSingleInterlocutor().getUserId()).getDrabenexId());
                }else if(args.getInt("action")==2) {
                    // Action 2, delete: the dialog's checkbox chooses between the with-files and
                    // the plain delete call.
                    if(AcceptCancelCheckboxDialogFragment.isChecked(args)){
                        mChatEngine.userDeleteConversationWithFiles(mConversation);
                    }else{
                        mChatEngine.userDeleteConversation(mConversation);
                    }
                    // is_friend is whether the interlocutor was a favourite when the dialog was
                    // built.
                    mChatAnalyticsManager.onSingleChatOptionList(getActivity(),"delete",args.getBoolean("is_friend"));
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a null mConversation or a missing contact, is logged and
            // the chosen action is dropped.
            CLogger.e("CHAT","Error al aceptar un dialog",e);
        }
    }

    @Override
    public void onBlockUser(BaseContact contact) {
        // Unblocking starts at once without asking; only blocking goes through a confirmation
        // dialog.
        if(contact.isBlocked()){
            removeBlock(contact.getDrabenexId());
        }else{
            showConfirmationDialog(1, contact);
        }
    }

    @Override
    public void onCancel(Bundle arg0) {
    }

    public void onConversationLongClick(int position) {
        mConversation = mConversationsAdapter.getItem(position);
        if (mConversation != null) {
            showConversationDialogFragment(mConversation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mChatList is not looked up here; ChatListFragment_ assigns it after the view is created.
        View view = inflater.inflate(R.layout.fragment_conversation_list_layout, container, false);
        mEmptyView = view.findViewById(R.id.emptyView);
        mStickySearch = view.findViewById(R.id.sticky_search_contact);

        View buttongenterate = view.findViewById(R.id.new_conversation_button);
        buttongenterate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(getNewConversationIntent());
            }
        });

        clearFilterButton = (ImageView) view.findViewById(R.id.clearFilterButton);
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which runs onTextChanged below with empty text,
                // resetting the filter and hiding this button.
                searchField.setText(null);
            }
        });

        searchField = (EditText) view.findViewById(R.id.searchField);

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first populate() is not applied, because there is no
                // adapter yet to filter.
                if (s != null && mConversationsAdapter != null) {
                    mConversationsAdapter.getFilter().filter(s);
                    // The clear button is visible only while the field holds text.
                    if (s.toString().equals("")) {
                        clearFilterButton.setVisibility(View.GONE);
                    } else {
                        clearFilterButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDeleteConversation(Conversation conversation) {
        try {
            // The dialog is built for this conversation's interlocutor, but the deletion in
            // onAccept acts on mConversation.
            showConfirmationDialog(2, mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId()));
        } catch (Exception e) {
            // If the interlocutor cannot be resolved, the exception is logged and no dialog is
            // shown.
            CLogger.e("CHAT", "No se encontró el interlocutor para mostrar la confirmación", e);
        }
    }

    @Override
    public void onDeselected() {
        mIsCurrentTab = false;
    }

    @Override
    public void onFollowUser(BaseContact contact) {
        if (contact.isFavourite()) {
            // Unfollowing asks first with action 3, while following starts at once.
            showConfirmationDialog(3, contact);
        } else {
            addFavorite(contact.getDrabenexId());
        }
    }

    @Override
    public void onPause() {
        // Stops broadcasts while paused, so update() is not called for changes that arrive before
        // the next onResume.
        mChatEngine.deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The observer is registered first so changes after this point refresh the list; the list
        // is rebuilt only if this tab is showing, because onSelected handles the other case.
        mChatEngine.addObserver(this);
        if (mIsCurrentTab) {
            populate();
        }
        super.onResume();
    }

    @Override
    public void onSelected() {
        // Every selection rebuilds the list from scratch, even if it was built before.
        populate();
        mIsCurrentTab = true;
    }

    /**
     * Creates a new adapter over all conversations on each call, replacing any earlier one, so
     * update() and the search filter then work on this adapter.
     */
    protected void populate() {
        HashMap<Long, Conversation> chats = mConversationsManager.getAllConversations();

        // The search bar appears only when at least one conversation exists; with 0 conversations
        // it is hidden and the list shows mEmptyView instead.
        if (chats.size() > 0) {
            mStickySearch.setVisibility(View.VISIBLE);
        } else {
            mStickySearch.setVisibility(View.GONE);
        }

        mConversationsAdapter = new ConversationsAdapter(getActivity(), chats, this);
        mChatList.setAdapter(mConversationsAdapter);
        mChatList.setEmptyView(mEmptyView);

        // Logs the list view with where it was opened from, the number of conversations and the
        // unread conversations.
        mChatAnalyticsManager.onNavigationViewChatsEvent(getActivity(), mChatManager.getChatListEventFrom(),
                                                         chats.size(), mChatManager.getUnreadConversations());
    }

    public void toChat(int position) {
        // Taps before populate() has created an adapter are ignored, and a position with no
        // conversation is only logged.
        if (mConversationsAdapter != null) {
            Conversation conversation = mConversationsAdapter.getItem(position);
            if (conversation == null) {
                CLogger.d("CHAT", "Conversación nula pos" + position);
            } else {
                mChatManager.goChatWith(getActivity(), conversation.getConversationID(), ChatEventFrom.CHAT_LIST);
            }
        }
    }

    /**
     * Refreshes the existing adapter with the current conversations instead of replacing it, and
     * does nothing before populate() has run. ChatListFragment_ overrides this to run it on the
     * main thread.
     */
    protected void update() {
        if (mConversationsAdapter != null) {
            HashMap<Long, Conversation> chats = mConversationsManager.getAllConversations();

            if (chats.size() > 0) {
                mStickySearch.setVisibility(View.VISIBLE);
            } else {
                mStickySearch.setVisibility(View.GONE);
            }

            mConversationsAdapter.updateConversationList(chats);
        }
    }

    /**
     * The block is sent in doInBackground, and the contact is marked blocked locally only in
     * onPostExecute; errors go to onException, which logs after the base handling.
     */
    protected void addBlock(final long blockId){

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() throws Exception {

                mCommonDatasource.addBlock(blockId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
                CLogger.d("CHAT", "ChatListFragment addBlock onException: " + e.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(blockId);
                mContactsManager.block(contact);
                // The favourite flag is read after blocking, so analytics records the contact's
                // state at that point.
                mChatAnalyticsManager.onSingleChatOptionList(ChatListFragment.this.getActivity(),"block",contact.isFavourite());
            }

        }.execute(getActivity());
    }



    /**
     * Same pattern as addBlock, reached directly from onFollowUser without a dialog.
     */
    protected void addFavorite(final long favId){

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() throws Exception {

                mCommonDatasource.addFavorite(favId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
                CLogger.d("CHAT", "addFavorite onException: " + e.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(favId);
                mContactsManager.friend(contact);
                // isFavourite is read after friend(), so the logged flag reflects the new state.
                mChatAnalyticsManager.onSingleChatOptionList(ChatListFragment.this.getActivity(),"follow",contact.isFavourite());
            }

        }.execute(getActivity());
    }



    /**
     * Same pattern as addBlock; onBlockUser calls it directly for an already blocked contact.
     */
    protected void removeBlock(final long blockId){

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() throws Exception {

                mCommonDatasource.removeBlock(blockId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
                CLogger.d("CHAT", "ChatListFragment onException: " + e.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(blockId);
                mContactsManager.unBlock(contact);
                mChatAnalyticsManager.onSingleChatOptionList(ChatListFragment.this.getActivity(),"unblock",contact.isFavourite());
            }

        }.execute(getActivity());
    }




    /**
     * Same pattern as addBlock; reached only from onAccept action 3.
     */
    protected void removeFavorite(final long favId){

        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() throws Exception {

                mCommonDatasource.removeFavorite(favId);
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
                CLogger.d("CHAT", "removeFavorite onException: " + e.getMessage());
            }

            @Override
            protected void onPostExecute(Activity context, Void result) {
                super.onPostExecute(context, result);
                BaseContact contact = mContactsManager.getContact(favId);
                mContactsManager.unFriend(contact);
                mChatAnalyticsManager.onSingleChatOptionList(ChatListFragment.this.getActivity(),"unfollow",contact.isFavourite());
            }

        }.execute(getActivity());
    }




    /**
     * Action codes are 1 block, 2 delete chat and 3 unfollow, and any other value shows nothing;
     * the bundle carries the code and the contact's favourite flag back to onAccept.
     */
    public void showConfirmationDialog(int action, BaseContact contact){

        AcceptCancelDialogFragment dialog  =null;
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putBoolean("is_friend", contact.isFavourite());
        if(action==1){
            String text = getString(R.string.are_you_sure_block, contact.getDisplayName());
            dialog = AcceptCancelDialogFragment.newFragment(text,
                    getString(R.string.yes), getString(R.string.no), bundle);
        } else if(action==3){
            String text = getString(R.string.are_you_sure_unfriend, contact.getDisplayName());
            dialog = AcceptCancelDialogFragment.newFragment(text,
                    getString(R.string.yes), getString(R.string.no), bundle);
        } else if (action==2){
            // Deletion uses the checkbox variant with OK and Cancel plus a files option, while
            // block and unfollow use a yes/no dialog naming the contact.
            String text = getResources().getString(R.string.are_you_sure_delete_chat);
            dialog = AcceptCancelCheckboxDialogFragment.
                    newFragment(text, getResources().getString(R.string.ok), getResources().getString(R.string.cancel), getResources().getString(R.string.delete_file_too_plural), bundle);
            dialog.setDismissOnButtonClick(true);
        }
        if(dialog != null){
            // This fragment, which implements IDialogOnAcceptCancelListener, becomes the dialog's
            // target; all three kinds share one tag.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "conversation_dialog_tag");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes every notification from mChatEngine carries a BroadcastMessage, since anything
        // else fails this cast. All five events handled below refresh the list the same way, and
        // other events keep the default listener's behaviour.
        BroadcastMessage u = (BroadcastMessage) data;
        u.execute(new DefaultBroacastListener() {
            @Override
            public void onContactUpdated(BaseContact contact) {
                update();
            }
            @Override
            public void onConversationDeleted(Conversation conversation) {
                update();
            }
            @Override
            public void onConversationUpdated(Conversation conversation) {
                update();
            }
            @Override
            public void onConversationsUpdated(ArrayList<Conversation> conversations) {
                update();
            }
            @Override
            public void onMessageArrived(ChatMessage chatMessage) {
                update();
            }
        });
    }

    /**
     * Callbacks interface that othe activities using this fragment must implement
     */
    public interface Callbacks {

    }

}
