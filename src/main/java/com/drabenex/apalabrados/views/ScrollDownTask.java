/*
 * Animates a PullableScrollView header's height down from params[0] toward params[1]. It sleeps
 * params[2] ms per step on a background thread and applies each height on the UI thread through
 * onProgressUpdate; the view's task fields decide whether a task's updates still apply.
 */
package com.drabenex.apalabrados.views;

import android.os.AsyncTask;

class ScrollDownTask extends AsyncTask<Integer, Integer, Void> {

	final PullableScrollView scrollView;

	ScrollDownTask(PullableScrollView pullableScrollView) {
		scrollView = pullableScrollView;
	}

	private void sleep(int milliSeconds) {
		try {
			synchronized (this) {
				wait(milliSeconds);
			}
		} catch (InterruptedException ex) {
			// ignore
		}
	}

	@Override
	protected Void doInBackground(Integer... params) {
		int position = params[0];
		int limit = params[1];
		int sleepInMiliSeconds = params[2];

		// A 1 ms delay marks a collapse and moves 2 pixels per step; any other delay moves 1
		// pixel.
		while (position > limit && !isCancelled()) {
			sleep(sleepInMiliSeconds);
			if (sleepInMiliSeconds==1){
				position--;
			}
			position--;
			publishProgress(position, scrollView.getScrollY());
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
    	if (scrollView.mHideTask==this)
    		scrollView.mHideTask = null;
    	else
    	if (scrollView.mScrollDownTask==this || isCancelled())
    		scrollView.mScrollDownTask = null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
    	if(scrollView.mScrollDownTask == this || scrollView.mHideTask == this) {
		    // If the content has scrolled, the header snaps shut and the view resets through hide;
		    // a task no longer registered cancels itself.
		    if(values[1]==0)
		    	scrollView.setHeaderHeight(values[0]);
		    else {
		    	scrollView.setHeaderHeight(0);
		    	scrollView.mScrollDownTask = null;
	    		scrollView.mHideTask = null;
	    		scrollView.hide();	    		
	    	}
    	} else
    		cancel(true);
	}
}
