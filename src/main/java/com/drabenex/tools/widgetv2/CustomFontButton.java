package com.drabenex.tools.widgetv2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose font the layouts name; no font file ships with the app, so the platform typeface shows.
 */
public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
