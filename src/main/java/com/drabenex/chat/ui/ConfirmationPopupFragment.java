/*
 * Base fragment for confirming that a file should be sent. It holds the file path, whether the
 * file is a video and the message source, and it uses the hosting activity as the listener for
 * confirm, cancel, video-preview and preview-error events.
 */
package com.drabenex.chat.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.drabenex.chat.analytics.event.MessageSource;

import android.os.Bundle;
public class ConfirmationPopupFragment extends Fragment {
   String mFilePath;
   boolean isVideo;
   protected ConfirmationPopupFragment.IConfirmSendCallbacks mListener;
   MessageSource messageSource;

   public void onAttach(Activity activity) {
      super.onAttach(activity);

      try {
         // The host activity must implement IConfirmSendCallbacks; otherwise attaching fails with
         // a ClassCastException that names the activity.
         this.mListener = (ConfirmationPopupFragment.IConfirmSendCallbacks)activity;
      } catch (ClassCastException e) {
         throw new ClassCastException(activity.toString() + " must implement IConfirmSendImageCallbacks");
      }
   }

    public interface IConfirmSendCallbacks {
       void onConfirmSend(Bundle bundle);

       void onCancel(String filePath);

       void onPreviewVideo(String filePath);

       void onPreviewError();
    }
}
