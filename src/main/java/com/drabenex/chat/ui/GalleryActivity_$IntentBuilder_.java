package com.drabenex.chat.ui;

import android.app.Fragment;

import com.drabenex.chat.data.channel.Conversation;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class GalleryActivity_$IntentBuilder_ extends ActivityIntentBuilder<GalleryActivity_$IntentBuilder_> {
   private Fragment fragment_;
   private android.support.v4.app.Fragment fragmentSupport_;

   public GalleryActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), GalleryActivity_.class);
      this.fragmentSupport_ = fragment;
   }

   public GalleryActivity_$IntentBuilder_ mConversation(Conversation mConversation) {
      return super.extra("mConversation", mConversation);
   }

   public GalleryActivity_$IntentBuilder_ mMessageId(long mMessageId) {
      return super.extra("mMessageId", mMessageId);
   }

   public void startForResult(int requestCode) {
      if(this.fragmentSupport_ != null) {
         this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment_ != null) {
         this.fragment_.startActivityForResult(this.intent, requestCode);
      } else {
         super.startForResult(requestCode);
      }

   }
}
