package com.drabenex.chat.ui;

import android.os.Bundle;

public interface ConfirmationPopupFragment$IConfirmSendCallbacks {
   void onConfirmSend(Bundle bundle);

   void onCancel(String filePath);

   void onPreviewVideo(String filePath);

   void onPreviewError();
}
