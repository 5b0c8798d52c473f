/*
 * Base for text spans that react to touches. updateDrawState leaves the text's appearance
 * unchanged, and subclasses decide in onTouch whether they handle a touch at the given
 * coordinates.
 */
package com.drabenex.chat.ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;

public abstract class TouchableSpan extends CharacterStyle implements UpdateAppearance {
    
    //El texto se dibuja sin cambios
    @Override
    public void updateDrawState(TextPaint tp) { }
    public abstract boolean onTouch(int x, int y, MotionEvent event);
}
