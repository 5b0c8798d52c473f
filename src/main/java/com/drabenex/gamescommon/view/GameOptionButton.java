/*
 * A compound button made of an image and a label inflated from a layout. The XML attributes
 * btn_src and btn_text set its initial content. disable() dims the image, greys the label and
 * blocks clicks; enable() restores all three.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;

public class GameOptionButton extends RelativeLayout {
    private ImageView image;
    private TextView text;

    /**
     * Does not call init, so image and text stay null; the other methods need one of the attribute
     * constructors.
     */
    public GameOptionButton(Context context) {
        super(context);
    }

    public GameOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameOptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.game_option_button, this);

        TypedArray properties = context.obtainStyledAttributes(attrs, R.styleable.GameOptionButton);
        int imageResource = properties.getResourceId(R.styleable.GameOptionButton_btn_src, 0);
        int textResource = properties.getResourceId(R.styleable.GameOptionButton_btn_text, 0);
        // The TypedArray is recycled once both ids are read, since it is not used afterwards.
        properties.recycle();

        image = (ImageView) findViewById(R.id.game_option_image);
        text = (TextView) findViewById(R.id.game_option_label);

        // getResourceId returns the default 0 when the attribute is absent, so > 0 means it was
        // set.
        if (imageResource > 0) {
            image.setImageResource(imageResource);
        }

        if (textResource > 0) {
            text.setText(textResource);
        }
    }

    public void disable() {
        // setAlpha(int) takes 0–255, so 127 is about half opacity.
        image.setAlpha(127);
        text.setTextColor(getResources().getColor(R.color.game_option_label_inactive));
        setClickable(false);
    }

    public void enable() {
        image.setAlpha(255);
        text.setTextColor(getResources().getColor(R.color.game_option_label_active));
        setClickable(true);
    }

    public void setText(String newText) {
        this.text.setText(newText);
    }
}
