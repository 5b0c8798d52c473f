/*
 * Activity subclass that fills mMessageId, mConversation and mPath from the intent extras in
 * onCreate, before the parent runs. It fills them again whenever setIntent replaces the intent.
 * Each setContentView variant notifies the view-change listeners after the content is set.
 * IntentBuilder_ builds the launching intent from a support fragment with conversation and
 * message-id extras, then starts it for a result through that fragment.
 */
package com.drabenex.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.channel.Conversation;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.ActivityIntentBuilder;
public final class GalleryActivity_ extends GalleryActivity implements HasViews {
    /**
     * Plain pass-through to the activity's own view lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }

   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   public GalleryActivity_() {
   }

   private void init_(Bundle savedInstanceState) {
      this.injectExtras_();
   }

   private void injectExtras_() {
      // Keys are read only when present, so missing extras or a null extras bundle leave the
      // fields unchanged.
      Bundle extras_ = this.getIntent().getExtras();
      if(extras_ != null) {
         if(extras_.containsKey("mMessageId")) {
            this.mMessageId = extras_.getLong("mMessageId");
         }

         if(extras_.containsKey("mConversation")) {
            this.mConversation = (Conversation)extras_.getSerializable("mConversation");
         }

         if(extras_.containsKey("mPath")) {
            this.mPath = extras_.getString("mPath");
         }
      }

   }

   public static GalleryActivity_.IntentBuilder_ intent(Fragment fragment) {
      return new GalleryActivity_.IntentBuilder_(fragment);
   }

   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // On platforms below API level 5, a back key press (key code 4) calls onBackPressed directly
      // here. Repeats are ignored, so holding the key calls it only once.
      if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
         this.onBackPressed();
      }

      return super.onKeyDown(keyCode, event);
   }

   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      // Keeps the fields in step with the new intent; keys absent from the new intent keep their
      // old values.
      this.injectExtras_();
   }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
       private android.app.Fragment fragment_;
       private android.support.v4.app.Fragment fragmentSupport_;

       public IntentBuilder_(android.support.v4.app.Fragment fragment) {
          // The fragment must already be attached, because its activity becomes the intent's
          // context.
          super(fragment.getActivity(), GalleryActivity_.class);
          this.fragmentSupport_ = fragment;
       }

       public IntentBuilder_ mConversation(Conversation mConversation) {
          return super.extra("mConversation", mConversation);
       }

       public IntentBuilder_ mMessageId(long mMessageId) {
          return super.extra("mMessageId", mMessageId);
       }

       /**
        * A support fragment is tried first, so the result goes to that fragment's
        * onActivityResult. The other branches apply only when no support fragment is set.
        */
       public void startForResult(int requestCode) {
          if(this.fragmentSupport_ != null) {
             this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
          } else if(this.fragment_ != null) {
             this.fragment_.startActivityForResult(this.intent, requestCode);
          } else {
             // With no fragment, an Activity context starts the activity for a result. Any other
             // context can only start it, with no result returned.
             if (context instanceof android.app.Activity) { ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions); } else { context.startActivity(intent, lastOptions); }
          }

       }
    }
}
