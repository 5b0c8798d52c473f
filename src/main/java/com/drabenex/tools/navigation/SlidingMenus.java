/*
 * Controls a drawer layout's left and right panels. Each panel is locked closed once the window is
 * attached unless it was enabled, with optional content and an open/close listener. The drawer
 * listener installed in the constructor locks the other panel while one is open and unlocks
 * enabled panels again on close, so only one panel is usable at a time. On open and on close it
 * hides the soft keyboard and notifies the matching listener, and it forwards every drawer event
 * to mDrawerToggle when that field is set.
 */
package com.drabenex.tools.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class SlidingMenus {

    DrawerLayout mDrawerLayout;
    FrameLayout mLeftPanel;
    FrameLayout mRightPanel;
    IPanelEventListener leftPanelEventListener;
    IPanelEventListener rightPanelEventListener;
    /**
     * Record which panels were enabled: the close handler unlocks only these again, and
     * onAttachedToWindow locks the rest.
     */
    boolean leftPanelEnabled = false;
    boolean rightPanelEnabled = false;

    /**
     * Receives every drawer event when set; while it is null, events go only to the panel
     * listeners.
     */
    ActionBarDrawerToggle mDrawerToggle;

    public SlidingMenus(DrawerLayout drawerLayout, FrameLayout leftPanel, FrameLayout rightpanel) {
        mDrawerLayout = drawerLayout;
        mLeftPanel = leftPanel;
        mRightPanel = rightpanel;

        // Replaces any drawer listener already set on the layout.
        mDrawerLayout.setDrawerListener(getPanelListener());

    }

    /**
     * Locking closed keeps the panel shut and blocks swipe opening; leftPanelEnabled is left as it
     * was, so a later drawer close unlocks the panel again if it had been enabled.
     */
    public void disableLeftPanel() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }

    public void disableRightPanel() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * Null content adds no view and a null callback keeps the previous listener, so a call with
     * two nulls only unlocks the panel, which the close handler relies on. Each non-null content
     * adds another child to the panel.
     */
    public void enableLeftPanel(View panelContent, IPanelEventListener callback) {
        if (panelContent != null) {
            mLeftPanel.addView(panelContent);
        }
        if (callback != null) {
            leftPanelEventListener = callback;
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mLeftPanel);
        leftPanelEnabled = true;
    }

    public void enableRightPanel(View panelContent, IPanelEventListener callback) {
        if (panelContent != null) {
            mRightPanel.addView(panelContent);
        }
        if (callback != null) {
            rightPanelEventListener = callback;
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightPanel);
        rightPanelEnabled = true;
    }

    public DrawerListener getPanelListener() {
        return new DrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Undoes the lock that onDrawerOpened put on the other panel. Example: opening the
                // left panel locks the right one closed, and closing the left panel unlocks the
                // right one again if it was enabled.
                if (leftPanelEnabled) {
                    enableLeftPanel(null, null);
                }
                if (rightPanelEnabled) {
                    enableRightPanel(null, null);
                }
                if (drawerView == mLeftPanel) {
                    if (leftPanelEventListener != null) {
                        leftPanelEventListener.onPanelClose();
                    }
                } else if (drawerView == mRightPanel) {
                    if (rightPanelEventListener != null) {
                        rightPanelEventListener.onPanelClose();
                    }
                }

                // The drawer layout's context is cast to Activity, so the layout must be created
                // from an activity context.
                InputMethodManager inputManager =
                        (InputMethodManager) mDrawerLayout.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null) {
                    View currentFocus = ((Activity) mDrawerLayout.getContext()).getCurrentFocus();
                    if (currentFocus != null) {
                        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
                if (mDrawerToggle != null) {
                    mDrawerToggle.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerView == mLeftPanel) {
                    if (leftPanelEventListener != null) {
                        leftPanelEventListener.onPanelOpen();
                    }
                    // While the left panel is open, the right one cannot be swiped open, and the
                    // reverse holds in the next branch.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightPanel);
                } else if (drawerView == mRightPanel) {
                    if (rightPanelEventListener != null) {
                        rightPanelEventListener.onPanelOpen();
                    }
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mLeftPanel);
                }
                InputMethodManager inputManager =
                        (InputMethodManager) mDrawerLayout.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null) {
                    View currentFocus = ((Activity) mDrawerLayout.getContext()).getCurrentFocus();
                    if (currentFocus != null) {
                        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
                if (mDrawerToggle != null) {
                    mDrawerToggle.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (mDrawerToggle != null) {
                    mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (mDrawerToggle != null) {
                    mDrawerToggle.onDrawerStateChanged(newState);
                }
            }
        };
    }

    /**
     * Closes both panels; BaseFragmentActivity calls this on pause.
     */
    public void hidePanels() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Locks closed each panel not enabled so far; a panel enabled later is unlocked by
     * enableLeftPanel or enableRightPanel itself.
     */
    public void onAttachedToWindow() {
        if (!leftPanelEnabled) {
            disableLeftPanel();
        }
        if (!rightPanelEnabled) {
            disableRightPanel();
        }
    }

    /**
     * The menu key toggles the left panel only when that panel is enabled and currently unlocked,
     * so it does nothing while an open right panel holds the left one locked.
     */
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU &&
                mDrawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED &&
                leftPanelEnabled) {
            toggleLeftPanel();
        }
    }

    /**
     * An open right panel is closed instead of the left one being opened, so one press never shows
     * both. Example: with the right panel open, the first press closes it and a second press opens
     * the left one.
     */
    public void toggleLeftPanel() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Called after the matching panel has fully opened or closed.
     */
    public interface IPanelEventListener {
        void onPanelOpen();
        void onPanelClose();
    }
}
