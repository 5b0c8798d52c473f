package com.drabenex.gamescommon.profile.ui;

import com.drabenex.gamescommon.IUserPopulable;

import org.androidannotations.api.builder.FragmentBuilder;

public class BigPictureDialog_$FragmentBuilder_ extends FragmentBuilder<BigPictureDialog_$FragmentBuilder_, BigPictureDialog>
{

    @Override
    public BigPictureDialog build() {
        BigPictureDialog_ fragment_ = new BigPictureDialog_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public BigPictureDialog_$FragmentBuilder_ mUser(IUserPopulable mUser) {
        args.putSerializable("mUser", mUser);
        return this;
    }

}
