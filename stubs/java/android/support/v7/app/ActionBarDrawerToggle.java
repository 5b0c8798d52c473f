// Stand-in for appcompat-v7's android.support.v7.app.ActionBarDrawerToggle: a support-v4 DrawerLayout.DrawerListener
// that keeps the activity's action bar home button in step with the drawer (over the platform's android.app.ActionBar).
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity mActivity;
    private final DrawerLayout mDrawerLayout;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /**
     * Only the home button's description is set here. Appcompat's toggle also draws its drawer
     * indicator icon.
     */
    public void syncState() {
        setDrawerOpen(mDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /**
     * Empty here, while appcompat's toggle turns its hamburger icon toward an arrow as the drawer
     * slides.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setDrawerOpen(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setDrawerOpen(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void setDrawerOpen(boolean open) {
        android.app.ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(open ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        }
    }
}
