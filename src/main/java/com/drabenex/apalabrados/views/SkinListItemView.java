/*
 * Shows one skin as a list row with a thumbnail, a price, a description and one action button.
 * setSkin stores the skin and whether it can be tried, fills the texts and image, and then calls
 * selected() or reset(). bought(), reset(), selected() and setTrialFinished() change which of the
 * buy, try and use buttons is visible and whether the in-use label and border show. onClick reads
 * that visibility to choose the listener callback. setSkin must be called with a non-null skin
 * before any state method, because each of them reads or writes the skin.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.pro.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EViewGroup(R.layout.skin_list_item)
public class SkinListItemView extends LinearLayout implements View.OnClickListener, Serializable {
    private OnSkinListItemClickListener listener;

    @ViewById(R.id.description_text)
    TextView descriptionText;
    @ViewById(R.id.price_text)
    TextView priceText;
    @ViewById(R.id.skin_thumb)
    ImageView skinThumb;
    @ViewById(R.id.skin_green_button)
    View buyButton;
    @ViewById(R.id.skin_blue_button)
    View useButton;
    @ViewById(R.id.skin_yellow_button)
    View tryButton;
    @ViewById(R.id.in_use_layout)
    View inUseLayout;
    @ViewById(R.id.in_use_text)
    View inUseText;
    private SkinDTO skin;
    /**
     * Chooses between the try and buy buttons in reset() for skins that are not bought, and
     * setTrialFinished() clears it.
     */
    private boolean canTry;

    @Bean
    SkinManager skinManager;

    public SkinListItemView(Context context) {
        this(context, null);
    }

    public SkinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        // Fills the parent in both directions, and its children are centred by the gravity set
        // above.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static SkinListItemView makeView(Context context) {
        return SkinListItemView_.build(context);
    }

    /**
     * Updates the skin's flags and shows only the in-use label with the yellow border, hiding
     * every action button.
     */
    public void bought() {
        skin.setBought(true);
        skin.setSelected(true);

        useButton.setVisibility(GONE);
        tryButton.setVisibility(GONE);
        buyButton.setVisibility(GONE);
        inUseText.setVisibility(VISIBLE);

        inUseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_border_yellow));
    }

    public SkinDTO getSkin() {
        return skin;
    }

    @AfterViews
    protected void init() {
        // The row and all three buttons share one handler, so tapping anywhere on the row triggers
        // the visible action.
        setOnClickListener(this);
        useButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (buyButton.getVisibility() == VISIBLE) {
                listener.OnBuyClick(skin);
            } else if (tryButton.getVisibility() == VISIBLE) {
                listener.OnTryClick(skin);
            } else if (useButton.getVisibility() == VISIBLE) {
                listener.OnUseClick(skin);
            }
        }
    }

    /**
     * Clears selection and then shows exactly one action: use if bought, otherwise try when canTry
     * is set, otherwise buy.
     */
    public void reset() {
        skin.setSelected(false);

        useButton.setVisibility(GONE);
        inUseText.setVisibility(GONE);
        buyButton.setVisibility(GONE);
        tryButton.setVisibility(GONE);

        inUseLayout.setBackgroundDrawable(null);

        if (skin.isBought()) {
            useButton.setVisibility(VISIBLE);
        } else {
            if (canTry) {
                tryButton.setVisibility(VISIBLE);
            } else {
                buyButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Highlights the row with the yellow border. A bought skin shows the in-use label, and an
     * unbought one shows the buy button.
     */
    public void selected() {
        skin.setSelected(true);

        useButton.setVisibility(GONE);
        tryButton.setVisibility(GONE);
        buyButton.setVisibility(GONE);

        if (skin.isBought()) {
            inUseText.setVisibility(VISIBLE);
            buyButton.setVisibility(GONE);
        } else {
            buyButton.setVisibility(VISIBLE);
            inUseText.setVisibility(GONE);
        }
        inUseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_border_yellow));
    }

    public void setOnSkinListItemClickListener(OnSkinListItemClickListener listener) {
        this.listener = listener;
    }

    public void setSkin(SkinDTO skin, boolean canTry) {

        // A null skin is ignored, so the row keeps the previous skin and the previous canTry
        // value.
        if (skin != null) {
            this.skin = skin;
            this.canTry = canTry;

            priceText.setText(String.valueOf(this.skin.getPrice()));

            // Looks for a drawable named skin_preview_ plus the skin code. getIdentifier returns 0
            // when none exists, and then the thumbnail is left unchanged.
            int resId = getResources().getIdentifier("skin_preview_" + this.skin.getSkinCode(), "drawable", getContext().getPackageName());
            if (resId > 0) {
                Glide.with(getContext()).load(resId).skipMemoryCache(true).into(skinThumb);
            }

            // Compares by reference, so only the exact object the manager returns as classic gets
            // the fixed classic label.
            if (this.skin == skinManager.getClassicSkin()) {
                descriptionText.setText(R.string.theme_classic);
            } else {
                // Other skins take their description from a string resource named exactly by the
                // skin code.
                resId = getResources().getIdentifier(this.skin.getSkinCode(), "string", getContext().getPackageName());
                descriptionText.setText(resId);
            }

            if (this.skin.isSelected()) {
                selected();
                // A row that loads as selected also makes its skin the manager's current skin.
                skinManager.setCurrentSkin(this.skin);
            } else {
                reset();
            }


        }
    }


    public void setTrialFinished() {
        canTry = false;
        // Swaps try for buy only when the try button is showing, so a row that is in use or
        // already bought stays unchanged.
        if (tryButton.getVisibility() == VISIBLE) {
            tryButton.setVisibility(GONE);
            buyButton.setVisibility(VISIBLE);
        }
    }

    public interface OnSkinListItemClickListener {

        public abstract void OnTryClick(SkinDTO skin);

        public abstract void OnUseClick(SkinDTO skin);

        public abstract void OnBuyClick(SkinDTO skin);

    }

}
