package com.drabenex.chat.ui;

import org.androidannotations.api.builder.FragmentBuilder;

public class ConversationDialogFragment_$FragmentBuilder_ extends FragmentBuilder<ConversationDialogFragment_$FragmentBuilder_, ConversationDialogFragment> {
   public ConversationDialogFragment build() {
      ConversationDialogFragment_ fragment_ = new ConversationDialogFragment_();
      fragment_.setArguments(this.args);
      return fragment_;
   }
}
