/*
 * Tab layout with an icon, a title and a badge container. When the sliding tab strip hands it a
 * BadgeView, it takes that badge's key and observes the matching count in the shared
 * NotificationBadgeManager. On each change it posts a UI update. A positive count shows the badge
 * with the capped count, plus an optional bounce. Otherwise the badge is hidden and any animation
 * is cleared. Unless the badge reports showAll, the tab icon and the badge take turns being
 * visible.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.widget.slidingtab.SlidingTabBadgeInterface;
import com.drabenex.widget.slidingtab.TabStripAnimation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ViewById;

import java.util.Observable;
import java.util.Observer;

public class TabBadgeView extends RelativeLayout implements SlidingTabBadgeInterface, Observer {

    @Bean
    protected NotificationBadgeManager mNotificationBadgeManager;

    @ViewById(R.id.tab_image)
    protected ImageView mTabImage;

    @ViewById(R.id.tab_text)
    protected TextView mTabText;

    @ViewById(R.id.tab_badge_container)
    protected ViewGroup mTabBadgeContainer;

    protected BadgeView badgeView;
    String key = null;
    boolean shouldAnimate = false;

    public TabBadgeView(final Context context) {
        super(context);
    }

    public TabBadgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBadgeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TabBadgeView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only BadgeView badges are wired up. The badge's key must already be set, because it is
     * copied here and later changes on the badge are not seen.
     */
    @Override
    public void addBadge(View badge) {
        if(badge instanceof BadgeView){
            badgeView = (BadgeView) badge;
            key = badgeView.getNotificationKey();
            // This tab, not the badge, is registered with the manager, so the tab controls the
            // badge's text and visibility.
            badgeView.setObserverParent(this);
            // addObserver creates the key's counter at zero if it is missing, so later reads for
            // this key find it.
            mNotificationBadgeManager.addObserver(badgeView.getNotificationKey(), this);

        }

    }

    @Override
    public void shouldAnimate(boolean animate) {
        shouldAnimate = animate;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Same fail-fast check as BadgeView, since the count lookup needs a key.
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("TabBadgeView necesita el notificationKey con el cual obtener las notificaciones del BadgeNotificationManager.");
        }
        if(null != badgeView) {
            // Posting keeps the view changes on the UI thread, whatever thread setNotifications
            // ran on.
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    int n = mNotificationBadgeManager.getNotifications(key);
                    if (n > 0) {
                        if(shouldAnimate) {
                            // Animates the whole tab, not just the badge.
                            startAnimation(TabStripAnimation.getChatBubbleBounceAnimation(700));
                        }
                        if (null != badgeView) {
                            badgeView.update(n);
                        }
                        badgeView.setVisibility(VISIBLE);
                        // INVISIBLE hides the icon but keeps its space, so the tab's size does not
                        // change when the badge appears.
                        if(!badgeView.isShowAll()){mTabImage.setVisibility(INVISIBLE);}
                    } else {
                        // Stops any running bounce once the count is cleared.
                        clearAnimation();
                        if(!badgeView.isShowAll()){mTabImage.setVisibility(VISIBLE);}
                        badgeView.setVisibility(GONE);
                    }
                }
            };
            post(r);

        }
    }

}
