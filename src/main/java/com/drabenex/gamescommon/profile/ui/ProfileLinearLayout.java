/*
 * LinearLayout that infers soft-keyboard visibility from its own measurement and reports it to one
 * optional listener.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ProfileLinearLayout extends LinearLayout {

    private ProfileLinearLayout.IOnSoftKeyboard listener;

    public ProfileLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProfileLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every measure pass, so the listener is called again and again. It gets false
     * whenever the new height is not smaller, including the first pass, when getHeight() is still
     * 0. Example: a 1800 px layout measured at 1000 px reports true, and measured again at 1800 px
     * it reports false.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A measured height below the current one is taken as the soft keyboard being shown
        if (View.MeasureSpec.getSize(heightMeasureSpec) < getHeight())
        {
            if (listener != null)
                listener.onKeyboard(true);
        }
        else {
            if (listener != null)
                listener.onKeyboard(false);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyboardListener(ProfileLinearLayout.IOnSoftKeyboard listener)
    {
        this.listener = listener;
    }

    public abstract interface IOnSoftKeyboard
    {
      public abstract void onKeyboard(boolean shown);
    }
}
