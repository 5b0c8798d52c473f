/*
 * Detects a shake from three-axis sensor events. A jolt is a change of more than 10 in the sum of
 * the three values since the last counted jolt. Three jolts, each within 350 ms of the previous
 * and all within 400 ms of the first, fire onShake and reset the state; a gap of 350 ms or more
 * resets everything.
 */
package com.drabenex.apalabrados.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeEventListener implements SensorEventListener {
	
	private OnShakeListener mShakeListener;
	
	private long mLastDirectionChangeTime;
	private long mFirstDirectionChangeTime = 0;
	private int mDirectionChangeCount = 0;
	
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;
	
	private void resetShakeParameters() {
		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}
	
	
	public void destroy() {
		mShakeListener = null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		// Holds the absolute change of the axis sum; e.g. sums of 9.8 then 24 give 14.2, which
		// counts as a jolt.
		float accelerationSquareRoot = Math.abs(x + y + z - lastX - lastY - lastZ);
		long actualTime = System.currentTimeMillis();
		
		if (accelerationSquareRoot > 10) {
			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = actualTime;
				mLastDirectionChangeTime = actualTime;
			}
			
			long timeSinceLastUpdate = actualTime - mLastDirectionChangeTime;
			
			if (timeSinceLastUpdate < 350) {
				mLastDirectionChangeTime = actualTime;
				mDirectionChangeCount++;
				
				lastX = x;
				lastY = y;
				lastZ = z;
				
				// Jolts at 0, 150 and 300 ms fire. If the count reaches 3 after 400 ms, counting
				// continues without firing until a long gap resets it.
				if (mDirectionChangeCount >= 3) {
					long totalDuration = actualTime - mFirstDirectionChangeTime;
					
					if (totalDuration < 400) {
						mShakeListener.onShake();
						resetShakeParameters();
					}
				}
			} else {
				resetShakeParameters();
			}
		}
		
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		this.mShakeListener = listener;
	}

	public interface OnShakeListener {
		void onShake();
	}

}
