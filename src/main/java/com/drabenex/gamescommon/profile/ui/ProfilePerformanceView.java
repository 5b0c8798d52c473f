/*
 * Row showing a player's won, lost and resigned figures; each figure stays invisible until its
 * setter supplies a value.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabenex.tools.widget.CustomFontTextView;

public class ProfilePerformanceView extends RelativeLayout {

    protected CustomFontTextView lostText;
    protected CustomFontTextView wonText;
    protected CustomFontTextView resignedText;

    public ProfilePerformanceView(Context context) {
        super(context);
    }

    public ProfilePerformanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfilePerformanceView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Called by the view-binding subclass after the three text views are bound; calling it earlier
     * would hit null fields.
     */
    protected void init(){
        wonText.setVisibility(INVISIBLE);
        lostText.setVisibility(INVISIBLE);
        resignedText.setVisibility(INVISIBLE);
    }

    public void setLooses(long looses) {
        lostText.setText(String.valueOf(looses));
        lostText.setVisibility(VISIBLE);
    }

    /**
     * Shown as a percentage, so 12 becomes "12%"; won and lost counts are shown as plain numbers.
     */
    public void setResigned(int resigned) {
        resignedText.setText(String.valueOf(resigned)+"%");
        resignedText.setVisibility(VISIBLE);
    }

    public void setWon(long won) {
        wonText.setText(String.valueOf(won));
        wonText.setVisibility(VISIBLE);
    }
}
