/*
 * Runs a task's body and passes its result, or any Exception it throws, to the matching
 * doPostBackgroundTask overload on the task. Here every step runs on the caller's thread, and
 * subclasses override the protected steps to move them onto other threads.
 */
package com.drabenex.tools.taskv2;

public class ManagedAsyncTaskHelper {


    protected void doBackgroundTask(IManagedAsyncTask task) {
        try {
            doPostBackgroundTask(task, task.doInBackground());

        } catch (Exception exception) {
            doPostBackgroundTask(task, exception);
        }
    }

    protected void doPostBackgroundTask(IManagedAsyncTask task, Exception exception) {
        task.doPostBackgroundTask(exception);
    }

    protected void doPostBackgroundTask(IManagedAsyncTask task, Object result) {
        task.doPostBackgroundTask(result);
    }

    public void execute(IManagedAsyncTask task) {
        doBackgroundTask(task);
    }

    interface IManagedAsyncTask {

        public void doPostBackgroundTask(Object result);

        public Object doInBackground() throws Exception;

        void doPostBackgroundTask(Exception exception);
    }

}
