/*
 * Circular image button whose background is an oval in a normal color and a pressed color, set
 * from XML attributes or setters, which can be hidden with a loaded animation. Each color, type or
 * shadow change goes through updateBackground. That method rebuilds a two-state drawable, applies
 * it with elevation on API 21+ or over a shadow image on older versions, and recomputes the
 * padding around the icon. Below API 21 the drawn shadow enlarges the view, so onMeasure reports
 * the enlarged square and pulls the layout margins in by the shadow size. Touches that begin
 * outside the circle are refused, and mVisible tracks a requested hide so it can be run again when
 * window focus changes.
 */
package com.drabenex.widget.floatingactionbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.drabenex.R;

/**
 * FloatingActionButton is an implementation of the floating action button
 * concept.
 * <p>
 * It is a circular button that floats above content and <strong>performs a
 * promoted action</strong>.
 * </p>
 */

public class FloatingActionButton extends ImageButton
{

    /**
     * Requested visibility; hide clears it immediately, before its animation ends, and
     * onWindowFocusChanged checks it.
     */
    private boolean mVisible;
    /**
     * Whether a shadow is shown; readAttributes forces it false on screens that displayShadow
     * rejects.
     */
    private boolean mShadow = true;
    /**
     * True while the layout margins are reduced by mShadowSize, which keeps setMargin from
     * shifting them twice.
     */
    private boolean mMarginSet = false;
    private int mNormalColor;
    private int mPressedColor;
    /**
     * 0 selects the normal size and shadow resources; any other value selects the mini ones.
     */
    private int mType = 0;
    private Drawable mDrawable;
    private Animation mHideAnimation;
    private Animation mShowAnimation;
    /**
     * Shadow dimension in pixels, used by getSize and setMargin.
     */
    private int mShadowSize;

    /**
     * With no attributes no background is built, so setNormalColor has to come first; the other
     * setters rebuild the background and throw while the normal color is 0.
     */
    public FloatingActionButton(Context context)
    {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Builds one oval in the given color. Below API 21 with the shadow on, the oval is layered
     * over the shadow image and inset by the shadow size on every side, so the shadow shows around
     * it.
     */
    private Drawable createDrawable(int color)
    {

        Drawable drawable = new ShapeDrawable(new OvalShape());
        ((ShapeDrawable) drawable).getPaint().setColor(color);

        if (mShadow && !isLollipop())
        {
            int size = (int) getResources().getDimension(R.dimen.floatingactionbutton_shadow_size);

            Drawable shadow = getResources().getDrawable(
                    mType == 0 ? R.drawable.actionbutton_shadow_normal
                            : R.drawable.actionbutton_shadow_mini);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { shadow, drawable });

            // Layer 1 is the oval; layer 0, the shadow, fills the whole bounds.
            layerDrawable.setLayerInset(1, size, size, size, size);

            drawable = layerDrawable;
        }

        return drawable;
    }

    /**
     * Convert dips to pixels
     */
    private float dipsToPixels(Context context, int dips)
    {
        // Convert the dps to pixels, based on density scale
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context
                .getResources().getDisplayMetrics()));
    }

    /**
     * Check if the shadow is going to be displayed
     * 
     * @return true if the shadow is going to be displayed
     */
    private boolean displayShadow()
    {
        final float screenDensity = getResources().getDisplayMetrics().density;
        // ldpi - 0.75, mdpi - 1, hdpi - 1.5, xhdpi 2
        // Avoid shadow for screen densities below hdpi
        boolean displayByDensity = screenDensity >= 1.5;

        // Avoid shadow for screen types < large
        int screenLayoutSize = getResources().getConfiguration().screenLayout;
        screenLayoutSize = screenLayoutSize & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean displayByScreenSize = screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // Either test is enough, so an mdpi screen with a large layout still gets a shadow, while
        // an mdpi normal screen does not.
        return displayByDensity || displayByScreenSize;
    }

    private int dpToPx(int dp)
    {
        // This scales by the physical horizontal dpi rather than the density bucket; with xdpi
        // 320, 6 dp gives round(6*320/160) = 12 px.
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Side of the square in pixels: the normal or mini dimension, plus the shadow on both sides
     * below API 21. For example, 112 px with an 8 px shadow gives 128.
     */
    private int getSize()
    {
        int size = (int) getResources().getDimension(
                mType == 0 ? R.dimen.floatingactionbutton_normal_size
                        : R.dimen.floatingactionbutton_mini_size);
        if (mShadow && !isLollipop())
        {
            size = size + mShadowSize * 2;
        }
        return size;
    }

    /**
     * Attributes are read first so that mType and mShadow are known, and mShadowSize is loaded
     * before updateBackground because getSize needs it. hide relies on both animations having been
     * loaded here.
     */
    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            readAttributes(context, attrs);
        }
        // Starts from the visibility set by the XML attributes.
        mVisible = getVisibility() == View.VISIBLE;
        mShadowSize = (int) getResources().getDimension(R.dimen.floatingactionbutton_shadow_size);

        if (attrs != null)
        {
            updateBackground();
        }
        setShowAnimationResId(R.anim.floatingactionbutton_show_animation);
        setHideAnimationResId(R.anim.floatingactionbutton_hide_animation);
    }

    private boolean isJellyBean()
    {
        return Build.VERSION.SDK_INT >= 16;
    }

    private boolean isLollipop()
    {
        return Build.VERSION.SDK_INT >= 21;
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Missing colors read as 0, which updateBackground treats as unset, so a color value of 0
        // cannot be used as the normal color.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FloatingActionButton, 0, 0);
        if (array != null)
        {
            try
            {
                mNormalColor = array.getColor(R.styleable.FloatingActionButton_normalColor, 0);
                mPressedColor = array.getColor(R.styleable.FloatingActionButton_pressedColor, 0);
                mType = array.getInt(R.styleable.FloatingActionButton_type, 0);
                // The XML shadow flag is honoured only on screens that displayShadow accepts.
                if (displayShadow())
                {
                    mShadow = array.getBoolean(R.styleable.FloatingActionButton_shadow, true);
                }
                else
                {
                    mShadow = false;
                }
            }
            finally
            {
                // Recycling in finally returns the array even if a read throws.
                array.recycle();
            }
        }
    }

    /**
     * Applies mDrawable as the view background. On API 21+ the shadow is an elevation instead of
     * drawn layers; below API 16 this method sets no background.
     */
    @SuppressLint("NewApi")
    private void setBackground()
    {
        if (isLollipop())
        {
            setElevation(mShadow ? getResources().getDimension(
                    R.dimen.floatingactionbutton_elevation)
                    : 0f);
            setBackground(mDrawable);
        }
        else if (isJellyBean())
        {
            setBackground(mDrawable);
        }
    }

    /**
     * Shifts the margins only when the requested state differs from the current one.
     */
    private void setMargin(boolean set)
    {
        if (mMarginSet != set)
        {
            // Setting subtracts mShadowSize from each margin and clearing adds it back; with a 6
            // px shadow a 16 px margin becomes 10 and later returns to 16.
            int mulitplier = !set ? -1 : 1;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.setMargins(params.leftMargin - (mShadowSize * mulitplier),
                        params.topMargin - (mShadowSize * mulitplier),
                        params.rightMargin - (mShadowSize * mulitplier),
                        params.bottomMargin - (mShadowSize * mulitplier));
                requestLayout();
                mMarginSet = true;
            }
        }
        // Records the requested state even when the params are not margin params.
        mMarginSet = set;
    }

    private void updateBackground()
    {
        // The normal color is required; a pressed color of 0 falls back to it, so getPressedColor
        // then returns the normal color.
        if (mNormalColor == 0)
        {
            throw new InflateException("You must specify a normalColor attribute");
        }

        if (mPressedColor == 0)
        {
            mPressedColor = mNormalColor;
        }

        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must come before the empty state set, because StateListDrawable uses
        // the first matching entry and the empty set matches every state.
        drawable.addState(new int[] { android.R.attr.state_pressed },
                createDrawable(mPressedColor));
        drawable.addState(new int[] {}, createDrawable(mNormalColor));

        mDrawable = drawable;

        setBackground();

        // The padding centers a 24 dp icon in the square. At density 2 with a 128 px view, |128 -
        // 48| = 80, and 80 / 2 gives 40 px on each side.
        float desiredSize = dipsToPixels(getContext(), 24);
        int padding = (int) Math.abs(getSize() - desiredSize) / 2;

        setPadding(padding, padding, padding, padding);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public int getNormalColor()
    {
        return mNormalColor;
    }

    public int getPressedColor()
    {
        return mPressedColor;
    }

    public int getType()
    {
        return mType;
    }

    /**
     * Hide the FloatingActionButton with an animation
     */
    public void hide()
    {
        // Acts only while the view is VISIBLE. The hide animation is not restarted while it is
        // already running, and it does not start while the show animation is still running.
        if (getVisibility() == View.VISIBLE)
        {
            mVisible = false;
            if ((!mHideAnimation.hasStarted() || mHideAnimation.hasEnded()) && !(mShowAnimation.hasStarted() && !mShowAnimation.hasEnded()))
            {
                startAnimation(mHideAnimation);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's specs are overridden: the view is always measured as a square of getSize.
        // Below API 21 the margins are also adjusted to absorb the shadow.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = getSize();

        if (!isLollipop())
        {
            if (mShadow)
            {
                setMargin(true);
            }
            else
            {
                setMargin(false);
            }
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // x and y are offsets from the view's center, since the hit rect's center minus getLeft is
        // half the width.
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        // Find if the user has clicked a transparent background
        float x = event.getX() - (hitRect.centerX() - getLeft());
        float y = event.getY() - (hitRect.centerY() - getTop());
        // The radius is half the button size plus 6 dp of slack. For a 112 px button at xdpi 320
        // this is 56 + 12 = 68, so a press at the corner of a 128 px view, 64 px off on each axis,
        // gives 8192 > 4624 and is refused.
        float redius = getResources().getDimension(
                mType == 0 ? R.dimen.floatingactionbutton_normal_size
                        : R.dimen.floatingactionbutton_mini_size)
                / 2 + dpToPx(6);

        boolean forwardEvent = (x * x + y * y) < redius * redius;

        // Only ACTION_DOWN is filtered; returning false there means the view receives no more
        // events from that gesture.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && !forwardEvent)
        {
            return false;
        }
        else
        {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // If mVisible was false when focus changed, hide runs again; it does nothing if the view
        // is no longer VISIBLE.
        if (!mVisible)
        {
            mVisible = true;
            hide();
        }
    }

    @Override
    public boolean performClick()
    {
        boolean result = super.performClick();
        return result;
    }

    /**
     * Set the hide animation to be run
     * 
     * @param resId animation resource to load
     */
    public void setHideAnimationResId(int resId)
    {
        Animation anim = AnimationUtils.loadAnimation(getContext(), resId);
        if (anim != null)
        {
            mHideAnimation = anim;
            mHideAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    setClickable(false);
                    setVisibility(View.INVISIBLE);
                    clearAnimation();
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                }
            });
        }
    }

    public void setNormalColor(int normalColor)
    {
        // Rebuilds only on a change; setting 0 over a nonzero color makes updateBackground throw.
        if (normalColor != mNormalColor)
        {
            mNormalColor = normalColor;
            updateBackground();
        }
    }

    public void setNormalColorResId(int colorResourceId)
    {
        setNormalColor(getResources().getColor(colorResourceId));
    }

    public void setPressedColor(int pressedColor)
    {
        if (pressedColor != mPressedColor)
        {
            mPressedColor = pressedColor;
            updateBackground();
        }
    }

    public void setPressedColorResId(int colorResourceId)
    {
        setPressedColor(getResources().getColor(colorResourceId));
    }

    public void setShadow(boolean value)
    {
        // Has no effect on screens that displayShadow rejects; otherwise the background is rebuilt
        // even when the value is unchanged, and the margins follow at the next onMeasure.
        if (displayShadow())
        {
            mShadow = value;
            updateBackground();
        }
    }

    public void setShowAnimationResId(int resId)
    {
        Animation anim = AnimationUtils.loadAnimation(getContext(), resId);
        if (anim != null)
        {
            mShowAnimation = anim;
            mShowAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    setClickable(true);
                    clearAnimation();
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                    // The view turns VISIBLE as the animation starts, so it can be seen animating
                    // in.
                    setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void setType(int type)
    {
        // Any nonzero type selects the mini size and shadow.
        if (type != mType)
        {
            mType = type;
            updateBackground();
        }
    }

}
