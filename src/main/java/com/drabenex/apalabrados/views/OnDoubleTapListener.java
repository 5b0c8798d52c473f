/*
 * Single-touch fallback for FlexLayout: dragging scrolls the layout, and two taps within 300 ms
 * toggle between minimum and maximum zoom. x and y hold the last touch position, updated on down
 * and on each move, so every move scrolls by the distance travelled since the previous event.
 */
package com.drabenex.apalabrados.views;

import android.view.MotionEvent;
import android.view.View;

class OnDoubleTapListener implements View.OnTouchListener{
		private float x;
		private float y;
        private long lastTap;
        final FlexLayout flexLayout;

        OnDoubleTapListener(FlexLayout layout) {
            flexLayout = layout;
            lastTap = 0;
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
                        
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) (x - event.getX());
                        int deltaY = (int) (y - event.getY());
                        
                        // The maximum scroll is the child size minus the view size; when the child
                        // is smaller this is negative, and the outer max with 0 pins the scroll at
                        // 0.
                        int maxWidth = flexLayout.getChildAt(0).getMeasuredWidth() - v.getMeasuredWidth();
                        int maxHeight = flexLayout.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                        
                        v.scrollTo(Math.max(0, Math.min(maxWidth, deltaX + v.getScrollX())), Math.max(0, Math.min(maxHeight, deltaY +v.getScrollY())));
                        
                        
                        x = event.getX();
                        y = event.getY();
                        break;
                case MotionEvent.ACTION_UP:
                    // Example: a previous up at 1000 ms and this up at 1200 ms differ by 200,
                    // which is under 300, so the layout zooms; otherwise the time is recorded as
                    // the first tap.
                    if (event.getEventTime() - lastTap < 300 ) {    
                    	
                    	float aq;
                    	// An exact float comparison: any aq other than maxAQ zooms in to the
                    	// maximum.
                    	if (flexLayout.getAspectQuotient() == flexLayout.getMaxAQ()){
                    		aq = flexLayout.getMinAQ();
                    	} else {
                    		aq = flexLayout.getMaxAQ();
                    	}
                    	
                    	// Zooms around the last recorded down or move position.
                    	flexLayout.zoomAt(aq, x, y);
                                                       
                    } else {
                        // Too slow :)
                        lastTap = event.getEventTime();
                    }
                    
                    break;
    		}
            // Returns true for every event, so the whole gesture is consumed.
            return true;
    }
        

}
