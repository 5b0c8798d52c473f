/*
 * Puts an activity's window into immersive sticky mode in onCreate. Each time the window regains
 * focus, it reapplies the mode 300 ms later through a handler. The handler holds the activity only
 * weakly and skips the work once the activity has been collected.
 */
package com.drabenex.tools.immersive;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityImmersiveDelegate {
    private Activity activity;
    private ImmersiveHandler handler;
    private ImmersiveSticky sticky;

    public ActivityImmersiveDelegate(Activity activity) {
        this.activity = activity;
        // Handler() binds to the constructing thread's Looper, so the delegate must be created on
        // a thread that has one, such as the main thread.
        handler = new ImmersiveHandler(activity);
        sticky = new ImmersiveSticky(activity);
    }

    public void onCreate(){
        sticky.goToImmersiveSticky(activity.getWindow());
    }

    public void onWindowsFocusChanged(boolean hasFocus){
        // Dropping any pending reapply first collapses rapid focus changes into one, and losing
        // focus cancels the reapply outright.
        handler.removeMessages(0);
        if(hasFocus)
            handler.sendEmptyMessageDelayed(0, 300);
    }

    static class ImmersiveHandler extends Handler{
        private WeakReference<Activity> activityReference;

        ImmersiveHandler(Activity activity){
            this.activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityReference.get();
            if( activity != null){
                // Builds a fresh ImmersiveSticky from the application context, so the handler
                // itself keeps no strong reference to the activity.
                ImmersiveSticky sticky = new ImmersiveSticky(activity.getApplicationContext());
                sticky.goToImmersiveSticky(activity.getWindow());
            }
        }
    }
}
