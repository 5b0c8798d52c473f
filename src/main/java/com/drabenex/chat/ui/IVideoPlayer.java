/*
 * Contract for starting playback of a video chat message.
 */
package com.drabenex.chat.ui;

import com.drabenex.chat.data.ChatMessage;

public interface IVideoPlayer {
    public void playVideo(ChatMessage videoWrapper);
}
