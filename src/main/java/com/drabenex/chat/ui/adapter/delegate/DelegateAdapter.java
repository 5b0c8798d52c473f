/*
 * Single-call contract for one row type: return the view for an item, either newly built or reused
 * from convertView.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ui.Listable;

public interface DelegateAdapter {

    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Listable item);
}
