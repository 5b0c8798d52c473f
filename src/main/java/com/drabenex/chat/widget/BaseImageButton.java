/*
 * Adds no behaviour to ImageButton; each of its three constructors only forwards to the matching
 * super constructor, so it inflates from layout XML like the platform button.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Button of a chat media item (play, pause, upload, download).
 */
public class BaseImageButton extends ImageButton {

    public BaseImageButton(Context context) {
        super(context);
    }

    public BaseImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
