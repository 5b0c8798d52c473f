package com.drabenex.tools.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.drabenex.utils.Utils;

public class UsernameCustomFontTextView extends CustomFontTextView {

    private String username;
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
        if ((getWidth() > 0) && (username != null)){
            final Paint textViewPaint = getPaint();
            float actualTextWith = textViewPaint.measureText(username);
            if (actualTextWith > getWidth()) {
                String shortName = Utils.shortenSurname(username);
                setText(shortName);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!measured){
            if ((w > 0) && (username != null)){
                final Paint textViewPaint = getPaint();
                float actualTextWith = textViewPaint.measureText(username);
                if (actualTextWith > w) {
                    String shortName = Utils.shortenSurname(username);
                    setText(shortName);
                    measured = true;
                }
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setUsername(String username) {
        if ((username != null) && !username.equals("")) {
            this.username = username;
            setText(this.username);
        } else {
            setText("");
        }
        updateView();
    }

    public void setUsernameWithArroba(String username) {
        if ((username != null) && !username.equals("")) {
            this.username = username;
            setText("@" + this.username);
        } else {
            setText("");
        }
        updateView();
    }
}
