/*
 * Tabbed dashboard fragment that fills a pager with four pages in a fixed order: home, chats,
 * friends and menu. The chat tab carries a badge view tied to the chat manager's badge key, and
 * that observer is removed from the badge manager when the view is destroyed. Other code can
 * switch tabs by index and ask the home page to refresh.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.ApalabradosFriendListFragment;
import com.drabenex.apalabrados.ui.DashboardFragment;
import com.drabenex.apalabrados.ui.DashboardFragment_;
import com.drabenex.apalabrados.ui.MenuFragment;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.dashboard.tabs.BadgeView;
import com.drabenex.gamescommon.dashboard.tabs.BaseDashboardTabsFragment;
import com.drabenex.gamescommon.dashboard.tabs.DashboardPagerAdapter;
import com.drabenex.gamescommon.dashboard.tabs.DashboardPagerAdapter.DashboardPageItem;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;

public class DashboardTabsFragment extends BaseDashboardTabsFragment<DashboardTabsFragment.Callbacks> {

    protected BadgeView chatBadgeObserver;
    protected NotificationBadgeManager mBadgeNotificationManager;
    ChatManager mChatManager;

    public static Fragment getNewFragment() {
        DashboardTabsFragment fragment = DashboardTabsFragment_.builder()
                .build();
        return fragment;
    }

    protected void addTabs(DashboardPagerAdapter adapter) {
        // Inflated with a null parent, so it is attached to no layout here. The chat tab item
        // receives it, and its notification key ties it to the chat manager's badge.
        chatBadgeObserver = ((BadgeView) LayoutInflater.from(getActivity()).inflate(R.layout.badge_view_chat, null));
        chatBadgeObserver.setNotificationKey(mChatManager.getBadgeKey());
        // Order matters: index 0 must stay the home page, because updateDashboardFragment reads
        // position 0.
        adapter.addTab(new DashboardPagerAdapter.DashboardPageItem(R.drawable.icon_tab_home, getString(R.string.home), DashboardFragment_.builder().build()));
        adapter.addTab(new DashboardPagerAdapter.DashboardPageItem(R.drawable.icon_tab_chats, getString(R.string.chat), mChatManager.getConversationsList(), chatBadgeObserver));
        adapter.addTab(new DashboardPagerAdapter.DashboardPageItem(R.drawable.icon_tab_friends, getString(R.string.friend_plural), ApalabradosFriendListFragment.getNewFragment()));
        adapter.addTab(new DashboardPagerAdapter.DashboardPageItem(R.drawable.icon_tab_menu, getString(R.string.menu), MenuFragment.getNewFragment()));
    }

    public DashboardTabsFragment.Callbacks getDummyCallbacks() {
        return new DashboardTabsFragment.Callbacks() {
        };
    }


    public void onDestroyView() {
        // Unregisters the chat badge observer with the same key set in addTabs, before the parent
        // tears down the view.
        mBadgeNotificationManager.deleteObserver(mChatManager.getBadgeKey(), chatBadgeObserver.getObserverParent());
        super.onDestroyView();
    }

    public void selectTab(final int tabNumber) {
        if (pager != null) {
            // isAttachedToWindow only exists from API 19. There, the page switches at once only
            // when the pager child at that index is attached; otherwise the switch is posted to
            // the pager's message queue to run later. Below API 19 the page always switches at
            // once.
            if (Build.VERSION.SDK_INT >= 19 && pager.getChildAt(tabNumber) != null && pager.getChildAt(tabNumber).isAttachedToWindow() || Build.VERSION.SDK_INT < 19) {
                pager.setCurrentItem(tabNumber, false);
            } else {
                pager.post(new Runnable() {
                    public void run() {
                        pager.setCurrentItem(tabNumber, false);
                    }
                });
            }
        }
    }

    public void updateDashboardFragment() {
        Fragment fragment = getFragmentAtPosition(0);
        // Refreshes only when position 0 holds a DashboardFragment that is visible; in any other
        // case nothing happens.
        if (!(fragment instanceof DashboardFragment) || !fragment.isVisible())
            return;
        else {
            ((DashboardFragment) fragment).refresh();
            return;
        }
    }

    public interface Callbacks {
    }
}
