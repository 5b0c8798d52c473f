/*
 * Full-screen confirmation after a skin is bought. It shows the skin's preview image and its
 * description, and a tap on its single button closes it.
 */
package com.drabenex.apalabrados.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;

public class SkinBuyedDialogFragment extends FullScreenBaseDialogFragment implements View.OnClickListener {

    protected ImageView skinThumb;

    protected View button;

    protected TextView descriptionText;

    protected SkinDTO mSkin;

    public static SkinBuyedDialogFragment newFragment(SkinDTO skin) {
        // The builder puts the skin in the arguments bundle; it is restored into mSkin during
        // onCreate.
        return SkinBuyedDialogFragment_.builder().mSkin(skin).build();
    }

    /**
     * Runs after the views are bound, so skinThumb, button, descriptionText and mSkin must already
     * be set.
     */
    public void init() {
        button.setOnClickListener(this);

        // The drawable name is "skin_preview_" followed by the skin code; getIdentifier returns 0
        // when no such resource exists.
        int resId = getActivity().getResources().getIdentifier("skin_preview_" + mSkin.getSkinCode(), "drawable", getActivity().getPackageName());

        // With skipMemoryCache, Glide does not keep the preview in its memory cache.
        Glide
                .with(getActivity())
                .load(resId)
                .skipMemoryCache(true)
                .into(skinThumb);
        int descriptionRes = getResources().getIdentifier(mSkin.getSkinCode(), "string", getActivity().getPackageName());
        descriptionText.setText(descriptionRes);
    }

    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
    }
}
