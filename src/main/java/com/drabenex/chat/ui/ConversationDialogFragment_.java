/*
 * Subclass of ConversationDialogFragment that takes its contacts manager from the activity in
 * onCreate, before the parent's onCreate runs. It keeps the view made in onCreateView so
 * findViewById can search it, and onViewCreated notifies listeners after the parent handles the
 * view. Its builder creates an instance carrying the collected arguments; no argument keys are
 * read back here.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.provider.ContactsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
public final class ConversationDialogFragment_ extends ConversationDialogFragment implements HasViews {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
   private View contentView_;

   public ConversationDialogFragment_() {
   }

   public static ConversationDialogFragment_.FragmentBuilder_ builder() {
      return new ConversationDialogFragment_.FragmentBuilder_();
   }

   private void init_(Bundle savedInstanceState) {
      // Set before super.onCreate, so the manager is ready when onCreateDialog and the click
      // handler look up contacts.
      this.mContactsManager = ContactsManager_.getInstance_(this.getActivity());
   }

   public View findViewById(int id) {
      // Returns null outside the span between onCreateView and onDestroyView.
      return this.contentView_ == null?null:this.contentView_.findViewById(id);
   }

   public void onCreate(Bundle savedInstanceState) {
      // The notifier is swapped in for init_ and the parent onCreate only, then the previous one
      // is restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
      return this.contentView_;
   }

   public void onDestroyView() {
      this.contentView_ = null;
      super.onDestroyView();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ConversationDialogFragment> {
       public ConversationDialogFragment build() {
          // The parent's newInstance creates its dialogs through this builder.
          ConversationDialogFragment_ fragment_ = new ConversationDialogFragment_();
          fragment_.setArguments(this.args);
          return fragment_;
       }
    }
}
