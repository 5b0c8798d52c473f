package com.drabenex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * Play, pause and seek controls of the chat's video player.
 */
public class ChatMediaController extends MediaController {

    public ChatMediaController(Context context) {
        super(context);
    }

    public ChatMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
