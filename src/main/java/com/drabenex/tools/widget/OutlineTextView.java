/*
 * Draws text twice with centred StaticLayouts: first as a stroked outline with an optional shadow,
 * then as a filled layer on top, so the fill covers the inner half of the stroke. The two
 * TextPaints copy the view's text size, colour and typeface. Each setter that changes one of these
 * rebuilds both paints through initPaint. The two-argument constructor reads the outline settings
 * from styled attributes.
 */
package com.drabenex.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.drabenex.R;

public class OutlineTextView extends CustomFontTextView {
	private TextPaint mTextPaint;
	private TextPaint mTextPaintOutline;
	/**
	 * These initial values hold only for the three-argument constructor; the two-argument one
	 * overwrites them from attributes, defaulting to a 3 px stroke in opaque white.
	 */
	private int mOutlineSize = 15;
	private int mOutlineColor = 0xFF000000;
    private float mSpacingMult = 1;
    private float mSpacingAdd = 0;
    private boolean mIncludePad = true;

    private int mShadowColor;
    private float mShadowDx, mShadowDy, mShadowRadius;
	
	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView);			
		mOutlineSize = a.getDimensionPixelSize(R.styleable.OutlineTextView_outlineSize, 3);
		mOutlineColor = a.getColor(R.styleable.OutlineTextView_outlineColor, 0xffffffff);
        mShadowDx = a.getFloat(R.styleable.OutlineTextView_outlineShadowDx, 0f);
        mShadowDy = a.getFloat(R.styleable.OutlineTextView_outlineShadowDy, 0f);
        mShadowRadius = a.getFloat(R.styleable.OutlineTextView_outlineShadowRadius, 0f);
        mShadowColor = a.getColor(R.styleable.OutlineTextView_outlineShadowColor, 0x00000000);

		initPaint();

		a.recycle();
	}
	
	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// No attributes are read here, so the outline keeps the field values: a 15 px black stroke
		// with no shadow.
		initPaint();
	}

	/**
	 * Copies the current text size, default text colour and typeface from the view, so it must run
	 * after super has applied them, or the drawn text would not match the TextView's own settings.
	 */
	private void initPaint() {
		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(getTextSize());
		mTextPaint.setColor(getTextColors().getDefaultColor());
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTypeface(getTypeface());
		
		mTextPaintOutline = new TextPaint();
		mTextPaintOutline.setAntiAlias(true);
		mTextPaintOutline.setTextSize(getTextSize());
		mTextPaintOutline.setColor(mOutlineColor);
		mTextPaintOutline.setStyle(Paint.Style.STROKE);
		mTextPaintOutline.setTypeface(getTypeface());
		mTextPaintOutline.setStrokeWidth(mOutlineSize);
        mTextPaintOutline.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		// Both layouts are rebuilt on every draw with the full view width and the same spacing, so
		// the fill lands exactly over the outline; the TextView's own text drawing is not called.
		StaticLayout mTextLayoutOutline = new StaticLayout(getText(), mTextPaintOutline, getWidth(), Layout.Alignment.ALIGN_CENTER, mSpacingMult, mSpacingAdd, mIncludePad);
		mTextLayoutOutline.draw(canvas);
		StaticLayout mTextLayout = new StaticLayout(getText(), mTextPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, mSpacingMult, mSpacingAdd, mIncludePad);
		mTextLayout.draw(canvas);
	}
	
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        mShadowColor = color;
        requestLayout();
        invalidate();
        // The paints are rebuilt after invalidate is queued; the redraw happens later, so it still
        // picks up the new shadow.
        initPaint();
    }

	public void setText(String text) {
		super.setText(text);
		requestLayout();
		invalidate();
	}
	
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		invalidate();
		initPaint();
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		requestLayout();
		invalidate();
		initPaint();
	}
	
	@Override
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		requestLayout();
		invalidate();
		initPaint();
	}
	
	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		requestLayout();
		invalidate();
		initPaint();
	}
}
