/*
 * Shows one letter of the remaining tile pool as a movable tile with its letter score and a count
 * of copies left. The letter constructor builds the Tile first and then calls init, which inflates
 * the layout and needs mTile and mTileQuantity to be set already. A letter with no copies left
 * loses its count label and is faded to half opacity.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.LanguageDistribution;
import com.drabenex.apalabrados.model.Tile;
import com.drabenex.apalabrados.pro.R;

public class ExtraStockPileTileView extends FrameLayout {

    private Tile mTile;
    private TileView mTileView;
    private int mTileQuantity;

    /**
     * This constructor builds no tile and never calls init, so the view stays empty.
     */
    public ExtraStockPileTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraStockPileTileView(Context context, String letter, int amount, LanguageDistribution languageDistribution) {
        super(context);

        this.mTile = new Tile(letter);
        this.mTile.setMoveable(true);
        this.mTile.setPoints(languageDistribution.getScoreFor(letter));

        this.mTileQuantity = amount;

        init();
    }

    private void disable() {
        AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);

        // setFillAfter keeps the final 0.5 alpha after the animation ends, so the tile stays
        // dimmed.
        alpha.setFillAfter(true);

        mTileView.startAnimation(alpha);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.extra_stockpile_tile, this);

        mTileView = (TileView) findViewById(R.id.tileview);
        mTileView.setTile(mTile);

        TextView quantity = (TextView) findViewById(R.id.letter_quantity);

        // A count of 0 or less hides the label and dims the tile.
        if(mTileQuantity > 0) {
            quantity.setText(mTileQuantity + "");
        } else {
            quantity.setVisibility(View.GONE);
            disable();
        }
    }
}
