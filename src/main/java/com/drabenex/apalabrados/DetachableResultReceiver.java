/*
 * Routes each result it receives to one listener: code 1 reports success, code 2 passes the
 * bundle's error code to the error dispatcher together with the listener, and code 3 hands over
 * the whole bundle. Any other code is ignored.
 */
package com.drabenex.apalabrados;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.drabenex.apalabrados.error.ErrorDispatcher;

/**
 * Checks for error codes and uses the ErrorDispatcher to notify them to the UI.
 */
public class DetachableResultReceiver extends ResultReceiver {
    /**
     * Stays null until setListener is called; setting it back to null detaches it, after which
     * results are logged and dropped.
     */
    private ResultListener listener = null;

    public DetachableResultReceiver(final Handler handler) {
            super(handler);
    }
    
    public void setListener(final ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
    	if(this.listener != null) {
    		switch (resultCode) {
	    		case 1: {
	    			this.listener.onSuccess();
	    			break;
	    		}
	    		case 2: {
	    			// A bundle without error_code dispatches -1.
	    			int errorCode = resultData.getInt("error_code", -1);
	    			ErrorDispatcher.getInstance().dispatchError(errorCode, this.listener);
	    			break;
	    		}
	    		case 3: {
	    			this.listener.onResult(resultData);
	    			break;
	    		}
    		}
         } else {
             Log.w("DetachableResultReceiver", "Dropping result for code " + resultCode + ": " + resultData.toString());
         }
    }

}
