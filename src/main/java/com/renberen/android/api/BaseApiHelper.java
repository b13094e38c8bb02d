package com.renberen.android.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renberen.android.api.request.Request;
import com.renberen.android.api.response.ResponseHandler;
import com.renberen.android.api.response.ResponseReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpResponse;

/**
 * Sends Requests off the main thread and reports each outcome to the ResponseReceiver on the main
 * thread: code 1 (onRequestSuccess) when the handler returns true, 2 (onRequestFailure) when it
 * returns false, 3 (onError) when anything throws.
 */
public class BaseApiHelper {

	/**
	 * One worker runs the requests of every helper one after another, because HttpRequestSender's
	 * client holds a single connection.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "BaseApiHelper");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected Context mContext;
	private final Handler mMainHandler;
	private final DetachableResultReceiver mResultReceiver;

	public BaseApiHelper(Context context, ResponseReceiver receiver) {
		mContext = context;
		mMainHandler = new Handler(Looper.getMainLooper());
		mResultReceiver = new DetachableResultReceiver(mMainHandler);
		mResultReceiver.setReceiver(receiver);
	}

	public void sendRequest(final Request request) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bundle resultData = new Bundle();
				resultData.putInt("com.the111min.android.api.EXTRA_TOKEN", request.getToken());
				int resultCode;
				try {
					HttpResponse response = HttpRequestSender.sendRequest(
							request.getRequestComposer().newInstance().composeRequest(request));
					ResponseHandler handler = request.getResponseHandler().newInstance();
					resultCode = handler.handleResponse(mContext, response, request, resultData) ? 1 : 2;
				} catch (Exception e) {
					resultData.putSerializable("com.the111min.android.api.EXTRA_RESPONSE_EXCEPTION", e);
					resultCode = 3;
				}
				// send() itself is posted to the main thread too: Robolectric's ResultReceiver
				// delivers a send() at once on the calling thread, not through the Handler.
				final int code = resultCode;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mResultReceiver.send(code, resultData);
					}
				});
			}
		});
	}
}
