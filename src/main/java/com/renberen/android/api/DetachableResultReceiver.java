package com.renberen.android.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.renberen.android.api.response.ResponseReceiver;

/**
 * Special implementation of the {@link ResultReceiver} that delegates the
 * results of an operation to a single receiving callback, which can be
 * detached.
 */
class DetachableResultReceiver extends ResultReceiver {
	private ResponseReceiver mReceiver;

	public DetachableResultReceiver(Handler handler) {
		super(handler);
	}

	public void clearReceiver() {
		mReceiver = null;
	}

	public void setReceiver(ResponseReceiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive while no receiver is attached are dropped and never replayed after
		// reattaching.
		if (mReceiver == null) {
			return;
		}
		// The token falls back to -1 when the sender put none in the bundle.
		int token = resultData.getInt("com.the111min.android.api.EXTRA_TOKEN", -1);
		// 1: success, 2: HTTP failure, 3: exception
		switch (resultCode) {
			// Result codes other than 1, 2 and 3 are ignored.
			case 1:
				mReceiver.onRequestSuccess(token, resultData);
				break;
			case 2:
				mReceiver.onRequestFailure(token, resultData);
				break;
			case 3:
				// A missing extra gives null here; a non-Exception value throws
				// ClassCastException.
				Exception ex = (Exception) resultData.getSerializable("com.the111min.android.api.EXTRA_RESPONSE_EXCEPTION");
				mReceiver.onError(token, ex);
				break;
		}
	}
}
