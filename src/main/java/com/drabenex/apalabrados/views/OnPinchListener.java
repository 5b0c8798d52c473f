/*
 * Multitouch handler for FlexLayout that switches between dragging and pinch zooming. ACTION_DOWN
 * records the first finger. In DRAG mode, moves scroll by the finger's travel since the last
 * event. A second finger landing more than 10 px away switches to ZOOM mode and fixes the pinch
 * midpoint; in that mode, the ratio of the new finger spacing to the previous spacing scales both
 * aq and the scroll offset so the midpoint stays in place. Lifting a finger returns to DRAG and
 * re-anchors x and y on a remaining finger, and two ups within 300 ms toggle between min and max
 * zoom through zoomAt().
 */
package com.drabenex.apalabrados.views;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.drabenex.utils.Logger;

class OnPinchListener implements View.OnTouchListener {

		final FlexLayout flexLayout;
		
		// Touch states
		final static int DRAG = 0;
		/**
		 * mode is also compared with and set to the literals 0 and 1, which match DRAG and ZOOM.
		 */
		final static int ZOOM = 1;
		
		// Touch tracking
		int mode = DRAG;
		// Touch start and drag
		private float x;
		private float y;
		
		// Remember some values related to pinch gesture for scale
		PointF midPoint = new PointF();
		/**
		 * Spacing at the start of the pinch or at the last accepted step; it is the divisor for
		 * scale.
		 */
		float oldDist = 1f;
		
		// Double tap
		private long lastTap;
		
		public OnPinchListener(FlexLayout layout) {
			flexLayout = layout;
		}

		/**
		 * Determine the space between the first two fingers
		 */
		private float spacing(MotionEvent event) {

			// Straight-line distance between pointers 0 and 1; for example, points (0,0) and
			// (30,40) give 50.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Calculate the mid point of the first two fingers
		 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			// The average of the two points; it is set only at POINTER_DOWN, so it stays fixed for
			// the whole pinch.
			point.set(x / 2, y / 2);

		}

		/*
		 * @see
		 * android.view.View.OnTouchListener#onTouch(android.view.View,
		 * android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int kEventAction = event.getAction();
			
			// Mask the event by applying MotionEvent.ACTION_MASK
			int action = kEventAction & MotionEvent.ACTION_MASK;

			// Get the first touch point to track movement
			float curX = event.getX();
			float curY = event.getY();

			switch (action) {

			// Single touch events
			case MotionEvent.ACTION_DOWN:
				Logger.i("FlexLayout",  String.format("Action Down x = %.2f y = %.2f", curX, curY));
				
				x = curX;
				y = curY;
				break;
				
			case MotionEvent.ACTION_UP:

                if (event.getEventTime() - lastTap < 300 ) {
                	
                	float currentAQ = flexLayout.getAspectQuotient();

                	float aq;
                	// Rounds aq before comparing: with max 2, aq 1.6 rounds to 2 and zooms out,
                	// while aq 1.4 zooms in.
                	if (Math.round (flexLayout.getAspectQuotient()) == flexLayout.getMaxAQ()){
                		aq = flexLayout.getMinAQ();
                	} else{
                		aq = flexLayout.getMaxAQ();
                	}
                	
                	float scale = aq/ currentAQ ;
                	
                	int [] location = new int[2];
                	flexLayout.getLocationInWindow(location);
                	                	
                	// Uses the last recorded touch x: the point passed on is (scroll + x) * scale
                	// - x - scroll.
                	int xpoint = Math.round((flexLayout.getScrollX() + x) * scale - x -flexLayout.getScrollX()) ;
                	int ypoint = Math.round((flexLayout.getScrollY() + y) * scale - y - flexLayout.getScrollY() ) ;
                	flexLayout.zoomAt(aq, xpoint, ypoint);
                	                	
                } else {
                     // Too slow :)
                     lastTap = event.getEventTime();
                     
                }
                
                break;
            	
			case MotionEvent.ACTION_MOVE:
				
				View child = flexLayout.getChildAt(0);
				int maxViewWidth = flexLayout.getMeasuredWidth();
				int maxViewHeight = flexLayout.getMeasuredHeight();
				
				int contentWidth = child.getMeasuredWidth();
				int contentHeight = child.getMeasuredHeight();
				
				if (mode == DRAG) {

					// Calculate the distance moved for the ScrollView
					int sdeltaX = (int) (flexLayout.getScrollX() + x - curX);
					// New scroll = old scroll + previous x - current x, so moving a finger 20 px
					// left scrolls 20 px right; the result is clamped to 0..content minus view.
					int sdeltaY = (int) (flexLayout.getScrollY() + y - curY);
					
					// Scroll the ScrollView
					v.scrollTo(Math.max(0, Math.min(contentWidth - maxViewWidth, sdeltaX)), Math.max(0, Math.min(contentHeight - maxViewHeight, sdeltaY)));

				} else if (mode == 1){
										
					// Calculate the distance between the two fingers
					float newDist = spacing(event);

					// Check for a certain minimum distance between the fingers
					if (Math.abs(newDist - oldDist) > 9f) {
						// Steps of 9 px or less are ignored, and oldDist changes only once the
						// threshold is passed.
						float scale = newDist / oldDist;
						float newAQ = flexLayout.getAspectQuotient() * scale;
						// Bounds are strict, so a step that would reach or cross min or max is
						// rejected whole. Example: aq 1.5 with spacing going from 200 to 240 gives
						// scale 1.2 and aq 1.8, which is applied with max 2; a spacing of 280
						// would give 2.1 and is rejected.
						if (flexLayout.getMinAQ() < newAQ && flexLayout.getMaxAQ() > newAQ){
							int maxWidth = child.getMeasuredWidth();
							int maxHeight = child.getMeasuredHeight();

							int resultWidth = Math.round(maxWidth * scale - flexLayout.getMeasuredWidth());
							int resultHeight = Math.round(maxHeight * scale - flexLayout.getMeasuredHeight());
							
							// Keeps the content under the midpoint in place: that content point
							// moves to (scroll + mid) * scale, and subtracting mid restores its
							// screen position. For example, scroll 100, mid 300 and scale 1.2 give
							// 480 - 300 = 180.
							int xpoint = Math.round((flexLayout.getScrollX() + midPoint.x) * scale - midPoint.x) ;
							int ypoint = Math.round((flexLayout.getScrollY() + midPoint.y) * scale - midPoint.y) ;
													
							xpoint = Math.max(0, Math.min(resultWidth, xpoint));
							ypoint = Math.max(0, Math.min(resultHeight, ypoint));
							
							flexLayout.scrollTo(xpoint, ypoint);
							// The scroll is set before aq changes; requestLayout() then remeasures
							// the child at the new size.
							flexLayout.setAspectQuotient(newAQ);
							
							flexLayout.requestLayout();	
							
						}
						
						// Updated even when the step was rejected, so the next comparison starts
						// from this spacing.
						oldDist = newDist;
					}
				}

				// Stored in both modes, so the next move measures only the new travel.
				x = curX;
				y = curY;

				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				Logger.i("FlexLayout", String.format("PointerDown"));

				if (event.getPointerCount() > 1){

					oldDist = spacing(event);
					// Fingers 10 px apart or closer leave the gesture in drag mode.
					if (oldDist > 10) {
						midPoint(midPoint, event);
						mode = 1;
						

					} else {
						mode = 0;
						Logger.i("FlexLayout",  String.format("PointerDown  Scroll"));
					}
				}
				
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				
				mode = 0;
				if (event.getPointerCount() >= 2) {
					// Takes the first-two-pointer index that is not being lifted: if index 1 is
					// lifted use 0, otherwise use 1, so dragging continues from the remaining
					// finger without a jump.
					int index = event.getActionIndex() == 1 ? 0 : 1;

					x = event.getX(index);

					index = event.getActionIndex() == 1 ? 0 : 1;
					y = event.getY(index);
					
				}
				break;
				
			default:
				// Any other action, such as a cancel, resets the mode to drag.
				mode = 0;
				break;
			}

			// Consumes every event so the gesture stays with this listener.
			return true;
		}

	}
