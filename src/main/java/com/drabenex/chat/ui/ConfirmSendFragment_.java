/*
 * Subclass of ConfirmSendFragment that fills its fields and moves two of its methods onto other
 * threads. In onCreate it reads mFilePath, isVideo and messageSource from the fragment arguments
 * and takes the conversations manager and chat engine from the activity, all before the parent
 * onCreate runs. updateView is posted to the main looper and generatePreviewPath is handed to a
 * background executor. Each of those paths ends in the parent's own implementation through a
 * static bridge method. FragmentBuilder_ writes the same argument keys that are read back here.
 */
package com.drabenex.chat.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.analytics.event.MessageSource;
import com.drabenex.chat.data.provider.ConversationsManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.builder.FragmentBuilder;
public final class ConfirmSendFragment_ extends ConfirmSendFragment implements HasViews {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
   /**
    * Bound to the main looper, so updateView's work runs on the UI thread no matter which thread
    * calls it.
    */
   private Handler handler_ = new Handler(Looper.getMainLooper());
   private View contentView_;

   public ConfirmSendFragment_() {
   }

   /**
    * Static bridges let the nested Runnable and Task reach the parent implementations. Calling the
    * overridden public method instead would post or queue itself again without end.
    */
   static void access$001(ConfirmSendFragment_ fragment_) {
      fragment_.super$updateView();
   }

   static void access$101(ConfirmSendFragment_ fragment_, Bitmap bitmap) {
      fragment_.super$generatePreviewPath(bitmap);
   }

   public static ConfirmSendFragment_.FragmentBuilder_ builder() {
      return new ConfirmSendFragment_.FragmentBuilder_();
   }

   private void init_(Bundle savedInstanceState) {
      this.injectFragmentArguments_();
      this.mConversationsManager = ConversationsManager_.getInstance_(this.getActivity());
      this.mChatEngine = ChatEngine_.getInstance_(this.getActivity());
   }

   /**
    * Each key is read only when present, so a missing argument leaves the field as it was. A null
    * bundle changes nothing.
    */
   private void injectFragmentArguments_() {
      Bundle args_ = this.getArguments();
      if(args_ != null) {
         if(args_.containsKey("mFilePath")) {
            this.mFilePath = args_.getString("mFilePath");
         }

         if(args_.containsKey("isVideo")) {
            this.isVideo = args_.getBoolean("isVideo");
         }

         if(args_.containsKey("messageSource")) {
            this.messageSource = (MessageSource)args_.getSerializable("messageSource");
         }
      }

   }

   /**
    * Searches only the view returned by onCreateView, so it returns null before that view exists
    * and after onDestroyView clears it.
    */
   public View findViewById(int id) {
      return this.contentView_ == null?null:this.contentView_.findViewById(id);
   }

   public void generatePreviewPath(Bitmap bitmap) {
      // The bitmap is captured in the task and the call returns at once. The parent's preview work
      // then runs off the calling thread.
      BackgroundExecutor.execute(new ConfirmSendFragment_.Closure2(this, "", 0, "", bitmap));
   }

   public void onCreate(Bundle savedInstanceState) {
      // This notifier is installed only for init_ and the parent onCreate, then the earlier one is
      // restored. Anything registering with the current notifier during creation goes to this
      // fragment's notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      // Fields are filled before super.onCreate, so the parent's onCreate can already use them.
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      return this.contentView_;
   }

   public void onDestroyView() {
      // Cleared before the parent call so findViewById returns null once the view is torn down.
      this.contentView_ = null;
      super.onDestroyView();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Listeners are notified only after the parent has handled the new view.
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void updateView() {
      this.handler_.post(new ConfirmSendFragment_.Closure1(this));
   }

   private void super$updateView() {
      super.updateView();
   }

   private void super$generatePreviewPath(Bitmap bitmap) {
      super.generatePreviewPath(bitmap);
   }

    static class Closure1 implements Runnable {
       final ConfirmSendFragment_ this$0;

       Closure1(ConfirmSendFragment_ fragment) {
          this.this$0 = fragment;
       }

       /**
        * Runs on the main thread because it arrives through handler_.
        */
       public void run() {
          ConfirmSendFragment_.access$001(this.this$0);
       }
    }

    static class Closure2 extends BackgroundExecutor.Task {
       final Bitmap val$bitmap;
       final ConfirmSendFragment_ this$0;

       Closure2(ConfirmSendFragment_ fragment, String id, int delay, String serial, Bitmap bitmap) {
          super(id, delay, serial);
          this.this$0 = fragment;
          this.val$bitmap = bitmap;
       }

       /**
        * Any Throwable from the preview work goes to the default uncaught-exception handler with
        * the current thread, instead of staying inside the executor.
        */
       public void execute() {
          try {
             ConfirmSendFragment_.access$101(this.this$0, this.val$bitmap);
          } catch (Throwable e) {
             Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }

       }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ConfirmSendFragment> {
       /**
        * The builder's collected arguments become the fragment's arguments, which
        * injectFragmentArguments_ reads back in onCreate.
        */
       public ConfirmSendFragment build() {
          ConfirmSendFragment_ fragment_ = new ConfirmSendFragment_();
          fragment_.setArguments(this.args);
          return fragment_;
       }

       public FragmentBuilder_ isVideo(boolean isVideo) {
          this.args.putBoolean("isVideo", isVideo);
          return this;
       }

       public FragmentBuilder_ mFilePath(String mFilePath) {
          this.args.putString("mFilePath", mFilePath);
          return this;
       }

       public FragmentBuilder_ messageSource(MessageSource messageSource) {
          this.args.putSerializable("messageSource", messageSource);
          return this;
       }
    }
}
