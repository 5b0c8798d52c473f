/*
 * Hosts one zoomable, scrollable child. The layout measures its children at its own size
 * multiplied by a zoom factor (aq), centres any child smaller than itself, and pans by scrolling
 * its own content. aq is kept between minAQ and maxAQ, which come from styled attributes, and zoom
 * is enabled only when max exceeds min. Touches go to OnPinchListener when MotionEvent has
 * getPointerCount, otherwise to OnDoubleTapListener; both call back into zoomAt(),
 * setAspectQuotient() and scrollTo(). A zoom sets aq, scrolls so the chosen point is centred, and
 * requestLayout() then makes onMeasure() apply the new size.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabenex.R;

import java.util.ArrayList;

public class FlexLayout extends RelativeLayout {
	
    /**
     * Static, so it is probed once in the static initializer and shared by every instance.
     */
    private static boolean _pinchEnabled;
    /**
     * Also static, so each FlexLayout constructed overwrites the value that zoomAt() and
     * fullZoomCenterIn() read for every instance.
     */
    private static boolean _zoomEnabled;
    private float maxAQ;
    private float minAQ;
    /**
     * Current zoom factor; at 1 the child is measured at the layout's own size.
     */
    private float aq;

    static {
        initCompatibility();
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
            // Leaves outChildren untouched, so no children are reported to accessibility services.
            return;
    }

    public int getLeftMargin() {
            // Half the spare width around the first child. For example, an 800 px layout with a
            // 600 px child gives 100; the result is negative when the child is wider.
            return (this.getRight() - this.getLeft() - this.getChildAt(0)
                            .getMeasuredWidth()) / 2;
    }

    public int getTopMargin() {
            return (this.getBottom() - this.getTop() - this.getChildAt(0)
                            .getMeasuredHeight()) / 2;
    }

    /* ************************************************************
     * 
     * 				ZOOMING STUFF
     * 
     * ************************************************************/
    
    private static void initCompatibility() {
        try {
        	// Reflection probe: if the method is present, pinch handling is used;
        	// NoSuchMethodException selects the double-tap fallback.
        	MotionEvent.class.getMethod("getPointerCount");
        	_pinchEnabled = true;
        } catch (NoSuchMethodException nsme) {
        	_pinchEnabled = false;
        }
    }

    public FlexLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexLayout);
        try {
            // Reads by index: index 0 is the minimum (default 1) and index 1 the maximum (default
            // 2), which relies on the styleable's attribute order.
            minAQ = a.getFloat(0, 1f);
            maxAQ = a.getFloat(1, 2f);
        } finally {
            // The finally block ensures the TypedArray is recycled even if a read throws.
            a.recycle();
        }

        _zoomEnabled = maxAQ > minAQ;
        // Starts fully zoomed out.
        aq = minAQ;
        if (_zoomEnabled){
        	if (_pinchEnabled){
        		this.setOnTouchListener(new OnPinchListener(this));
        	} else {
        		this.setOnTouchListener(new OnDoubleTapListener(this));
        	}
        }
    }
       
    public void setAspectQuotient(float aq){
    	// Clamps into the range. With min 1 and max 2, an input of 2.5 becomes 2 and 0.5 becomes
    	// 1.
    	this.aq = Math.max(minAQ, Math.min(maxAQ, aq));
    }
    
    public float getAspectQuotient() {
        return aq;
    }
    
    public float getMinAQ(){
    	return minAQ;
    }
    
    public float getMaxAQ(){
    	return maxAQ;
    }
    
    
    public void setMinAQ(float aq){
    	// Neither setter re-clamps the current aq or recomputes _zoomEnabled.
    	minAQ = aq;
    }
    
    public void setMaxAQ(float aq){
    	maxAQ = aq;
    }
    
    /**
     * Zooms to aq while keeping the point (x, y), given in this view's coordinates, near the
     * centre of the view. scale is the ratio of the new zoom to the old one.
     */
    public void zoomAt(float aq, float x, float y){
    	if (_zoomEnabled){
        	View child = getChildAt(0);
    		
    		float scale = aq/ this.aq;
    				    
    		int maxWidth = child.getWidth();
    		int maxHeight = child.getHeight();
    		
    		// The largest scroll offset once the child has grown by scale. It is estimated from
    		// the child's current size, because relayout has not happened yet.
    		int resultWidth = Math.round(maxWidth * scale - this.getWidth());
    		int resultHeight = Math.round(maxHeight *scale- this.getHeight());
    		
    		
    		int [] childLocation = new int[2];
    		int [] myLocation = new int[2];
    		
    		child.getLocationInWindow(childLocation);    		
    		this.getLocationInWindow(myLocation);
    		
    		//position relative to the flank
    		float rx = x - childLocation[0] + myLocation[0];
    		// The child's window position equals this view's position plus the child's offset
    		// minus the scroll, so rx = x - child left + scrollX, which is the point in the
    		// child's coordinates.
    		float ry = y  - childLocation[1] + myLocation[1];
    		    		
    		this.setAspectQuotient(aq);

    		//logically the new point will be here
    		float targetX = rx * scale;
    		float targetY = ry *scale;    		
    		
    		//center the point in the view
    		targetX = targetX - this.getWidth() / 2;
    		targetY = targetY - this.getHeight() / 2;
    		
    		//should be oriented by left/top corner
    		targetX = Math.max(0, Math.min(resultWidth, targetX));
    		// Example: child 800 px, view 800 px, aq going from 1 to 2 gives scale 2 and
    		// resultWidth 800; x = 300 with no scroll gives rx 300, target 600 - 400 = 200, which
    		// lies inside 0..800.
    		targetY = Math.max(0, Math.min(resultHeight, targetY));
    		
    		this.scrollTo(Math.round(targetX), Math.round(targetY)) ;
    		// requestLayout() makes onMeasure() remeasure the child with the new aq.
    		this.requestLayout();

    	}
    	
    }
    
    public void fullZoomOut(){
    	// With point (0, 0) the target goes negative and is clamped to 0, so the view returns to
    	// its top-left corner.
    	zoomAt(this.getMinAQ(), 0, 0);
    }
    
    /**
     * Same steps as zoomAt(), but the target is always maxAQ and the point is in window
     * coordinates, so only the child's window location is subtracted.
     */
    public void fullZoomCenterIn(float screenX, float screenY){
    	if (_zoomEnabled){
        	View child = getChildAt(0);
    		
    		float scale = this.getMaxAQ()/ this.aq;
    				    
    		int maxWidth = child.getWidth();
    		int maxHeight = child.getHeight();
    		
    		int resultWidth = Math.round(maxWidth * scale - this.getWidth());
    		int resultHeight = Math.round(maxHeight *scale - this.getHeight());
    		
    		
    		int [] childLocation = new int[2];
    		
    		child.getLocationInWindow(childLocation);    		
    		
    		//position relative to the flank
    		float rx = screenX - childLocation[0];
    		float ry = screenY  - childLocation[1];
    		    		
    		this.setAspectQuotient(this.getMaxAQ());

    		//logically the new point will be here
    		float targetX = rx * scale;
    		float targetY = ry *scale;    		
    		
    		//center the point in the view
    		targetX = targetX - this.getWidth() / 2;
    		targetY = targetY - this.getHeight() / 2;
    		
    		//should be oriented by left/top corner
    		targetX = Math.max(0, Math.min(resultWidth, targetX));
    		targetY = Math.max(0, Math.min(resultHeight, targetY));
    		
    		this.scrollTo(Math.round(targetX), Math.round(targetY)) ;
    		this.requestLayout();

    	}
    	
    }
    
    
    
    /* ************************************************************
     * 
     * 				MANAGE LAYOUT
     * 
     * ************************************************************/


    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            // Only RelativeLayout.LayoutParams pass this check; anything else is converted through
            // generateLayoutParams().
            return p instanceof RelativeLayout.LayoutParams;
    }

    public Bitmap getBoardBitmap(){
        // Destroying the cache first forces a new bitmap of the current zoom and scroll state.
        // System.gc() is only a request to the VM.
        this.destroyDrawingCache();
        System.gc();
        this.buildDrawingCache();
        return this.getDrawingCache();
    }



    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
            return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
    }


    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new RelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected RelativeLayout.LayoutParams generateLayoutParams(
                    android.view.ViewGroup.LayoutParams p) {
            // Copies only width and height from the foreign params; margins and other fields are
            // dropped.
            return new RelativeLayout.LayoutParams(p.width, p.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                    int bottom) {
            // Each child larger than the layout is placed at the origin so scrolling can reveal
            // the rest; a smaller child is centred.
            final int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                    View child = this.getChildAt(i);

                    int cleft;
                    int cright;
                    int ctop;
                    int cbottom;

                    if (child.getMeasuredWidth() > right - left) {
                            cleft = 0;

                    } else {
                            // Example: a layout width of 800 with a 600 px child gives cleft 100;
                            // a 1600 px child gives 0.
                            cleft = (right - left - child.getMeasuredWidth()) / 2;
                    }
                    cright = cleft + child.getMeasuredWidth();

                    if (child.getMeasuredHeight() > bottom - top) {
                            ctop = 0;
                    } else {
                            ctop = (bottom - top - child.getMeasuredHeight()) / 2;
                    }

                    cbottom = ctop + child.getMeasuredHeight();
                    child.layout(cleft, ctop, cright, cbottom);
            }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max_width = MeasureSpec.getSize(widthMeasureSpec);
            int max_height = MeasureSpec.getSize(heightMeasureSpec);

            int count = this.getChildCount();
            int maxHeight = 0;
            int maxWidth = 0;

            // The available size is scaled by the zoom factor, for example 800 at aq 1.5 becomes
            // 1200; the cast truncates any fraction.
            max_width = (int) (max_width * aq);
            max_height = (int) (max_height * aq);

            // AT_MOST lets the child be smaller than the zoomed size.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(max_width, MeasureSpec.AT_MOST);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(max_height, MeasureSpec.AT_MOST);

            for (int i = 0; i < count; i++) {
                    final View child = this.getChildAt(i);

                    this.measureChild(child, childWidthSpec, childHeightSpec);

                    // Sums the sizes of all children; with a single child this is simply that
                    // child's size.
                    maxWidth += child.getMeasuredWidth();
                    maxHeight += child.getMeasuredHeight();
            }
            // resolveSize() keeps the layout's own size within what the parent allows, while the
            // child may be larger and is reached by scrolling.
            setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                            resolveSize(maxHeight, heightMeasureSpec));
    }

}
