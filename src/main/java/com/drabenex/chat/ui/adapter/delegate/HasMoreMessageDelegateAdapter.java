/*
 * Creates the row for the has-more marker; binding never changes it.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.HasMoreListItem;

public class HasMoreMessageDelegateAdapter implements DelegateAdapterRecycler {


    @Override
    public View createView(ViewGroup parent) {
        return new HasMoreListItem(parent.getContext());
    }

    /**
     * The item is ignored, so the row stays exactly as createView built it, whatever item it is
     * paired with.
     */
    @Override
    public void populateView(View convertView, Listable item) {

    }
}
