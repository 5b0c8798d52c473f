package com.drabenex.chat.ui;

class ConfirmSendFragment_$1 implements Runnable {
   final ConfirmSendFragment_ this$0;

   ConfirmSendFragment_$1(ConfirmSendFragment_ fragment) {
      this.this$0 = fragment;
   }

   public void run() {
      ConfirmSendFragment_.access$001(this.this$0);
   }
}
