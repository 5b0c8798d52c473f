/*
 * Activity that hosts a GalleryFragment for one conversation, opened at the message given by
 * mMessageId.
 */
package com.drabenex.chat.ui;

import android.support.v4.app.Fragment;

import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.tools.navigation.BaseFragmentActivity;

public class GalleryActivity extends BaseFragmentActivity implements GalleryFragment.Callbacks {
   GalleryFragment mGalleryFragment;
   Conversation mConversation;
   long mMessageId;
   String mPath;

   public GalleryActivity() {
   }

   protected Fragment getInitialContent() {
      this.mGalleryFragment = (GalleryFragment)GalleryFragment.createFragment(this.mConversation, this.mMessageId);
      return this.mGalleryFragment;
   }

   /**
    * Back from the gallery fragment is handled as an ordinary back press.
    */
   public void onBack() {
      this.onBackPressed();
   }
}
