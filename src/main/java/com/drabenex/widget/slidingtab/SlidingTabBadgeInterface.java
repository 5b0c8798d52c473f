package com.drabenex.widget.slidingtab;

import android.view.View;

/**
 * A custom tab view that takes the badge of its page.
 */
public interface SlidingTabBadgeInterface {

    void addBadge(View badge);

    void shouldAnimate(boolean animate);
}
