/*
 * execute records the host, resets the flags, pins the host's activity in a TaskManager, and
 * through executeInternal calls onPreExecute and hands the task to ManagedAsyncTaskHelper_. The
 * doPostBackgroundTask overloads take the outcome. Each marks the task finished and, unless cancel
 * was called, sends the result or exception to the host hooks if isHostAlive passes, otherwise to
 * the AndHostChanged hooks. Subclasses override the hooks they need; the exception hooks only log
 * by default.
 */
package com.drabenex.tools.taskv2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.drabenex.utils.Logger;

/**
 * Runs {@link #doInBackground()} off the main thread and hands its result (or its exception) back on the
 * main thread to the host the task was started from, or to the ...AndHostChanged hooks when that host is gone.
 */
public abstract class ManagedAsyncTask<Host, Result> implements ManagedAsyncTaskHelper.IManagedAsyncTask {

    protected TaskManager mManager;

    private Host mHost;

    /**
     * cancel only sets this flag; what it stops here is delivery of the outcome to any hook.
     */
    private boolean mCancelled = false;

    private boolean mFinished = false;

    public void cancel() {
        mCancelled = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doPostBackgroundTask(Object result) {
        // Set before the cancel check, so isFinished becomes true however the task ends.
        mFinished = true;
        if (mCancelled) {
            return;
        }
        if (isHostAlive(mHost)) {
            onPostExecute(mHost, (Result) result);
        } else {
            onPostExecuteAndHostChanged((Result) result);
        }
    }

    @Override
    public void doPostBackgroundTask(Exception exception) {
        mFinished = true;
        if (mCancelled) {
            return;
        }
        if (isHostAlive(mHost)) {
            onException(mHost, exception);
        } else {
            onExceptionAndHostChanged(exception);
        }
    }

    /**
     * Returns false without running anything when the host yields no FragmentActivity (a detached
     * fragment or another type) or its activity is finishing. Calling it again on the same object
     * clears the cancel and finished flags.
     */
    public boolean execute(Host host) {
        FragmentActivity activity = getHostActivity(host);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        mHost = host;
        mCancelled = false;
        mFinished = false;
        // Pins the activity at start, so getActivity keeps returning it even after the host has
        // moved on.
        mManager = new TaskManager(activity);
        return executeInternal(activity);
    }

    protected boolean executeInternal(FragmentActivity activity) {
        onPreExecute(activity);
        ManagedAsyncTaskHelper_.getInstance_(activity).execute(this);
        return true;
    }

    /**
     * Before the first execute there is no TaskManager, so this falls back to the host's current
     * activity, which is null when there is no host.
     */
    public FragmentActivity getActivity() {
        return mManager != null ? mManager.getActivity() : getHostActivity(mHost);
    }

    public Host getCurrentHost() {
        return mHost;
    }

    protected FragmentActivity getHostActivity(Host host) {
        if (host instanceof FragmentActivity) {
            return (FragmentActivity) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Alive means the host still has an activity that is neither finishing nor destroyed and, for
     * a fragment, that it is still added. A fragment removed while the task ran therefore gets its
     * result through onPostExecuteAndHostChanged.
     */
    private boolean isHostAlive(Host host) {
        FragmentActivity activity = getHostActivity(host);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return !(host instanceof Fragment) || ((Fragment) host).isAdded();
    }

    protected void onException(Host host, Exception exception) {
        Logger.e("ManagedAsyncTask", "Task failed: " + exception, exception);
    }

    protected void onExceptionAndHostChanged(Exception exception) {
        Logger.e("ManagedAsyncTask", "Task failed after its host went away: " + exception, exception);
    }

    protected void onPostExecute(Host host, Result result) {
    }

    protected void onPostExecuteAndHostChanged(Result result) {
    }

    protected void onPreExecute(FragmentActivity activity) {
    }

    /**
     * The activity the task was started in: the place of its dialogs.
     */
    protected static class TaskManager {

        private final FragmentActivity mActivity;

        TaskManager(FragmentActivity activity) {
            mActivity = activity;
        }

        public FragmentActivity getActivity() {
            return mActivity;
        }

        /**
         * The support fragment manager of the starting activity, the place for the task's dialog
         * fragments.
         */
        public FragmentManager getFragmentManager() {
            return mActivity.getSupportFragmentManager();
        }
    }
}
