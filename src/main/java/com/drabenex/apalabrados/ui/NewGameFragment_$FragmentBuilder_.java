package com.drabenex.apalabrados.ui;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;

public class NewGameFragment_$FragmentBuilder_
  extends FragmentBuilder<NewGameFragment_$FragmentBuilder_, NewGameFragment>
{
  public NewGameFragment_$FragmentBuilder_ languages(ArrayList<String> languages)
  {
    this.args.putStringArrayList("languages", languages);
    return this;
  }
  
  public NewGameFragment build()
  {
    NewGameFragment_ fragment_ = new NewGameFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }
}
