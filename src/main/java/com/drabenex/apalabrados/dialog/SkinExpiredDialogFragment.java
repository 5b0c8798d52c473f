/*
 * Full-screen prompt shown when a skin has expired. It displays the skin's preview, description
 * and price, with buy and no-thanks buttons. newFragment builds it with the skin in the arguments
 * and sets a Callbacks object directly on the instance. init fills the views from mSkin once they
 * are bound. onClick sends each button to its callback, or just dismisses when no callback is set.
 */
package com.drabenex.apalabrados.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.pro.R;

import java.io.Serializable;
public class SkinExpiredDialogFragment extends FullScreenBaseDialogFragment implements View.OnClickListener {

    protected ImageView skinThumb;

    protected TextView priceText;

    protected TextView descriptionText;

    protected View noThanksButton;

    protected View buyButton;

    protected SkinExpiredDialogFragment.Callbacks callbacks;

    SkinDTO mSkin;

    public static SkinExpiredDialogFragment newFragment(SkinDTO skin, SkinExpiredDialogFragment.Callbacks callbacks) {
        SkinExpiredDialogFragment dialogFragment = SkinExpiredDialogFragment_.builder().mSkin(skin).build();
        // The callback is stored only in the field, not in the arguments bundle the builder
        // filled.
        dialogFragment.callbacks = callbacks;
        return dialogFragment;
    }

    public void init() {
        // The back button and taps outside the dialog do not close it.
        setCancelable(false);
        buyButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
        if (mSkin != null) {
            int resId = getActivity().getResources().getIdentifier("skin_preview_" + mSkin.getSkinCode(), "drawable", getActivity().getPackageName());
            // getIdentifier yields 0 for a missing drawable, so the image load is skipped and
            // skinThumb keeps its layout content.
            if (resId > 0) {
                Glide
                        .with(getActivity())
                        .load(resId)
                        .skipMemoryCache(true)
                        .into(skinThumb);
            }
            int descriptionRes = getResources().getIdentifier(mSkin.getSkinCode(), "string", getActivity().getPackageName());
            descriptionText.setText(descriptionRes);
            // The price is shown as String.valueOf gives it, with no currency formatting.
            priceText.setText(String.valueOf(mSkin.getPrice()));
        }
    }

    @Override
    public void onClick(View view) {
        // For the two buttons, closing the dialog is left to the callback; this method does not
        // dismiss itself in those cases.
        if (callbacks != null) {
            switch (view.getId()) {
                case R.id.no_thanks_button:
                    callbacks.onNegative();
                    break;
                case R.id.buy_button:
                    callbacks.onPositive();
                    break;
                default:
                    dismissAllowingStateLoss();
                    break;
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Extends Serializable so that an implementation can be stored in a Bundle.
     */
    public interface Callbacks extends Serializable {
        void onNegative();

        void onPositive();
    }
}
