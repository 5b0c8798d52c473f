/*
 * Shows a two-item dialog, photo or video, and passes the choice to the chat activity it works
 * for. That activity can be set beforehand through setCurrentActivity; otherwise the hosting
 * activity is used when the dialog is built. The cancel button only closes the dialog.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.drabenex.R;

/**
 * Asks what to send from the camera: a photo or a video. The chat screen takes it and shows it in the confirm
 * screen.
 */
public class CameraDialogFragment extends DialogFragment {

    /**
     * Receives the choice. When it is still null at dialog creation, it becomes the hosting
     * activity.
     */
    protected Activity mCurrentActivity;

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mCurrentActivity == null)
            mCurrentActivity = getActivity();

        String[] options = new String[]{getString(R.string.camera), getString(R.string.video)};
        return new AlertDialog.Builder(getActivity())
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choices go only to a BaseChatActivity; any other activity gets nothing.
                        // Item 0 is the first option and takes a photo; any other index takes a
                        // video.
                        if (mCurrentActivity instanceof BaseChatActivity) {
                            if (which == 0)
                                ((BaseChatActivity) mCurrentActivity).capturePhoto();
                            else
                                ((BaseChatActivity) mCurrentActivity).captureVideo();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
