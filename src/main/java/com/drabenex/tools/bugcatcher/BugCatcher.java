/*
 * Crash and screenshot helper for debugging. onStartApplication installs a DebugExceptionHandler
 * that chains to the previous default handler, and that handler calls showStatusBarNotification so
 * that tapping the notification opens CrashActivity. takeScreenshot renders the activity content,
 * plus an optional dialog centred over it, into a JPEG on external storage and then launches
 * CrashActivity with the "image" extra. The stored Application is the context the exception
 * handler uses for its intent and notification.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BugCatcher {

    /**
     * Package-visible so DebugExceptionHandler can read it directly when a crash occurs.
     */
    Application context;

    public BugCatcher(Application context) {
        this.context = context;
    }

    final void showStatusBarNotification(Context context, int icon, Intent intent,
            int numOfCrashes) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        long when = System.currentTimeMillis();

        final CharSequence contentTitle = context.getString(R.string.jira_crash);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(icon)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(context.getString(R.string.jira_click_to_see_crash))
                .setTicker(context.getString(R.string.jira_click_to_see_crash))
                .setAutoCancel(true)
                .setLights(0xff00ffff, 300, 1000)
                .build();

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // numOfCrashes is the notification id, so a later notify with the same number replaces the
        // earlier notification instead of adding another; DebugExceptionHandler always passes 55.
        mNotificationManager.notify(numOfCrashes, notification);
    }

    public static void takeScreenshot(final Activity activity) {
        takeScreenshot(activity, null);
    }

    public static void takeScreenshot(final Activity activity, DialogFragment dialogFragment) {
        // The decor view's first child supplies the bitmap size, so it must already be laid out; a
        // zero width or height makes createBitmap throw.
        View view = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        if (dialogFragment != null) {
            View dialog = dialogFragment.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
            // Centres the dialog on the capture: a 1080x1920 bitmap and an 800x600 dialog give
            // left (1080-800)/2=140 and top (1920-600)/2=660.
            int leftOffset = (bitmap.getWidth() - dialog.getWidth()) / 2;
            int topOffset = (bitmap.getHeight() - dialog.getHeight()) / 2;
            canvas.translate(leftOffset, topOffset);
            dialog.draw(canvas);
        }

        // Every call writes the same file name, so each screenshot overwrites the one before.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + "screenshot" + ".jpg";
        File f = new File(path);

        OutputStream fout = null;
        try {
            fout = new FileOutputStream(f);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);

            fout.flush();
            fout.close();
            // CrashActivity starts only after the file is written and closed; if opening or
            // writing fails, the trace is printed and no activity starts.
            Intent intent = new Intent(activity, CrashActivity.class);
            intent.putExtra("image", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps whatever default handler is current so crashes still reach it after the notification;
     * each call adds another wrapping layer.
     */
    public void onStartApplication(Application context) {
        Thread.setDefaultUncaughtExceptionHandler(new DebugExceptionHandler(this,
                Thread.getDefaultUncaughtExceptionHandler()));
    }

}
