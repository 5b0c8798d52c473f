/*
 * A vertical LinearLayout built from XML attributes, holding the navigation rows stacked top to
 * bottom.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabenex.tools.logging.AnalyticsLogger;

/**
 * El panel de navegacion: las filas ({@link NavigationPanelItemView}) una debajo de otra.
 */
public class NavigationPanel extends LinearLayout {

    protected AnalyticsLogger mAnalyticsLogger;

    public NavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super, so it overrides any orientation set in the XML attributes.
        setOrientation(VERTICAL);
    }

    public NavigationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }
}
