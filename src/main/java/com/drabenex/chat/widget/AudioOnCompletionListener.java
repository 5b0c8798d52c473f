package com.drabenex.chat.widget;

import android.media.MediaPlayer;

/**
 * Told when the audio being played ends; stops the progress animation of the item that plays it.
 */
public interface AudioOnCompletionListener extends MediaPlayer.OnCompletionListener {

    public void stopAnimation();
}
