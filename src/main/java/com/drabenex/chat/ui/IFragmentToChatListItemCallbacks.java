/*
 * Callback that reports an avatar click along with that user's id.
 */
package com.drabenex.chat.ui;

public interface IFragmentToChatListItemCallbacks {
    public void avatarClicked(final long userId);
}
