package com.drabenex.apalabrados.dialog;

import com.drabenex.apalabrados.datasource.dto.SkinDTO;

import org.androidannotations.api.builder.FragmentBuilder;

public class SkinExpiredDialogFragment_$FragmentBuilder_
    extends FragmentBuilder<SkinExpiredDialogFragment_$FragmentBuilder_, SkinExpiredDialogFragment>
{


    @Override
    public SkinExpiredDialogFragment build() {
        SkinExpiredDialogFragment_ fragment_ = new SkinExpiredDialogFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public SkinExpiredDialogFragment_$FragmentBuilder_ mSkin(SkinDTO mSkin) {
        args.putSerializable("mSkin", mSkin);
        return this;
    }

}
