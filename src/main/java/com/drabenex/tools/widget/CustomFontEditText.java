package com.drabenex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText whose font the layouts name; no font file ships with the app, so the platform typeface shows.
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
