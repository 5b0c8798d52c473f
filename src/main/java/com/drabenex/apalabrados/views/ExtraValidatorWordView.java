/*
 * Draws a pulsing rounded-rectangle frame around one word on the 15-column board. The frame is
 * yellow while the word's validity is null, green when valid and red when not.
 * createValidationInfo turns the word's first and last cell indices into rows and columns, which
 * ExtraValidatorLayout reads to place this view. Each draw derives its alphas from a sine of the
 * uptime clock, so the frame pulses only while something keeps invalidating the view, as the
 * layout's redraw loop does.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.drabenex.apalabrados.CompatibilityHelper;
import com.drabenex.apalabrados.model.Word;
import com.drabenex.apalabrados.pro.R;

public class ExtraValidatorWordView extends View {

    private BlurMaskFilter blurMaskFilter;

    private Paint backBorderPaint;
    private Paint frontBorderPaint;
    private Paint frontBorderBlurPaint;

    private RectF validationRectF;
    private Rect validationRect;

    private Word word;

    private int startRow;

    private int startColumn;

    private int endRow;

    private int endColumn;

    private int greenColorStart;
    private int greenColorEnd;
    private int yellowColorStart;
    private int yellowColorEnd;
    private int redColorStart;
    private int redColorEnd;

    public ExtraValidatorWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraValidatorWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtraValidatorWordView(Context context, Word word) {
        super(context);

        this.word = word;

        // Converts a 3 dp blur radius to pixels for the glow stroke, so the glow keeps the same
        // apparent size across screen densities.
        float blurRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());

        blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);

        this.backBorderPaint = new Paint();
        this.backBorderPaint.setAntiAlias(true);
        this.backBorderPaint.setAlpha(255);
        this.backBorderPaint.setStyle(Paint.Style.STROKE);
        this.backBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        this.backBorderPaint.setStrokeCap(Paint.Cap.ROUND);

        // Both front paints copy the back paint, so they share its anti-aliasing and round stroke
        // style. Only the glow paint adds the blur.
        this.frontBorderPaint = new Paint(backBorderPaint);
        this.frontBorderBlurPaint = new Paint(backBorderPaint);
        this.frontBorderBlurPaint.setMaskFilter(blurMaskFilter);

        this.validationRectF = new RectF();
        this.validationRect = new Rect();

        this.greenColorStart = getContext().getResources().getColor(R.color.green);
        this.greenColorEnd = getContext().getResources().getColor(R.color.dark_green);
        this.yellowColorStart = getContext().getResources().getColor(R.color.yellow);
        this.yellowColorEnd = getContext().getResources().getColor(R.color.dark_yellow);
        this.redColorStart = getContext().getResources().getColor(R.color.red);
        this.redColorEnd = getContext().getResources().getColor(R.color.red_darker);

        createValidationInfo();
    }

    private void createValidationInfo() {

        // Cells are numbered row by row across 15 columns. For example, an origin of 47 gives row
        // 3, column 2, and a last position of 50 gives row 3, column 5.
        startRow = word.getOrigin() / 15;
        startColumn = word.getOrigin() % 15;
        endRow = word.getLastPosition() / 15;
        endColumn = word.getLastPosition() % 15;
    }

    private int getAlphaValue() {
        // Maps the sine of uptime/200 from the range -1..1 onto 0..255, with a period of about
        // 1257 ms; a sine of 0 gives 127.
        return (int)(((Math.sin((double)SystemClock.uptimeMillis()/200.0 % (Math.PI * 2)) + 1.0) / 2.0) * 255);
    }

    private int getBlurAlphaValue() {
        // Uses the same phase as getAlphaValue, scaled to 0..128, so the glow is at most about
        // half opaque.
        return (int)(((Math.sin((double)SystemClock.uptimeMillis()/200.0 % (Math.PI * 2)) + 1.0) / 2.0) * 128);
    }

    public int getEndColumn() {
        return endColumn;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public int getStartRow() {
        return startRow;
    }

    public Word getWord() {
        return word;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        CompatibilityHelper.disableHardwareAcceleration(this);

        // Stroke width and corner radius scale with the parent's width. A 600 px parent gives
        // width 2 and radius 6; a parent under 220 px would give width 0, which is raised to 1.
        // getParent must be a View.
        int parentWidth = ((View) getParent()).getWidth();

        int borderWidth = parentWidth / 220;
        int roundRadius = parentWidth / 100;

        if(borderWidth == 0)
            borderWidth = 1;

        backBorderPaint.setStrokeWidth(borderWidth);
        frontBorderPaint.setStrokeWidth(borderWidth);
        frontBorderBlurPaint.setStrokeWidth(borderWidth);

        // The 20 px inset matches the padding ExtraValidatorLayout adds around the word's cells,
        // so the frame sits on the cell edges and the glow has room to blur outside it.
        validationRectF.set(validationRect.left + 20, validationRect.top + 20, validationRect.right - 20, validationRect.bottom - 20);

        if (word != null) {

            // isValid is a Boolean whose null means not yet known. This check has to come first,
            // because the next branch unboxes the value and would throw on null.
            if (word.isValid() == null) {
                backBorderPaint.setColor(yellowColorEnd);
                int alpha = getAlphaValue();
                frontBorderPaint.setColor(yellowColorStart);
                frontBorderPaint.setAlpha(alpha);

                int blurAlpha = getBlurAlphaValue();
                frontBorderBlurPaint.setColor(yellowColorStart);
                frontBorderBlurPaint.setAlpha(blurAlpha);
            } else if (word.isValid()) {
                backBorderPaint.setColor(greenColorEnd);
                int alpha = getAlphaValue();
                frontBorderPaint.setColor(greenColorStart);
                frontBorderPaint.setAlpha(alpha);

                int blurAlpha = getBlurAlphaValue();
                frontBorderBlurPaint.setColor(greenColorStart);
                frontBorderBlurPaint.setAlpha(blurAlpha);
            } else {
                backBorderPaint.setColor(redColorEnd);
                int alpha = getAlphaValue();
                frontBorderPaint.setColor(redColorStart);
                frontBorderPaint.setAlpha(alpha);

                int blurAlpha = getBlurAlphaValue();
                frontBorderBlurPaint.setColor(redColorStart);
                frontBorderBlurPaint.setAlpha(blurAlpha);
            }

            // Drawn in this order: blurred glow, then the solid dark border, then the pulsing
            // light border on top.
            canvas.drawRoundRect(validationRectF, roundRadius, roundRadius, frontBorderBlurPaint);
            canvas.drawRoundRect(validationRectF, roundRadius, roundRadius, backBorderPaint);
            canvas.drawRoundRect(validationRectF, roundRadius, roundRadius, frontBorderPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stored in local coordinates starting at 0,0, which onDraw then insets.
        validationRect.set(0, 0, r-l, b-t);

        super.onLayout(changed, l, t, r, b);
    }

    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * Recomputes the cell bounds from the new word, overwriting any values set through the
     * individual setters.
     */
    public void setWord(Word word) {
        this.word = word;
        createValidationInfo();
    }
}
