/*
 * Base view for one navigation panel row, holding its child views plus credential and preference
 * helpers. A subclass inflates the layout, fills the child view fields and then calls configure;
 * setText and setImage write straight into those child views, so they work only after that wiring.
 */
package com.drabenex.gamescommon.menu.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.widget.CustomFontTextView;

public class NavigationPanelItemView extends RelativeLayout {

    protected ViewSwitcher iconSwitcher;

    protected TextView counter;

    protected ImageView icon;

    protected View newText;

    protected ImageView avatar;

    protected CustomFontTextView title;

    protected CredentialsManager mCredentialsManager;
    protected DrabenexGamesPreferences mPreferences;

    public NavigationPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void configure() {
        // Runs only after the child views are bound, as the last step of view binding.
        setBackgroundResource(R.drawable.navigation_panel_item_states);
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setImage(int resId) {
        icon.setImageResource(resId);
    }
}
