/*
 * Callbacks from chat list items to the host for media uploads, downloads, cancelling transfers,
 * selection mode and item clicks.
 */
package com.drabenex.chat.ui;

import com.drabenex.chat.data.ChatMessage;

public interface IFragmentToListItemCallbacks {

    public void startMediaUpload(ChatMessage message);

    public void startMediaDownload(ChatMessage message);

    public void cancelMediaTransference(ChatMessage chatMessage);

    public boolean isSelectedModeEnabled();

    public void onItemClick(ChatMessage message);
}
