/*
 * Shows a captured crash and opens a CreateIssueDialog for it, finishing itself once that dialog
 * is dismissed. With the boolean extra "image" set, it shows a screenshot file from external
 * storage. Otherwise it shows the "message" and "stacktrace" extras as scrollable text. A dialog
 * still showing is dismissed in onDestroy.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class CrashActivity extends Activity {

    private CreateIssueDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra counts as false, so the text branch is the default.
        if (getIntent().getBooleanExtra("image", false)) {
            // The screenshot is read from a fixed path, the external storage root plus
            // screenshot.jpg; if decoding fails the bitmap is null and the view shows nothing.
            String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + "screenshot" + ".jpg";
            ImageView image = new ImageView(this);
            image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            setContentView(image);
            mDialog = new CreateIssueDialog(this, imagePath, true);
        } else {
            String message = getIntent().getStringExtra("message");
            String stacktrace = getIntent().getStringExtra("stacktrace");
            TextView text = new TextView(this);
            // With no message only the stacktrace is shown; message "Boom" gives "Boom", a blank
            // line, then the trace.
            text.setText(message != null ? message + "\n\n" + stacktrace : stacktrace);
            ScrollView scroll = new ScrollView(this);
            scroll.addView(text);
            setContentView(scroll);
            mDialog = new CreateIssueDialog(this, stacktrace);
        }

        // Dismissal for any reason finishes the activity, so the crash screen never outlives its
        // dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog still on screen before the activity is destroyed keeps its window
        // from outliving the activity.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

}
