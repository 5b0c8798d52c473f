/*
 * Base row view for a section header in a search list; it declares the header text and container
 * fields that SearchSectionListItemView_ fills once its layout is inflated.
 */
package com.drabenex.gamescommon.user.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchSectionListItemView extends RelativeLayout {

    protected TextView sectionTextView;
    protected View container;

    public SearchSectionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSectionListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
