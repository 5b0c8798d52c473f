package com.drabenex.tools.widgetv2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that behaves as a button: clickable and focusable as a whole.
 */
public class CustomLinearButton extends LinearLayout {

    public CustomLinearButton(Context context) {
        super(context);
        init();
    }

    public CustomLinearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
    }
}
