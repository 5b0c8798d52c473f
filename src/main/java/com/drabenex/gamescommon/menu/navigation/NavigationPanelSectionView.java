/*
 * Header view for a navigation panel section that inflates its layout once at construction and
 * shows its title in upper case.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.R;

import java.util.Locale;

public class NavigationPanelSectionView extends LinearLayout {


    public NavigationPanelSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.navigation_panel_section_layout, this);
    }

    public void setText(String text) {
        TextView title = (TextView) findViewById(R.id.title);
        // Does nothing when no title view exists; Locale.ENGLISH makes the upper-casing
        // independent of the device locale.
        if (title != null) {
            title.setText(text.toUpperCase(Locale.ENGLISH));
        }
    }
}
