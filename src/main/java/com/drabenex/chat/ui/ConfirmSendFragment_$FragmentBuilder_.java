package com.drabenex.chat.ui;

import com.drabenex.chat.analytics.event.MessageSource;

import org.androidannotations.api.builder.FragmentBuilder;

public class ConfirmSendFragment_$FragmentBuilder_ extends FragmentBuilder<ConfirmSendFragment_$FragmentBuilder_, ConfirmSendFragment> {
   public ConfirmSendFragment build() {
      ConfirmSendFragment_ fragment_ = new ConfirmSendFragment_();
      fragment_.setArguments(this.args);
      return fragment_;
   }

   public ConfirmSendFragment_$FragmentBuilder_ isVideo(boolean isVideo) {
      this.args.putBoolean("isVideo", isVideo);
      return this;
   }

   public ConfirmSendFragment_$FragmentBuilder_ mFilePath(String mFilePath) {
      this.args.putString("mFilePath", mFilePath);
      return this;
   }

   public ConfirmSendFragment_$FragmentBuilder_ messageSource(MessageSource messageSource) {
      this.args.putSerializable("messageSource", messageSource);
      return this;
   }
}
