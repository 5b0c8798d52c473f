/*
 * Contract for an audio player for chat messages: play, pause and resume, per-message progress
 * queries, and completion listeners keyed by message id.
 */
package com.drabenex.chat.ui;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.widget.AudioOnCompletionListener;

public interface IAudioPlayer {
    public boolean isPlaying();

    public boolean isPlaying(String messageId);

    public void pauseAudio();

    public void resumeAudio(ChatMessage audioWrapper);

    public void onNewItemListener(
            AudioOnCompletionListener audioOnCompletionListener, String messageId);

    public void playAudio(
            ChatMessage audioWrapper, AudioOnCompletionListener audioOnCompletionListener);

    public int getCurrentPosition(String audioMessageId);

    public float getCurrentPercent(String audioMessageId);

}
