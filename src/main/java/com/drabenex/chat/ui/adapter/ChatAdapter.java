/*
 * Keeps a conversation's messages in a date-sorted list and derives from it the rows that a
 * RecyclerView shows. Each change to the messages ends in buildRows, followed by a full or
 * single-row refresh. buildRows puts a date separator before each day's first real message and
 * marks each message's place within its run of same-sender messages. Each row type maps to a
 * delegate that creates and fills its view. Messages are matched by instance or by equal id; this
 * is how duplicates, the new-messages marker and selected messages are found.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageDateSeparator;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageNewMessagesMarker;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.ui.ChatFragment;
import com.drabenex.chat.ui.FragmentToListCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.delegate.AudioInMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.AudioOutMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.DateSectionDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.DelegateAdapterRecycler;
import com.drabenex.chat.ui.adapter.delegate.HasMoreMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.ImageInDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.ImageOutDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.NewMessagesMarkerDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.TextInMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.TextOutMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.VideoInMessageDelegateAdapter;
import com.drabenex.chat.ui.adapter.delegate.VideoOutMessageDelegateAdapter;
import com.drabenex.chat.widget.SortedMessagesList;
import com.drabenex.tools.imageloader.MemoryCacheV2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The messages of the conversation on screen, oldest first: a view per message type (text, image, video and audio,
 * in and out), a date separator before the first message of each day, the "load more" item, the "new messages"
 * marker, and the messages selected in multi-selection mode.
 */
public class ChatAdapter extends BaseRecyclerAdapter {

    /**
     * Returned by insertNewMessagesMark when no marker is inserted.
     */
    public static final int NO_NEW_MESSAGES_MARK_ADDED = -1;

    /**
     * Keys into mDelegateAdapterSparseArray. getItemViewType picks one key per row, and
     * onCreateViewHolder and onBindViewHolder look up its delegate.
     */
    private static final int VIEW_TYPE_TEXT_IN = 0;
    private static final int VIEW_TYPE_TEXT_OUT = 1;
    private static final int VIEW_TYPE_IMAGE_IN = 2;
    private static final int VIEW_TYPE_IMAGE_OUT = 3;
    private static final int VIEW_TYPE_VIDEO_IN = 4;
    private static final int VIEW_TYPE_VIDEO_OUT = 5;
    private static final int VIEW_TYPE_AUDIO_IN = 6;
    private static final int VIEW_TYPE_AUDIO_OUT = 7;
    private static final int VIEW_TYPE_DATE = 8;
    private static final int VIEW_TYPE_HAS_MORE = 9;
    private static final int VIEW_TYPE_NEW_MESSAGES_MARK = 10;

    private ChatFragment mFragment;
    private MemoryCacheV2 mMemoryCache;
    private ChatEngine mChatEngine;

    /**
     * Messages, "load more" items and the new messages marker, sorted by date.
     */
    private SortedMessagesList<ChatMessage> mMessages = new SortedMessagesList<ChatMessage>();
    /**
     * What the list shows: mMessages with the date separators.
     */
    private ArrayList<ChatMessage> mRows = new ArrayList<ChatMessage>();
    /**
     * The marker currently in mMessages, or null. removeMarker finds it by instance or by id.
     */
    private ChatMessageNewMessagesMarker mNewMessagesMarker;

    /**
     * Selected messages in the order they were selected; getSelectedItems returns them in list
     * order instead.
     */
    private ArrayList<ChatMessage> mSelectedItems = new ArrayList<ChatMessage>();
    /**
     * Ids still to be selected once their messages reach mMessages. Null when nothing is pending.
     */
    private ArrayList<Long> mPendingSelectedIds;

    /**
     * Maps each created item view to its holder. The long-click listener receives only the view
     * and uses this map to get the position; weak keys let discarded views drop out.
     */
    private WeakHashMap<View, ViewHolder> mHolders = new WeakHashMap<View, ViewHolder>();

    public ChatAdapter(Context context, ChatFragment fragment, MemoryCacheV2 memoryCache) {
        super(context);
        mFragment = fragment;
        mMemoryCache = memoryCache;
        mChatEngine = ChatEngine_.getInstance_(context);
        // Called only after mFragment and mMemoryCache are set, because the delegates are built
        // with them.
        initDelegates(context);
    }

    @Override
    protected void initDelegates(Context context) {
        super.initDelegates(context);
        mDelegateAdapterSparseArray.put(VIEW_TYPE_TEXT_IN, new TextInMessageDelegateAdapter(mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_TEXT_OUT, new TextOutMessageDelegateAdapter(mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_IMAGE_IN, new ImageInDelegateAdapter(mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_IMAGE_OUT, new ImageOutDelegateAdapter(mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_VIDEO_IN,
                new VideoInMessageDelegateAdapter(mFragment, mMemoryCache, mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_VIDEO_OUT,
                new VideoOutMessageDelegateAdapter(mFragment, mMemoryCache, mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_AUDIO_IN, new AudioInMessageDelegateAdapter(mFragment, mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_AUDIO_OUT, new AudioOutMessageDelegateAdapter(mFragment, mFragment));
        mDelegateAdapterSparseArray.put(VIEW_TYPE_DATE, new DateSectionDelegateAdapter());
        mDelegateAdapterSparseArray.put(VIEW_TYPE_HAS_MORE, new HasMoreMessageDelegateAdapter());
        mDelegateAdapterSparseArray.put(VIEW_TYPE_NEW_MESSAGES_MARK, new NewMessagesMarkerDelegateAdapter());
    }

    //region RecyclerView.Adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every viewType that getItemViewType returns has a delegate registered in initDelegates.
        View view = mDelegateAdapterSparseArray.get(viewType).createView(viewGroup);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(this, view);
        mHolders.put(view, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ChatMessage message = getItem(position);
        DelegateAdapterRecycler delegate = mDelegateAdapterSparseArray.get(getItemViewType(position));
        delegate.populateView(viewHolder.itemView, message);
        // Views that implement Checkable show whether their message is selected. toggleSelection
        // and the other selection methods rely on this rebind to update the check state.
        if (viewHolder.itemView instanceof Checkable) {
            ((Checkable) viewHolder.itemView).setChecked(isSelected(message));
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // Out-of-range positions give null, which isLoadMore, isItemWithoutLocalResource,
        // removeData and toggleSelection all handle.
        if (position < 0 || position >= mRows.size())
            return null;
        return mRows.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem, this has no range check, so position must be a valid row.
        ChatMessage message = mRows.get(position);
        boolean mine = message.isMine();
        // DATE, HAS_MORE and NEW_MESSAGES_MARK ignore isMine. IMAGE, VIDEO and AUDIO use it to
        // pick the in or out view, and any other type is drawn as text.
        switch (message.getType()) {
            case DATE:
                return VIEW_TYPE_DATE;
            case HAS_MORE:
                return VIEW_TYPE_HAS_MORE;
            case NEW_MESSAGES_MARK:
                return VIEW_TYPE_NEW_MESSAGES_MARK;
            case IMAGE:
                return mine ? VIEW_TYPE_IMAGE_OUT : VIEW_TYPE_IMAGE_IN;
            case VIDEO:
                return mine ? VIEW_TYPE_VIDEO_OUT : VIEW_TYPE_VIDEO_IN;
            case AUDIO:
                return mine ? VIEW_TYPE_AUDIO_OUT : VIEW_TYPE_AUDIO_IN;
            default:
                return mine ? VIEW_TYPE_TEXT_OUT : VIEW_TYPE_TEXT_IN;
        }
    }

    @Override
    public void removeData(int position) {
        // An out-of-range position gives null, which removeItem ignores.
        removeItem(getItem(position));
    }
    //endregion

    //region clicks
    public void setOnItemClickListener(final FragmentToListCallbacks callbacks) {
        // Both plain clicks and media clicks set the fragment as the message's click listener
        // before passing the position on.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Listable item, int position, View view) {
                ((ChatMessage) item).setItemClickListener(mFragment);
                callbacks.myOnItemClick(view, position);
            }

            @Override
            public void onMediaClick(Listable listable, int position, View view) {
                ((ChatMessage) listable).setItemClickListener(mFragment);
                callbacks.myOnItemClick(view, position);
            }
        });
    }

    public void setOnLongClickListener(final FragmentToListCallbacks callbacks) {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewHolder holder = mHolders.get(v);
                // A view with no recorded holder gives -1, and the callback is skipped.
                int position = holder != null ? holder.getLayoutPosition() : -1;
                // Only selectable messages reach the callback. The listener returns true in every
                // case, so the long click is consumed even when it is ignored.
                if (position >= 0 && getItem(position).isSelectable()) {
                    callbacks.myOnItemClick(v, position);
                }
                return true;
            }
        });
    }

    public boolean isLoadMore(int position) {
        ChatMessage message = getItem(position);
        return message != null && message.getType() == ChatMessageType.HAS_MORE;
    }

    /**
     * Asks for the messages before the "load more" item; they come back through the chat engine's broadcasts.
     *
     * @return The messages already at hand: none.
     */
    public ArrayList<ChatMessage> loadMore() {
        // Only a touchable "load more" item is passed to the engine. The returned list is always
        // new and empty.
        ChatMessage hasMore = getHasMore();
        if (hasMore != null && hasMore.canBeTouched()) {
            mChatEngine.userCLickedLoadMore((ChatMessageHasMore) hasMore);
        }
        return new ArrayList<ChatMessage>();
    }

    public boolean isItemWithoutLocalResource(int position) {
        ChatMessage message = getItem(position);
        // True for a media message whose local resource is null; false for any other message and
        // for out-of-range positions.
        return message != null && message.isMediaType() && message.getLocalResource() == null;
    }
    //endregion

    //region messages
    public void clear() {
        // Drops the messages and the marker but keeps mSelectedItems and the pending ids.
        mMessages.clear();
        mNewMessagesMarker = null;
        decoration();
    }

    public void addItem(ChatMessage message) {
        // A message already present (same instance or same id) goes through replace, so it is
        // re-sorted rather than added twice.
        if (indexOf(mMessages, message) >= 0) {
            replace(message);
            return;
        }
        mMessages.add(message);
        decoration();
    }

    public void addItems(ArrayList<ChatMessage> messages) {
        // Messages already present are swapped in at their index through set. The rest are added
        // together through addAll, and the rows are rebuilt once.
        ArrayList<ChatMessage> newMessages = new ArrayList<ChatMessage>();
        for (ChatMessage message : messages) {
            int index = indexOf(mMessages, message);
            if (index >= 0) {
                mMessages.set(index, message);
            } else {
                newMessages.add(message);
            }
        }
        mMessages.addAll(newMessages);
        decoration();
    }

    /**
     * Adds a message the user has just sent, at the end of the list.
     */
    public void addLatestItem(ChatMessage message) {
        // Goes through addItem, so the message takes its place by the list's sort order, as any
        // other message does.
        addItem(message);
    }

    public void replace(ChatMessage message) {
        int index = indexOf(mMessages, message);
        // Unknown messages are ignored; use addItem to add one.
        if (index < 0)
            return;

        // Removing and re-adding lets the message move if its date changed. The selected copy is
        // swapped for the new instance as well.
        mMessages.remove(index);
        int newIndex = mMessages.addOnSortedPosition(message);
        replaceSelected(message);
        // For example, index 4 and newIndex 4: the rows are rebuilt and only that row is
        // refreshed. Index 4 and newIndex 2: the whole list is refreshed, since rows between the
        // two positions have shifted.
        if (newIndex == index) {
            buildRows();
            notifyItemChanged(indexOf(mRows, message));
        } else {
            decoration();
        }
    }

    public void removeItem(ChatMessage message) {
        if (message == null)
            return;
        int index = indexOf(mMessages, message);
        if (index >= 0)
            mMessages.remove(index);
        // When the removed item is the marker, its reference is cleared too, so
        // updateNewMessagesMark no longer finds it.
        if (sameMessage(message, mNewMessagesMarker))
            mNewMessagesMarker = null;
        // Also removed from the selection, so the selection counts and ids leave it out.
        int selected = indexOf(mSelectedItems, message);
        if (selected >= 0)
            mSelectedItems.remove(selected);
        decoration();
    }

    public void removeItems(ArrayList<ChatMessage> messages) {
        // Each message is removed from the list and from the selection, and the rows are rebuilt
        // once at the end.
        for (ChatMessage message : messages) {
            int index = indexOf(mMessages, message);
            if (index >= 0)
                mMessages.remove(index);
            int selected = indexOf(mSelectedItems, message);
            if (selected >= 0)
                mSelectedItems.remove(selected);
        }
        decoration();
    }

    /**
     * Puts the date separators (one before the first message of each day) and groups the consecutive messages of
     * one sender, then shows the list again.
     */
    public void decoration() {
        buildRows();
        // The whole list is refreshed because separators can shift every later position.
        notifyDataSetChanged();
    }

    /**
     * Takes away the date separator before the message when the message is not the first of its day.
     */
    public void removePreviousDateSeparator(ChatMessage message) {
        // Acts only when the row just before the message is a date separator and the previous real
        // message falls on the same day. The rows are then rebuilt, and buildRows leaves no
        // separator between same-day messages.
        int row = indexOf(mRows, message);
        if (row > 0 && mRows.get(row - 1).getType() == ChatMessageType.DATE) {
            ChatMessage previous = previousMessage(message);
            if (previous != null && sameDay(previous.getDate(), message.getDate())) {
                decoration();
            }
        }
    }

    /**
     * Walks mMessages up to the given instance (compared by identity, not by id) and keeps the
     * last real message seen. Returns null when none comes before it. If the instance is not in
     * the list, this returns the last real message of the whole list.
     */
    private ChatMessage previousMessage(ChatMessage message) {
        ChatMessage previous = null;
        for (ChatMessage m : mMessages) {
            if (m == message)
                break;
            if (isMessage(m))
                previous = m;
        }
        return previous;
    }

    private void buildRows() {
        // A fresh list on each call, so no stale separators carry over.
        mRows = new ArrayList<ChatMessage>();
        ChatMessage lastMessage = null;
        for (ChatMessage m : mMessages) {
            if (isMessage(m)) {
                // For example, A (Monday), B (Monday) and C (Tuesday) give rows [separator Monday,
                // A, B, separator Tuesday, C]. "Load more" items and the marker never start a day;
                // they are copied as they are.
                if (lastMessage == null || !sameDay(lastMessage.getDate(), m.getDate())) {
                    ChatMessageDateSeparator separator = new ChatMessageDateSeparator();
                    separator.setDate(m.getDate());
                    // For example, rows ending [B, marker] followed by C on a new day become [B,
                    // separator, marker, C], so the marker stays next to its first message.
                    int at = mRows.size();
                    // the separator goes before the new messages marker that heads the day
                    if (at > 0 && mRows.get(at - 1).getType() == ChatMessageType.NEW_MESSAGES_MARK)
                        at--;
                    mRows.add(at, separator);
                }
                lastMessage = m;
            }
            mRows.add(m);
        }

        // Second pass over the finished rows. Separators, the marker and "load more" items are not
        // messages, so they break runs. For example, rows [separator, A1, A2, A3, B1], where A and
        // B are different senders, give A1 FIRST_IN_GROUP, A2 MIDDLE_IN_GROUP, A3 LAST_IN_GROUP
        // and B1 SINGLE.
        for (int i = 0; i < mRows.size(); i++) {
            ChatMessage m = mRows.get(i);
            if (!isMessage(m))
                continue;
            boolean samePrevious = i > 0 && sameSender(mRows.get(i - 1), m);
            boolean sameNext = i < mRows.size() - 1 && sameSender(mRows.get(i + 1), m);
            if (samePrevious && sameNext)
                m.setItemArrangement(ChatMessage.ItemArrangement.MIDDLE_IN_GROUP);
            else if (samePrevious)
                m.setItemArrangement(ChatMessage.ItemArrangement.LAST_IN_GROUP);
            else if (sameNext)
                m.setItemArrangement(ChatMessage.ItemArrangement.FIRST_IN_GROUP);
            else
                m.setItemArrangement(ChatMessage.ItemArrangement.SINGLE);
        }
    }

    private ChatMessage getHasMore() {
        // The first "load more" item in sort order, or null.
        for (ChatMessage m : mMessages) {
            if (m.getType() == ChatMessageType.HAS_MORE)
                return m;
        }
        return null;
    }
    //endregion

    //region new messages marker
    /**
     * Puts the "new messages" marker before the last {@code unreadMessages} messages of the interlocutor.
     *
     * @return Position of the marker, or {@link #NO_NEW_MESSAGES_MARK_ADDED}.
     */
    public int insertNewMessagesMark(int unreadMessages) {
        // Any existing marker is removed first, so at most one marker exists. The rows are rebuilt
        // only when a new marker is added.
        removeMarker();
        if (unreadMessages <= 0)
            return NO_NEW_MESSAGES_MARK_ADDED;

        int firstUnread = -1;
        int count = 0;
        // Walks back from the newest message and stops after unreadMessages interlocutor messages
        // or at the start of the list; own messages and non-message items are skipped and not
        // counted. For example, [A other, B mine, C other, D other] with 2 unread counts D, then
        // C; firstUnread is 2, and the marker goes before C with a total of 2. With fewer
        // interlocutor messages than unreadMessages, count holds how many were found.
        for (int i = mMessages.size() - 1; i >= 0 && count < unreadMessages; i--) {
            ChatMessage m = mMessages.get(i);
            if (isMessage(m) && !m.isMine()) {
                firstUnread = i;
                count++;
            }
        }
        if (firstUnread < 0)
            return NO_NEW_MESSAGES_MARK_ADDED;

        mNewMessagesMarker = new ChatMessageNewMessagesMarker();
        mNewMessagesMarker.setTotalNewMessages(count);
        mNewMessagesMarker.setConversationId(mMessages.get(firstUnread).getConversationId());
        // One millisecond before the first unread message, so date sorting keeps the marker just
        // ahead of it.
        mNewMessagesMarker.setDate(new Date(mMessages.get(firstUnread).getDate().getTime() - 1));
        mMessages.add(firstUnread, mNewMessagesMarker);
        decoration();
        // This is a row index, which counts date separators, so it can differ from firstUnread.
        return indexOf(mRows, mNewMessagesMarker);
    }

    /**
     * Counts again the interlocutor's messages after the "new messages" marker.
     */
    public void updateNewMessagesMark() {
        // Does nothing when no marker is in the list.
        int index = indexOf(mMessages, mNewMessagesMarker);
        if (index < 0)
            return;
        int count = 0;
        // Own messages after the marker are not counted.
        for (int i = index + 1; i < mMessages.size(); i++) {
            ChatMessage m = mMessages.get(i);
            if (isMessage(m) && !m.isMine())
                count++;
        }
        mNewMessagesMarker.setTotalNewMessages(count);
        // Only the marker's row is refreshed; the rows are not rebuilt.
        notifyItemChanged(indexOf(mRows, mNewMessagesMarker));
    }

    public void removeNewMessagesMarker() {
        if (removeMarker())
            decoration();
    }

    private boolean removeMarker() {
        // The reference is cleared even when the marker is not found. The result tells whether the
        // list changed.
        int index = indexOf(mMessages, mNewMessagesMarker);
        mNewMessagesMarker = null;
        if (index < 0)
            return false;
        mMessages.remove(index);
        return true;
    }
    //endregion

    //region selection
    public void toggleSelection(int position) {
        ChatMessage message = getItem(position);
        // Out-of-range positions and non-selectable rows are ignored.
        if (message == null || !message.isSelectable())
            return;
        int index = indexOf(mSelectedItems, message);
        if (index >= 0)
            mSelectedItems.remove(index);
        else
            mSelectedItems.add(message);
        // Only this row is rebound, which updates its Checkable state.
        notifyItemChanged(position);
    }

    public void clearSelections() {
        mSelectedItems.clear();
        // Pending ids are dropped as well, so a later setPositionSelectedItemsIfApplies does
        // nothing.
        mPendingSelectedIds = null;
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    /**
     * @return The selected messages, oldest first.
     */
    public ArrayList<ChatMessage> getSelectedItems() {
        ArrayList<ChatMessage> selected = new ArrayList<ChatMessage>();
        // Selected messages in list order come first, then any selected messages no longer in
        // mMessages, in selection order. The indexOf check keeps each message once.
        for (ChatMessage m : mMessages) {
            if (isSelected(m))
                selected.add(m);
        }
        for (ChatMessage m : mSelectedItems) {
            if (indexOf(selected, m) < 0)
                selected.add(m);
        }
        return selected;
    }

    public long[] getSelectedItemIds() {
        ArrayList<ChatMessage> selected = getSelectedItems();
        ArrayList<Long> ids = new ArrayList<Long>();
        for (ChatMessage m : selected) {
            // Messages without an id are left out, so the array can be shorter than
            // getSelectedItemCount.
            if (m.getId() != null)
                ids.add(m.getId());
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = ids.get(i);
        return result;
    }

    public boolean hasMediaSelected() {
        // Checks only the selected messages.
        for (ChatMessage m : mSelectedItems) {
            if (m.isMediaType())
                return true;
        }
        return false;
    }

    public boolean hasMediaWithoutLocalResource() {
        for (ChatMessage m : mSelectedItems) {
            if (m.isMediaType() && m.getLocalResource() == null)
                return true;
        }
        return false;
    }

    /**
     * Keeps the ids of the messages to select again once they are on the list (after the screen is made again).
     */
    public void prepareToRestoreSelectionModeWith(ArrayList<Long> ids) {
        // Copied, so later changes to the caller's list do not affect it.
        mPendingSelectedIds = new ArrayList<Long>(ids);
    }

    /**
     * Selects the messages waiting to be selected that are on the list.
     *
     * @return The "load more" item to ask for when some of them are still to come, or null.
     */
    public ChatMessage setPositionSelectedItemsIfApplies() {
        if (mPendingSelectedIds == null)
            return null;

        // Each pending id is dropped once a selectable message with that id is found, whether it
        // was already selected or not. Ids not found stay pending for the next call.
        Iterator<Long> iterator = mPendingSelectedIds.iterator();
        while (iterator.hasNext()) {
            Long id = iterator.next();
            for (ChatMessage m : mMessages) {
                if (id.equals(m.getId()) && m.isSelectable()) {
                    if (!isSelected(m))
                        mSelectedItems.add(m);
                    iterator.remove();
                    break;
                }
            }
        }
        // The whole list is refreshed, since any row may have become checked.
        notifyDataSetChanged();

        // For example, with pending ids [5, 9] and only 5 loaded, 5 is selected and 9 stays
        // pending. A touchable "load more" item is then returned, so the caller can fetch older
        // messages and call again. Null is returned when no ids remain or there is nothing more to
        // load.
        if (mPendingSelectedIds.isEmpty()) {
            mPendingSelectedIds = null;
            return null;
        }
        ChatMessage hasMore = getHasMore();
        if (hasMore != null && hasMore.canBeTouched())
            return hasMore;
        return null;
    }

    private boolean isSelected(ChatMessage message) {
        return indexOf(mSelectedItems, message) >= 0;
    }

    private void replaceSelected(ChatMessage message) {
        int index = indexOf(mSelectedItems, message);
        if (index >= 0)
            mSelectedItems.set(index, message);
    }
    //endregion

    //region helpers
    private static boolean isMessage(ChatMessage m) {
        ChatMessageType type = m.getType();
        // Separators, "load more" items and the marker are items in the list but not messages.
        return type != ChatMessageType.DATE && type != ChatMessageType.HAS_MORE
                && type != ChatMessageType.NEW_MESSAGES_MARK;
    }

    private static boolean sameMessage(ChatMessage a, ChatMessage b) {
        // Matches the same instance, or two messages with the same non-null id. Two different
        // instances without an id never match.
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        Long id = a.getId();
        return id != null && id.equals(b.getId());
    }

    private static int indexOf(List<ChatMessage> list, ChatMessage message) {
        // Returns -1 for a null message and when nothing matches.
        if (message == null)
            return -1;
        for (int i = 0; i < list.size(); i++) {
            if (sameMessage(list.get(i), message))
                return i;
        }
        return -1;
    }

    private static boolean sameSender(ChatMessage a, ChatMessage b) {
        // Non-message rows never match, so they break groups. A sent message never matches a
        // received one, and a missing sender never matches.
        if (!isMessage(a) || !isMessage(b))
            return false;
        if (a.isMine() != b.isMine())
            return false;
        if (a.getSender() == null || b.getSender() == null)
            return false;
        return a.getSender().getDrabenexId() == b.getSender().getDrabenexId();
    }

    private static boolean sameDay(Date a, Date b) {
        // Two null dates count as the same day, and one null date as different days. Otherwise the
        // year and day of year are compared using the default time zone.
        if (a == null || b == null)
            return a == b;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
    //endregion
}
