package com.drabenex.apalabrados.dialog;

import com.drabenex.apalabrados.datasource.dto.SkinDTO;

import org.androidannotations.api.builder.FragmentBuilder;

public class SkinBuyedDialogFragment_$FragmentBuilder_
    extends FragmentBuilder<SkinBuyedDialogFragment_$FragmentBuilder_, SkinBuyedDialogFragment>
{


    @Override
    public SkinBuyedDialogFragment build() {
        SkinBuyedDialogFragment_ fragment_ = new SkinBuyedDialogFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public SkinBuyedDialogFragment_$FragmentBuilder_ mSkin(SkinDTO mSkin) {
        args.putSerializable("mSkin", mSkin);
        return this;
    }

}
