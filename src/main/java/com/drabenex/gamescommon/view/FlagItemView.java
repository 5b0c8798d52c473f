/*
 * A row that shows a language's name and flag with a tick mark. A selected row has full opacity
 * and a visible tick; an unselected row has 60% opacity and a hidden tick.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

public class FlagItemView extends LinearLayout {


    /**
     * These views are not looked up here and stay null until a subclass assigns them, so every
     * method below needs them set first.
     */
    protected ImageView mFlagTick;
    protected TextView mFlagName;
    protected ImageView mFlagImage;


    public FlagItemView(Context context) {
        super(context);
    }

    public FlagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void hideTick () {
        setAlpha(0.6f);
        mFlagTick.setVisibility(View.INVISIBLE);
    }

    /**
     * The flag depends on the stored nationality through FlagUtils, and every newly set language
     * starts unselected.
     */
    public void setLanguage(Language language) {
        LanguageResourceMapper map = LanguageResourceMapper.getByCode(language);
        mFlagName.setText(map.getNameResource());
        mFlagImage.setImageResource(FlagUtils.getLanguageFlag(getContext(), map));
        hideTick();
    }


    public void setTextColor(int textColor) {
        mFlagName.setTextColor(textColor);
    }

    public void showTick() {
        setAlpha(1f);
        mFlagTick.setVisibility(View.VISIBLE);
    }
}
