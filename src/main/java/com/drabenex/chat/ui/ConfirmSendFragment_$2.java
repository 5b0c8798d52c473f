package com.drabenex.chat.ui;

import android.graphics.Bitmap;

import org.androidannotations.api.BackgroundExecutor$Task;

class ConfirmSendFragment_$2 extends BackgroundExecutor$Task {
   final Bitmap val$bitmap;
   final ConfirmSendFragment_ this$0;

   ConfirmSendFragment_$2(ConfirmSendFragment_ fragment, String id, int delay, String serial, Bitmap bitmap) {
      super(id, delay, serial);
      this.this$0 = fragment;
      this.val$bitmap = bitmap;
   }

   public void execute() {
      try {
         ConfirmSendFragment_.access$101(this.this$0, this.val$bitmap);
      } catch (Throwable e) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }

   }
}
