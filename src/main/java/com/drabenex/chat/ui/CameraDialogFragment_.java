/*
 * Subclass of CameraDialogFragment that adds view lookup and view-change notification around the
 * fragment lifecycle, plus a builder that creates it with an arguments bundle. onCreate makes this
 * fragment's notifier current only while the superclass runs, and onViewCreated fires it once the
 * view exists. The content view is kept from onCreateView until onDestroyView so that findViewById
 * can search it.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraDialogFragment_ extends CameraDialogFragment implements HasViews {
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
   private View contentView_;

   public CameraDialogFragment_() {
   }

   public static CameraDialogFragment_.FragmentBuilder_ builder() {
      return new CameraDialogFragment_.FragmentBuilder_();
   }

   private void init_(Bundle savedInstanceState) {
   }

   public View findViewById(int id) {
      // Returns null before onCreateView and after onDestroyView, when no content view is held.
      return this.contentView_ == null?null:this.contentView_.findViewById(id);
   }

   public void onCreate(Bundle savedInstanceState) {
      // The fragment's own notifier is current only during init_ and super.onCreate. The previous
      // notifier is put back afterwards, so whatever held it before keeps it.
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

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CameraDialogFragment> {
       /**
        * Creates the subclass, not CameraDialogFragment, and gives it the arguments gathered by
        * the builder.
        */
       public CameraDialogFragment build() {
          CameraDialogFragment_ fragment_ = new CameraDialogFragment_();
          fragment_.setArguments(this.args);
          return fragment_;
       }
    }
}
