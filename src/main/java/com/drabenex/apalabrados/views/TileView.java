/*
 * Draws a letter tile. Depending on the tile, it shows the tile's drawable, its letter, or a star
 * when there is no tile or the letter is blank, and a point value in the corner. setTile stores
 * the tile and calls setCurrentSkinStyle, which picks letter colours and a background from the
 * current skin and the tile's state. Text sizes are recalculated from the width in onMeasure,
 * onSizeChanged and, while letterSize equals 32, in onDraw. Positions in onDraw come from those
 * sizes and from padding that depends on the letter's length.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.datasource.dto.LetterDTO.LETTER_TYPE;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;
import com.drabenex.apalabrados.model.Tile;

public class TileView extends SquareBaseView {

    /**
     * Also acts as a marker. While letterSize equals this value, onDraw recalculates the sizes
     * from the current width.
     */
    private static int LETTER_SIZE = 32;
    private int letterSize;
    private int pointsSize;
    private Paint pLetter;
    private Paint pPoint;
    private Drawable drawable;
    private Tile tile;

    public TileView(Context context) {
        super(context);
        initializePaint(context);
        letterSize = LETTER_SIZE;
        pointsSize = 8;
        setWillNotDraw(false);
        drawable = null;
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePaint(context);
        setTile(null);
        drawable = null;
    }

    private void calculateNewSizes(int w, int h) {
        // For width 100 and a single letter (ratio 3.6), the letter size is 72 and the points size
        // is 28, since 100 / 3.5 = 28.57 is truncated.
        letterSize = (int) (w * getNewLetterRatio() / 5);
        pointsSize = (int) (w / 3.5);

        pLetter.setTextSize(letterSize);
        pPoint.setTextSize(pointsSize);

    }

    private float getHPadding() {
        // isTallerLetter always returns false here, so this is height / 6 with integer division,
        // which is 16 for a height of 100.
        return isTallerLetter() ? ((float) (getHeight() / 5)) : getHeight() / 6;
    }

    /**
     * Letters longer than one character get the smaller ratio 3.2, so a width of 100 gives a
     * letter size of 64 instead of 72.
     */
    private double getNewLetterRatio() {
        if (tile != null) {
            if (isWiderLetter()) {
                return 3.2d;
            } else {
                if (isTallerLetter()) {
                    return 3.4d;
                } else {
                    return 3.6d;
                }
            }
        } else {
            return 3.6d;
        }
    }

    private float getWPadding() {
        // Integer division. A width of 100 gives 6 for multi-character letters and 7 otherwise.
        return isWiderLetter() ? ((float) (getWidth() / 15)) : getWidth() / 13;
    }

    private void initializePaint(Context c) {
        pLetter = new Paint();
        pLetter.setAntiAlias(true);
        pLetter.setTypeface(Media.getDefaultTypeface());
        pLetter.setTextAlign(Paint.Align.LEFT);

        pPoint = new Paint();
        pPoint.setAntiAlias(true);
        pPoint.setTypeface(Media.getDefaultBoldTypeface());
        pPoint.setTextAlign(Paint.Align.CENTER);
    }

    private boolean isTallerLetter() {
        return false;
    }

    private boolean isWiderLetter() {
        // A letter counts as wider when its string has more than one character.
        return hasTile() && (tile.getLetter().length() > 1);
    }

    public Tile getTile() {
        return this.tile;
    }

    public boolean hasTile() {
        return (this.tile != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Sizes are recalculated here only while letterSize is 32. setTile sets 28 for wider
        // letters, which skips this recalculation.
        if (letterSize == LETTER_SIZE) {
            calculateNewSizes(w, h);
        }

        String letter = hasTile() ? tile.getLetter() : " ";

        float xWidth = pLetter.measureText(letter);
        float xPadding = getWPadding();
        float yPadding = getHPadding();

        // For w = h = 100, letter size 72 and a text width of 40, x is 30 - 7 = 23 and y is 100 -
        // 14 - 16 = 70.
        float x = ((w - xWidth) / 2) - xPadding;
        float y = h - ((h - letterSize) / 2) - yPadding;

        if (hasTile() && tile.getDrawable() != null) {

            final Drawable drawable = tile.getDrawable();

            // The drawable fills a square 90 percent of the width, anchored at the top-left
            // corner.
            drawable.setBounds(0, 0, 9 * w / 10, 9 * w / 10);

            drawable.draw(canvas);

        } else if (hasTile() && !tile.getLetter().equals(" ")) {

            canvas.drawText(tile.getLetter(), x, y, pLetter);

        } else {
            if (drawable == null) {
                // Created once and reused. Its colour is the rack letter colour of the skin that
                // is current when it is first built.
                drawable = new ShapeDrawable(new StarShape(5)) {
                    {
                        Paint paint = getPaint();

                        paint.setColor(Color.parseColor(SkinManager_.getInstance_(getContext()).getCurrentSkin().getLetterByType(LETTER_TYPE.RACK).getHexaColor()));
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                    }
                };
            }
            // Covers the middle half of the tile, for example 25 to 75 on a tile 100 wide.
            drawable.setBounds((w / 4), (w / 4), ((w / 4) * 3), ((w / 4) * 3));
            drawable.draw(canvas);
        }
        // Draw the tile points
        if (hasTile() && !tile.isWildcard && tile.getPoints() > 0)
            canvas.drawText(String.valueOf(tile.getPoints()), w - ((pointsSize * 5) / 7), (pointsSize * 5) / 5, pPoint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses getWidth() and getHeight(), which hold the last laid-out size, not the size just
        // measured.
        calculateNewSizes(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        calculateNewSizes(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Requires a non-null tile. Letter and point colours follow the order recently moved, then
     * movable (rack colour), then played.
     */
    public void setCurrentSkinStyle() {

        SkinDTO skin = SkinManager_.getInstance_(getContext()).getCurrentSkin();

        if (tile.isRecentlyMoved()) {
            pLetter.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.LAST_PLAYED).getHexaColor()));
            pPoint.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.LAST_PLAYED).getHexaColor()));
        } else {
            if (tile.isMoveable()) {
                pLetter.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.RACK).getHexaColor()));
                pPoint.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.RACK).getHexaColor()));
            } else {
                pLetter.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.PLAYED).getHexaColor()));
                pPoint.setColor(Color.parseColor(skin.getLetterByType(LETTER_TYPE.PLAYED).getHexaColor()));
            }
        }

        // Movable tiles use the background drawable named tile_a_ plus the skin code, and fixed
        // tiles use tile_b_ plus the skin code.
        setBackgroundResource(tile.isMoveable() ? getContext().getResources().getIdentifier("tile_a_" + skin.getSkinCode(), "drawable", getContext().getPackageName()) : getContext().getResources().getIdentifier("tile_b_" + skin.getSkinCode(), "drawable", getContext().getPackageName()));

    }

    public void setTile(Tile tile) {
        this.tile = tile;
        // A null tile leaves the colours, background and letter size as they were.
        if (this.tile != null) {
            setCurrentSkinStyle();
            if (isWiderLetter()) {
                letterSize = 28;
                pLetter.setTypeface(Media.getDefaultBoldTypeface());
                // Multi-character letters are drawn bold and squeezed to 75 percent width so they
                // fit on the tile.
                pLetter.setTextScaleX(0.75f);
            } else {
                // Setting 32 matches LETTER_SIZE, so the next onDraw recalculates sizes from the
                // width.
                letterSize = 32;
            }
        }

    }
}
