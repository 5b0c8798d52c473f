/*
 * Shows a username, optionally with an "@" prefix. When the full text, measured with the view's
 * paint, is wider than the view, it swaps in the text from Utils.shortenSurname. The check runs
 * when a name is set, if the view already has a width. It also runs on size changes, until the
 * first time it shortens the text.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.drabenex.utils.Utils;

public class UsernameCustomFontTextView extends CustomFontTextView {

    private String username;
    private String prefix = "";
    /**
     * Set only after onSizeChanged has shortened the name; from then on size changes no longer
     * re-check, though setting a name still does.
     */
    private boolean measured;

    public UsernameCustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UsernameCustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsernameCustomFontTextView(Context context) {
        super(context);
    }

    private void updateView() {
        // Before the first layout the width is 0, so nothing is measured here and onSizeChanged
        // makes the check once the size is known.
        if ((getWidth() > 0) && (username != null)){
            final Paint textViewPaint = getPaint();
            float actualTextWith = textViewPaint.measureText(prefix + username);
            if (actualTextWith > getWidth()) {
                String shortName = Utils.shortenSurname(username);
                setText(prefix + shortName);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!measured){
            if ((w > 0) && (username != null)){
                final Paint textViewPaint = getPaint();
                float actualTextWith = textViewPaint.measureText(prefix + username);
                if (actualTextWith > w) {
                    String shortName = Utils.shortenSurname(username);
                    setText(prefix + shortName);
                    measured = true;
                }
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setUsername(String username) {
        // A null or empty name clears both the name and the text, so updateView then has nothing
        // to measure.
        if ((username != null) && !username.equals("")) {
            this.username = username;
            prefix = "";
            setText(this.username);
        } else {
            this.username = null;
            setText("");
        }
        updateView();
    }

    public void setUsernameWithArroba(String username) {
        if ((username != null) && !username.equals("")) {
            this.username = username;
            prefix = "@";
            setText("@" + this.username);
        } else {
            this.username = null;
            setText("");
        }
        updateView();
    }
}
