/*
 * Adds pull-to-refresh to a scroll view. A header row of an arrow and a two-line text is placed
 * into an outer container by setContainer, and its height follows the finger while the content is
 * scrolled to the top. onTouchEvent records where the pull starts, sizes the header from the pull
 * distance and swaps the arrow and text around a threshold. On release, rollUp either fires the
 * refresh listener and shrinks the header to a loading height, or calls hide. ScrollDownTask
 * animates that height in the background and reads and clears mScrollDownTask and mHideTask, which
 * also block new pulls while set.
 */
package com.drabenex.apalabrados.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.CommonUtils;
import com.drabenex.gamescommon.CommonUtils.DensityType;
import com.drabenex.quickreturn.views.NotifyingScrollView;

/**
 * Lint's accessibility check is silenced because onTouchEvent is overridden without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class PullableScrollView extends NotifyingScrollView {

    /**
     * Pixel heights: the header settles at LOADING_HEIGHT while busy, a pull of more than
     * PULL_HEIGHT_MIN refreshes on release, and pulls are capped at PULL_HEIGHT_MAX.
     */
    private final int LOADING_HEIGHT = 72;
    private final int PULL_HEIGHT_MIN = 100;
    private final int PULL_HEIGHT_MAX = 150;

    private LinearLayout mHeader;
    private FrameLayout mHeaderFrame;
    /**
     * Last pull distance, from 0 to PULL_HEIGHT_MAX, set during moves and read by rollUp on
     * release.
     */
    private int mScrollingOffset;
    private TextView mHeaderText;
    private ImageView mArrow;
    /**
     * Top of the container at the moment setContainer ran; it is subtracted from each touch Y.
     */
    private int mContainerTop;  

	private boolean mDownPressed;
    private float mCurrentY;
    /**
     * Y where the current pull began, or -1 when no start point is recorded.
     */
    private float mStartY;
    private String timestamp = "-";
    private IPullableRefreshListener mPullableRefreshListener;

	private Drawable mProgressBar;
	private Drawable mPaddingBar;
	private IScrollListener mScrollListener;
	/**
	 * Non-null while a collapse (mHideTask) or loading (mScrollDownTask) animation drives the
	 * header height; ScrollDownTask clears them, and new pulls are ignored while either is set.
	 */
	ScrollDownTask mHideTask;
	ScrollDownTask mScrollDownTask;
    
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownPressed = false;
        initialize(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDownPressed = false;
        initialize(context);
    }
        
    /**
     * THREAD_POOL_EXECUTOR lets the animation run without queuing behind other AsyncTasks on the
     * default serial executor; this is only called when SDK_INT is at least 11.
     */
    @TargetApi(11)
	private void executeOnExecutor(ScrollDownTask downTask, Integer... params) {
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
    
    
    private void initialize(Context context) {
        setVerticalFadingEdgeEnabled(false);
        mHeaderText = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        mHeaderText.setLayoutParams(layoutParams);
        mHeaderText.setGravity(Gravity.CENTER);
        // Size classes large (3) and xlarge (4) get the bigger text; setTextSize takes sp units.
        boolean isLargeScreen = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > 2);
        mHeaderText.setTextSize(isLargeScreen ? 20 : 16);
        mHeaderText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mHeaderText.setTextColor(Color.argb(220, 255, 255, 255));        
        
    	mProgressBar = getContext().getResources().getDrawable(R.drawable.progress);
        // Compound drawables are drawn at their bounds, so each needs an explicit size: 36 px by
        // default, 24 on mdpi, 18 on ldpi.
        int size = 36;
        if(CommonUtils.getDensityType(getContext()) == DensityType.mdpi){
        	size = 24;        	
        }
        else
        if(CommonUtils.getDensityType(getContext()) == DensityType.ldpi){
        	size = 18;        	        	
        }
        mProgressBar.setBounds(0, 0, size, size);
        // Alpha 0 hides the spinner while it keeps its space; setBusyState shows it.
        mProgressBar.setAlpha(0);
        
        // An invisible drawable of the same size on the right keeps the space on both sides of the
        // text equal.
        mPaddingBar = getContext().getResources().getDrawable(R.drawable.paddingbar);
        mPaddingBar.setBounds(0, 0, size, size);
        mPaddingBar.setAlpha(0);
        
        mHeaderText.setCompoundDrawables(mProgressBar, null, mPaddingBar, null);
        
        mHeaderFrame = new FrameLayout(context);
        mHeaderFrame.setPadding(0, 0, 0, 0);
        mHeaderFrame.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mHeader = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(linearLayoutParams);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.blue_arrow_down);
        mArrow.setPadding(24, 0, 0, 0);
        mArrow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mHeader.addView(mArrow);

        mHeader.addView(mHeaderText);
        mHeaderFrame.addView(mHeader);    
        // The text has no height yet, so this only applies the ready state and sets mStartY to -1;
        // without it mStartY would start at 0 and onTouchEvent would never record a start point.
        hide();
    }

    /**
     * Runs on finger release and does nothing while a loading animation exists or the header has
     * no height. A pull of 101 px or more notifies the listener, shows the busy state and shrinks
     * the header one pixel per 7 ms to LOADING_HEIGHT, e.g. from 150 to 72 in 78 steps; a shorter
     * pull collapses it through hide.
     */
    private void rollUp() {
    	if(mScrollDownTask==null){
    		int height = mHeaderText.getHeight();
        	if (height > 0){
        		if(mScrollingOffset>PULL_HEIGHT_MIN){
	    	        if(mPullableRefreshListener!=null){
	    	        	mPullableRefreshListener.pullableRefresh();
	    	        }	    	        
	    	        setBusyState();
                	mScrollDownTask = new ScrollDownTask(this);
                	if (Build.VERSION.SDK_INT >= 11)
	    	        	executeOnExecutor(mScrollDownTask, height, LOADING_HEIGHT, 7);
                	else
                		mScrollDownTask.execute(height, LOADING_HEIGHT, 7);
        		}
        		else{
        			hide();
        		}
        	}
    	}    	
        // Always cleared so the next gesture records a fresh start point.
        mStartY = -1;
    }

	private void setBusyState() {
        setHeaderText(getContext().getString(R.string.loading));    
        mArrow.setVisibility(View.INVISIBLE);
        // Full opacity reveals the spinner; the drawable must be Animatable for the following
        // cast.
        mProgressBar.setAlpha(255);
    	((Animatable) mProgressBar).start();    	
	}

	/**
	 * Package-private so ScrollDownTask can drive the header height; TextView.setHeight takes
	 * pixels.
	 */
	final void setHeaderHeight(int height) {
        mHeaderText.setHeight(height);
    }

    private void setHeaderText(String text) {
        // Builds a bold message over a small last-updated line, with timestamp filled into that
        // string's format placeholder.
        mHeaderText.setText(Html.fromHtml("<b>" + text + "</b><br /><small>" + String.format(getContext().getString(R.string.last_updated), timestamp) + "</small>"));
    }

    
	/**
	 * Resets to the idle look: pull prompt, stopped and hidden spinner, and a visible down arrow.
	 */
	private void setReadyState() {
        setHeaderText(getContext().getString(R.string.pull_down_refresh));    
    	((Animatable) mProgressBar).stop();
        mProgressBar.setAlpha(0);
        mArrow.setImageResource(R.drawable.blue_arrow_down);
        mArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Public so callers can end the loading state. When the header is visible, it cancels any
	 * loading animation and starts a collapse to 0 with a 1 ms delay, which ScrollDownTask turns
	 * into 2-pixel steps; e.g. 72 px takes 36 steps.
	 */
	public void hide(){ 
    	if (mHeaderText.getHeight()>0){	
    		if (mScrollDownTask!=null){
				mScrollDownTask.cancel(true);
    			mScrollDownTask = null;
    		}
    		mHideTask = new ScrollDownTask(this);
    		if (Build.VERSION.SDK_INT >= 11)
    			executeOnExecutor(mHideTask, mHeaderText.getHeight(), 0, 1);
    		else
    			mHideTask.execute(mHeaderText.getHeight(), 0, 1);
    	} 
    	setReadyState();
		mStartY = -1;
    }
    
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener hears each scroll change before the base class handles it.
		if(mScrollListener!=null)
			mScrollListener.onScrollChanged(l, t, oldl, oldt);
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Y is measured relative to the container's recorded top.
        mCurrentY = event.getY()-mContainerTop;
    	
    	// A pull can only start while scrolled to the top with no animation running; the first
    	// qualifying event fixes mStartY until it is reset to -1.
    	if (mStartY==-1 && getScrollY()<1 && mScrollDownTask == null && mHideTask==null)
    		mStartY = mCurrentY;

    	boolean result = true;
    	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN :
    			mDownPressed = true;
    			result = super.onTouchEvent(event);
    			break;
    		case MotionEvent.ACTION_UP :
                rollUp();
                mDownPressed = false;
                result = super.onTouchEvent(event);
                break;
    		case MotionEvent.ACTION_CANCEL :
    			// A cancelled gesture collapses the header unless a loading animation holds it.
    			if(mScrollDownTask == null)
    				hide();
                result = super.onTouchEvent(event);
                break;
    		case MotionEvent.ACTION_MOVE :
                int headerHeight = mHeaderText.getHeight();
                // The header is fully collapsed but a task reference is left behind. Dropping both
                // references re-enables pulling, and the old task cancels itself at its next
                // progress update.
                if (headerHeight == 0 && mScrollDownTask!=null){
            		mScrollDownTask = null;
            		mHideTask = null;
                }

            	// the gesture started without a down event here, so replay one first
            	if (!mDownPressed){
                    final MotionEvent copyEvent = MotionEvent.obtain(event);
                    copyEvent.setAction(MotionEvent.ACTION_DOWN);
            		super.onTouchEvent(copyEvent);
                    mDownPressed = true;            		
                    // The copy comes from the event pool and is recycled once the base class has
                    // used it.
                    copyEvent.recycle();
            	}
            	
        		if(mScrollDownTask==null && mHideTask==null){
                    // A finger below its start gives an offset of 0 or less; e.g. start 40 and now
                    // 170 gives -130, so mScrollingOffset is 130, past the threshold, and the text
                    // switches to release-to-refresh.
                    float offset = mStartY - mCurrentY;
                    if (offset <= 0){ 
                    	
	                    mScrollingOffset = Math.min(PULL_HEIGHT_MAX, (int)Math.abs(offset));
                    	
	                    if (mScrollingOffset>=PULL_HEIGHT_MIN){ //release to refresh
	                    	setHeaderText(getContext().getString(R.string.release_refresh));
	                    	mArrow.setImageResource(R.drawable.blue_arrow_up);
	                    }
	                    else { //pull to refresh
	                    	setHeaderText(getContext().getString(R.string.pull_down_refresh));                	
	                        mArrow.setImageResource(R.drawable.blue_arrow_down);
	                    }
                    	
                        // At the top the header takes the pull distance directly, and breaking
                        // skips the base class so the content doesn't scroll as well.
                        if(getScrollY() == 0){
                            setHeaderHeight(mScrollingOffset);
                            break;
                        }
                        
                    	// Scrolled away from the top with the header still open, the new height
                    	// works out to mScrollingOffset, since the text's height equals
                    	// headerHeight here.
                    	if (headerHeight > 0){
	                        int rollingOffset = headerHeight - mScrollingOffset;
                        	setHeaderHeight(mHeaderText.getHeight() - rollingOffset);
                        	break;
	                    }
                    }
        		}
                // Moves that aren't shaping the header scroll the content normally.
                result = super.onTouchEvent(event);
                break;
    		default :
    			result = super.onTouchEvent(event);
    			break;
    	}
        return result;
    }

    /**
     * Inserts the header as the container's first child; null does nothing. mContainerTop isn't
     * updated if the container moves later.
     */
    public void setContainer(ViewGroup container){
    	if (container!=null){
    		container.addView(mHeaderFrame, 0);
    		mContainerTop = container.getTop();
    	}
    }
    
    /**
     * Replaces the frame's children, including the default arrow-and-text row, with the given
     * view.
     */
    public void setHeaderContentView(View contentView){
    	mHeaderFrame.removeAllViews();
    	mHeaderFrame.addView(contentView);
    }

	public void setPullableRefreshListener(IPullableRefreshListener pullableRefreshListener) {
		mPullableRefreshListener = pullableRefreshListener;
	}
	
	public void setScrollListener(IScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	public interface IPullableRefreshListener {
		void pullableRefresh();
	}

	public interface IScrollListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
	
}
