package com.drabenex.chat.ui;

import android.view.View;

/**
 * A click (or long click) on the item at a position of the chat's message list.
 */
public interface FragmentToListCallbacks {

    public void myOnItemClick(View caller, int position);
}
