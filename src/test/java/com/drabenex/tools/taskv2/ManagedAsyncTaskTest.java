/*
 * Task holds its body on a latch until the test calls finish, so a test can change the host's
 * state while the task is in flight. Each hook appends a tag and a suffix that appears only off
 * the main thread. A list like ["host:hecho"] therefore proves the routing and the delivery thread
 * in one compare. JUnit makes a new instance per test, so each test gets its own activity from the
 * controller field.
 */
package com.drabenex.tools.taskv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.drabenex.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A task's body runs off the main thread; its outcome comes back on the main thread to its host, or to the
 *  ...AndHostChanged hooks once that host is finished. */
@RunWith(RobolectricTestRunner.class)
public class ManagedAsyncTaskTest {

    /**
     * setup() takes the activity through creation to resumed, so each test starts with a live
     * host.
     */
    private final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = controller.get();

    /** Records what reached it: "host:..." or "changed:...", with the thread of the body. */
    private static class Task extends ManagedAsyncTask<FragmentActivity, String> {
        final List<String> delivered = new ArrayList<String>();
        /**
         * Keeps doInBackground waiting until finish counts it down.
         */
        final CountDownLatch release = new CountDownLatch(1);
        final Exception failure;
        /**
         * Set on the body's thread and read by the test only after finish, once the task is done.
         */
        Thread bodyThread;

        Task(Exception failure) {
            this.failure = failure;
        }

        @Override
        public Object doInBackground() throws Exception {
            bodyThread = Thread.currentThread();
            // Waits at most 20 seconds; await's false result on timeout is ignored, so the body
            // then carries on as if released.
            release.await(20, TimeUnit.SECONDS);
            if (failure != null) {
                // Throws the given exception so the test can see whether it reaches onException or
                // onExceptionAndHostChanged.
                throw failure;
            }
            return "hecho";
        }

        @Override
        protected void onPostExecute(FragmentActivity host, String result) {
            delivered.add("host:" + result + onMain());
        }

        @Override
        protected void onPostExecuteAndHostChanged(String result) {
            delivered.add("changed:" + result + onMain());
        }

        @Override
        protected void onException(FragmentActivity host, Exception exception) {
            delivered.add("host:" + exception.getMessage() + onMain());
        }

        @Override
        protected void onExceptionAndHostChanged(Exception exception) {
            delivered.add("changed:" + exception.getMessage() + onMain());
        }

        private static String onMain() {
            // Empty on the main looper's thread, so an entry matches the expected text only when
            // delivered there.
            return Looper.myLooper() == Looper.getMainLooper() ? "" : " (off the main thread)";
        }

        void finish() throws InterruptedException {
            release.countDown();
            // Opens the latch, then waits until isFinished reports the task done, which the tests
            // take to mean a hook has already run.
            StandIn.waitFor("the task's delivery", this::isFinished);
        }
    }

    @Test
    public void theResultOrTheExceptionReachesTheLiveHostOnTheMainThread() throws Exception {
        Task ok = new Task(null);
        assertTrue(ok.execute(activity));
        ok.finish();
        assertEquals(List.of("host:hecho"), ok.delivered);
        // The body must have run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), ok.bodyThread);

        Task failing = new Task(new IllegalStateException("fallo"));
        failing.execute(activity);
        failing.finish();
        assertEquals(List.of("host:fallo"), failing.delivered);
    }

    @Test
    public void aHostFinishedMeanwhileGetsTheHostChangedHooks() throws Exception {
        Task ok = new Task(null);
        Task failing = new Task(new IllegalStateException("fallo"));
        ok.execute(activity);
        failing.execute(activity);

        // Destroys the host while both bodies are still held at their latches, so each outcome
        // arrives after its host is gone.
        controller.pause().stop().destroy();
        ok.finish();
        failing.finish();

        assertEquals(List.of("changed:hecho"), ok.delivered);
        assertEquals(List.of("changed:fallo"), failing.delivered);
    }

    @Test
    public void aFinishingHostStartsNothing() {
        activity.finish();
        // The test expects execute to refuse a finishing activity and return false; this task's
        // latch is never released.
        assertFalse(new Task(null).execute(activity));
    }
}
