/*
 * Uncaught-exception handler that posts a notification leading to CrashActivity, with the
 * exception's message and full stack trace as extras, and then passes the same exception to the
 * handler it replaced.
 */
package com.drabenex.tools.bugcatcher;

import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

class DebugExceptionHandler implements Thread.UncaughtExceptionHandler {

    final BugCatcher bugCatcher;
    private Thread.UncaughtExceptionHandler oldHandler;

    DebugExceptionHandler(BugCatcher customExceptionHandler, Thread.UncaughtExceptionHandler oldHandler) {
        this.bugCatcher = customExceptionHandler;
        this.oldHandler = oldHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        Intent intent = new Intent(bugCatcher.context, CrashActivity.class);
        intent.putExtra("message", e.getMessage());
        intent.putExtra("stacktrace", sw.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        bugCatcher.showStatusBarNotification(bugCatcher.context, android.R.drawable.ic_dialog_alert,
                intent, 55);

        // Runs after the notification is posted so the crash is recorded before the earlier
        // handler acts; oldHandler must not be null.
        oldHandler.uncaughtException(t, e);
    }

}
