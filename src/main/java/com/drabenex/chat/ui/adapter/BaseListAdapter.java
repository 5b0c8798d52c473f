/*
 * Base adapter that holds a context and a map from view type to delegate. initDelegates creates
 * the empty map, which subclasses fill after calling it. The constructor does not call
 * initDelegates, so the map stays null until a subclass does. Its own item methods report no
 * items, a null item and the position as the id.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.widget.BaseAdapter;

import com.drabenex.chat.ui.adapter.delegate.DelegateAdapter;

/**
 * Base of the list adapters of the chat: each view type is drawn by its delegate.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LongSparseArray<DelegateAdapter> mDelegateAdapterSparseArray;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    protected void initDelegates(Context context) {
        mDelegateAdapterSparseArray = new LongSparseArray<DelegateAdapter>();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
