/*
 * Lazily created singleton over the application context that overrides the helper's three steps.
 * doBackgroundTask hands the inherited body to BackgroundExecutor, and each doPostBackgroundTask
 * posts the inherited delivery to a Handler on the main looper. Because delivery is posted instead
 * of run inline, an exception thrown by the task's result callback no longer reaches the
 * background catch.
 */
package com.drabenex.tools.taskv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

// Runs the task body on a background thread and delivers its outcome on the main thread
public final class ManagedAsyncTaskHelper_
    extends ManagedAsyncTaskHelper
{

    private Context context_;
    /**
     * Bound to the main looper when the instance is built, so deliveries run on the UI thread
     * whichever thread created the helper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ManagedAsyncTaskHelper_(Context context) {
        context_ = context;
    }

    @Override
    public void doBackgroundTask(final IManagedAsyncTask task) {
        // The task runs with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ManagedAsyncTaskHelper_.super.doBackgroundTask(task);
                } catch (Throwable e) {
                    // Anything the body lets escape, such as an Error, since Exceptions are
                    // already caught by the inherited step, is passed to the default uncaught
                    // handler rather than dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    @Override
    public void doPostBackgroundTask(final IManagedAsyncTask task, final Exception exception) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ManagedAsyncTaskHelper_.super.doPostBackgroundTask(task, exception);
            }

        });
    }

    @Override
    public void doPostBackgroundTask(final IManagedAsyncTask task, final Object result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ManagedAsyncTaskHelper_.super.doPostBackgroundTask(task, result);
            }

        });
    }

    private void init_() {
    }

    public static ManagedAsyncTaskHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the long-lived singleton holds no reference
            // to the calling activity.
            instance_ = new ManagedAsyncTaskHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ManagedAsyncTaskHelper_ instance_;

}
