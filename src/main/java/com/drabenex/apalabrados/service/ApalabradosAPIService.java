/*
 * Runs one API call, chosen by an int method id, on the IntentService worker thread and reports
 * back through an optional ResultReceiver carried in the intent. The receiver gets code 1 before
 * the call and code 3 with the result bundle after it. An ApalabradosException sends code 2 with
 * error_code and error_message. Any other exception sends code 2 with its text under
 * Intent.EXTRA_TEXT. With no receiver, the call still runs and results are dropped.
 */
package com.drabenex.apalabrados.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.drabenex.apalabrados.ApiMethodFactory;
import com.drabenex.apalabrados.exception.ApalabradosException;
import com.drabenex.tools.common.Logger;

/**
 * intent service para delegar al thread alternativo las llamadas al API y registrar un callback en el {@link ResultReceiver} indicado en el
 * intent
 */
@Deprecated
public class ApalabradosAPIService extends IntentService {
	private static final String TAG = "ApalabradosAPIService";

	public ApalabradosAPIService() {
		super(ApalabradosAPIService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing method extra defaults to 0, which is passed to the factory as is.
		final int method = intent.getIntExtra("com.drabenex.apalabrados.extra.METHOD", 0);
		final Bundle data = intent.getBundleExtra("com.drabenex.apalabrados.extra.DATA");
		final ResultReceiver resultReceiver = intent.getParcelableExtra("com.drabenex.apalabrados.extra.STATUS_RECEIVER");

		// result codes: 1 = running, 2 = error, 3 = finished
		try {
			if (resultReceiver != null) {
				resultReceiver.send(1, Bundle.EMPTY);
			}

			// ApiMethodFactory builds the call object from the id and data bundle, and execute
			// produces the bundle sent as the finished result.
			final Bundle result = ApiMethodFactory.create(method, data).execute();

			if (resultReceiver != null) {
				resultReceiver.send(3, result);
			}
		}
		catch (ApalabradosException apalabradosException) {
			Logger.debug(TAG, String.format("API Error %d: %s", apalabradosException.getCode(), apalabradosException.getMessage()));

			if (resultReceiver != null) {
				final Bundle results = new Bundle();
				results.putInt("error_code", apalabradosException.getCode());
				results.putString("error_message", apalabradosException.toString());

				resultReceiver.send(2, results);
			}
		}
		catch (Exception e) {

			if (resultReceiver != null) {
				final Bundle bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, e.toString());
				resultReceiver.send(2, bundle);
			}

			// Unlike the API-error branch, this prints the stack trace whether or not a receiver
			// is present.
			e.printStackTrace();
		}
	}
}
