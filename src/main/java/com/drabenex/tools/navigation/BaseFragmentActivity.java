/*
 * Base activity that hosts one main fragment container inside a drawer layout with optional left
 * and right sliding panels, and passes lifecycle, key and back events on to them. onCreate sets up
 * immersive mode, inflates the layout, looks up the container and panels, and shows the subclass's
 * initial fragment only on a fresh start. Fragments are then swapped through replaceContent or
 * addFragment, and every transaction is committed allowing state loss. In debug builds a static
 * counter shared by every instance keeps an ongoing notification up while any of these activities
 * is started, and tapping it reopens the activity with a flag that asks the application for debug
 * options.
 */
package com.drabenex.tools.navigation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.drabenex.R;
import com.drabenex.tools.bugcatcher.BugCatcher;
import com.drabenex.tools.immersive.ActivityImmersiveDelegate;
import com.drabenex.tools.social.facebook.FacebookManager.IApplicationFBManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.utils.Logger;
import com.facebook.appevents.AppEventsLogger;

public abstract class BaseFragmentActivity extends AppCompatActivity implements IFragmentActivity,
        NavigationFragment.VoidCallbacks {

    /**
     * Counts started instances across all subclasses in debug builds: onStart raises it, onStop
     * lowers it, and the debug notification is cancelled when it returns to 0. Example: A starts
     * (1), B starts (2), A stops (1), B stops (0, cancelled).
     */
    private static int activitiesRunning = 0;

    /**
     * Id of the container that holds the main fragment; it is 0 until initContentView runs, so
     * every fragment transaction here needs that call first.
     */
    private int mFragmentId;
    private ActivityImmersiveDelegate immersiveDelegate;
    /**
     * Each flag is set while its volume key is held in debug builds and cleared on key up;
     * together they detect the two-key screenshot chord.
     */
    private boolean pressedVolumeUp;
    private boolean pressedVolumeDown;

    protected DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private SlidingMenus mSlidingMenus;

    private void showImmersiveMode() {
        immersiveDelegate = new ActivityImmersiveDelegate(this);
        immersiveDelegate.onCreate();
    }

    /**
     * Adds on top of whatever is already in the main container instead of replacing it; when put
     * on the back stack, the entry is named after the fragment's tag, so back removes it again.
     */
    public void addFragment(Fragment fragment, String name, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mFragmentId, fragment, name);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(name);
        }
        // Allowing state loss lets this run after the state is saved, at the cost that the change
        // can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hook that setToolbar calls after the toolbar becomes the support action bar; it does nothing
     * by default.
     */
    protected void configureActionBar(ActionBar actionBar) {

    }

    /**
     * Returns whatever fragment currently sits in the main container, or null while none has been
     * committed there.
     */
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mFragmentId);
    }

    protected abstract Fragment getInitialContent();

    /**
     * Builds the intent behind the debug notification: it reopens this same activity class with
     * the current extras plus show_debug, and SINGLE_TOP makes a running top instance receive it
     * in onNewIntent instead of stacking a new copy.
     */
    protected PendingIntent getPendingIntent() {
        Intent myIntent = new Intent(this, getClass());
        if (getIntent() != null && getIntent().getExtras() != null) {
            myIntent.putExtras(getIntent().getExtras());
        }
        myIntent.putExtra("show_debug", true);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using the current time as the request code gives each call its own PendingIntent rather
        // than reusing an earlier one that matches the same intent.
        return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), myIntent, 0);
    }

    protected void hideDebugNotification() {
        if (StaticConfiguration.isDebug()) {
            activitiesRunning--;
            // Only the last instance to stop removes the shared notification.
            if (activitiesRunning == 0) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel("DEBUG", 9001);
            }
        }
    }

    /**
     * Looks up the views that base_activity_layout provides. An overriding setContentView must
     * supply drawerLayout, leftPanel, rightPanel and mainContent, because SlidingMenus uses the
     * drawer layout right away.
     */
    protected void initContentView() {
        mFragmentId = R.id.mainContent;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mSlidingMenus = new SlidingMenus(mDrawerLayout, (FrameLayout) findViewById(R.id.leftPanel),
                (FrameLayout) findViewById(R.id.rightPanel));
    }

    protected void initFragmentContent() {
        // The first fragment is not put on the back stack, so a back press with nothing stacked
        // falls through to the default activity behavior; the main_tag tag lets it be found by tag
        // later.
        replaceContent(getInitialContent(), false, "main_tag");
    }

    /**
     * Runs when the notification's intent arrives. The flag is removed and the intent stored back,
     * so a later getIntent does not trigger the debug options again; nothing is shown unless the
     * application object implements IApplicationDebug.
     */
    protected void manageDebugNotification(Intent intent) {
        if (intent != null) {
            boolean shouldOpenDebugScreen = intent.getBooleanExtra("show_debug", false);
            if (shouldOpenDebugScreen) {
                Context context = this.getApplicationContext();
                intent.removeExtra("show_debug");
                this.setIntent(intent);
                if (context instanceof IApplicationDebug) {
                    ((IApplicationDebug) context).showDebugOptions(this);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Locks closed each panel that has not been enabled by the time the window is attached.
        mSlidingMenus.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; if its callback returns true, the default
        // back handling (popping the back stack or finishing) is skipped.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BackPressedCallbacks) {
            if (((BackPressedCallbacks) currentFragment).onBackPressedCallback()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The immersive delegate must exist before any focus change, since onWindowFocusChanged
        // uses it without a null check.
        showImmersiveMode();
        setContentView();
        initContentView();
        // After a recreation the fragment manager restores the earlier fragments itself, so adding
        // the initial content again would add a second copy.
        if (savedInstanceState == null) {
            initFragmentContent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In debug builds, pressing one volume key while the other is held takes a screenshot and
        // consumes that second press, so the volume does not change; the first press still reaches
        // the default handling. Example: hold down (volume lowers), then press up (screenshot,
        // returns true).
        if (StaticConfiguration.isDebug()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = true;
                if (pressedVolumeUp) {
                    BugCatcher.takeScreenshot(this);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = true;
                if (pressedVolumeDown) {
                    BugCatcher.takeScreenshot(this);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (StaticConfiguration.isDebug()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = false;
            }
        }
        // The sliding menus see every key release in any build, so the menu key can toggle the
        // left panel.
        mSlidingMenus.onKeyUp(keyCode, event);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        manageDebugNotification(intent);
    }

    @Override
    protected void onPause() {
        // Any open panel is closed before the activity pauses.
        mSlidingMenus.hidePanels();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        // Facebook app events are reported on each resume, but only when the application object
        // implements IApplicationFBManager and supplies the app id.
        if (context instanceof IApplicationFBManager) {
            String fbAppID = ((IApplicationFBManager) context).getFBAppID();
            AppEventsLogger.activateApp(this, fbAppID);
            Logger.d("BaseFragmentActivity", "Trackeo de Facebook Install: APPID = " + fbAppID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showDebugNotification();
    }

    @Override
    protected void onStop() {
        hideDebugNotification();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        immersiveDelegate.onWindowsFocusChanged(hasFocus);
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void replaceContent(Fragment newFragment) {
        replaceContent(newFragment, true);
    }

    public void replaceContent(Fragment newFragment, boolean useUpToBack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes every fragment currently in the container before adding the new one; all
        // such entries share the back-stack name stack.
        fragmentTransaction.replace(mFragmentId, newFragment);
        if (useUpToBack) {
            fragmentTransaction.addToBackStack("stack");
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same as the two-argument form, but it also tags the fragment so it can be found by tag, as
     * the initial content is with main_tag.
     */
    public void replaceContent(Fragment newFragment, boolean useUpToBack, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mFragmentId, newFragment, fragmentTag);
        if (useUpToBack) {
            fragmentTransaction.addToBackStack("stack");
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void setContentView() {
        setContentView(R.layout.base_activity_layout);
    }

    /**
     * Final so that the configureActionBar hook is always called once the toolbar is installed.
     */
    public final void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        configureActionBar(actionBar);
    }

    protected void showDebugNotification() {
        if (StaticConfiguration.isDebug()) {
            // The counter rises on every start even while the notification is already shown;
            // posting again with the same tag and id updates the existing notification.
            activitiesRunning++;
            if (activitiesRunning > 0) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_debug)
                    .setContentTitle(getString(R.string.debug))
                    .setContentText(getString(R.string.app_name))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setDefaults(32)
                    .setContentIntent(getPendingIntent());

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify("DEBUG", 9001, mBuilder.build());
            }
        }
    }

    /**
     * Implemented by a fragment in the main container to see a back press before the activity
     * does; returning true stops the default handling.
     */
    public interface BackPressedCallbacks {
        /**
         * @return If this callback consumed the event.
         */
        boolean onBackPressedCallback();
    }
}
