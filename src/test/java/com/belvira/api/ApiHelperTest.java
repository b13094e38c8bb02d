/*
 * Drives ApiHelper requests against the StandInApi from TestSupport.api() under Robolectric, and
 * checks three things for each: which one ResponseReceiver callback it reaches, that the callback
 * runs on the main looper, and what it leaves in the content provider or in the API's recorded
 * bodies. Each test saves a city with TestSupport.saveCity where the request needs one. It then
 * builds an ApiHelper around a Recorder, fires one request and blocks in Recorder.await until a
 * callback has set its name. The last test calls GetTokenResponseHandler directly with a
 * hand-built response and sends no request.
 */
package com.belvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.belvira.IntentExtras;
import com.belvira.TestSupport;
import com.belvira.api.response.GetTokenResponseHandler;
import com.belvira.provider.HolidayContract;
import com.belvira.standin.StandInApi;
import com.renberen.android.api.response.ResponseReceiver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ApiHelper's requests against the stand-in API reach their callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

	private StandInApi mApi;
	private Context mContext;

	@Before
	public void setUp() {
		// Runs before every test, and the result is kept so tests can call pause, resume and
		// tokens() on the same API object.
		mApi = TestSupport.api();
		mContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void successWritesTheHandlersRows() {
		TestSupport.saveCity(mContext, "minsk", "cinema,events,places,blog,card");
		Recorder recorder = new Recorder();
		// The request runs asynchronously, so await must come before any assert; otherwise the
		// fields are still null.
		new ApiHelper(mContext, recorder).getTodayFilms();
		recorder.await();

		assertEquals("success", recorder.callback);
		assertTrue(recorder.onMainThread);
		// The rows are sorted by film_id so they come in the fixed order 101, 102, 103, and
		// is_today is read as text, "true" or "false".
		Cursor films = mContext.getContentResolver().query(HolidayContract.Films.CONTENT_URI,
				new String[] { "film_id", "is_today" }, null, null, "film_id");
		// 101 and 102 play today and tomorrow: today's row wins; 103 plays tomorrow only.
		assertEquals(3, films.getCount());
		films.moveToFirst();
		assertEquals(101, films.getInt(0));
		assertEquals("true", films.getString(1));
		films.moveToNext();
		assertEquals(102, films.getInt(0));
		assertEquals("true", films.getString(1));
		films.moveToNext();
		assertEquals(103, films.getInt(0));
		assertEquals("false", films.getString(1));
		films.close();
	}

	@Test
	public void refusedRequestGivesTheErrorText() {
		// The test expects the API to refuse "nowhere", which takes the failure path; there the
		// server's error text travels in the Bundle under EXTRA_ERROR.
		TestSupport.saveCity(mContext, "nowhere", "cinema");
		Recorder recorder = new Recorder();
		new ApiHelper(mContext, recorder).getTodayFilms();
		recorder.await();

		assertEquals("failure", recorder.callback);
		assertTrue(recorder.onMainThread);
		assertEquals("Нет такого города: nowhere", recorder.data.getString(IntentExtras.EXTRA_ERROR));
	}

	@Test
	public void unreachableHostGivesOnError() {
		Recorder recorder = new Recorder();
		// Pause sits in the try and resume in the finally, so a failing await cannot leave the API
		// paused for the tests that follow.
		mApi.pause();
		try {
			new ApiHelper(mContext, recorder).getCities();
			recorder.await();
		} finally {
			mApi.resume();
		}

		assertEquals("error", recorder.callback);
		assertTrue(recorder.onMainThread);
		// The message is String.valueOf(exception), so a null or a different exception type is
		// printed when the assert fails.
		assertTrue(String.valueOf(recorder.exception), recorder.exception instanceof IOException);
	}

	@Test
	public void sendTokenPostsTheJsonBodyForTheSavedCity() throws Exception {
		TestSupport.saveCity(mContext, "brest", "places,blog");
		Recorder recorder = new Recorder();
		new ApiHelper(mContext, recorder).sendToken(mContext, "токен-19");
		recorder.await();

		// An unknown city in the URL would have been refused (404), so success means the saved city's path.
		assertEquals("success", recorder.callback);
		// Only the last body is read, the one this request added.
		List<String> tokens = mApi.tokens();
		JSONObject body = new JSONObject(tokens.get(tokens.size() - 1));
		assertEquals("android", body.getString("os"));
		assertEquals("токен-19", body.getString("token"));
	}

	/** A non-2xx answer without "errors" is still a failure (code 2), with no error text. */
	@Test
	public void failedAnswerWithoutErrorsLeavesTheErrorTextUnset() throws Exception {
		// The status 500 is not 2xx, and the body has a "message" key but no "errors" key.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "Server Error");
		response.setEntity(new StringEntity("{\"message\":\"down\"}"));
		Bundle resultData = new Bundle();

		// The Bundle is fresh, so containsKey can only see what the handler itself wrote; false is
		// the failure result.
		assertFalse(new GetTokenResponseHandler().handleResponse(mContext, response, null, resultData));
		assertFalse(resultData.containsKey(IntentExtras.EXTRA_ERROR));
	}

	/** Records the one callback a request reaches, and whether it ran on the main thread. */
	private static class Recorder implements ResponseReceiver {
		/**
		 * All four fields are written together by record; callback stays null until the first
		 * callback, and await polls for that.
		 */
		String callback;
		Bundle data;
		Exception exception;
		boolean onMainThread;

		@Override
		public void onRequestSuccess(int resultCode, Bundle resultData) {
			record("success", resultData, null);
		}

		@Override
		public void onRequestFailure(int resultCode, Bundle resultData) {
			record("failure", resultData, null);
		}

		@Override
		public void onError(int resultCode, Exception e) {
			record("error", null, e);
		}

		private void record(String name, Bundle resultData, Exception e) {
			callback = name;
			data = resultData;
			exception = e;
			// On a thread other than the main one, myLooper is null or a different looper, so the
			// comparison gives false.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		void await() {
			TestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Turns true once any of the three callbacks has called record.
					return callback != null;
				}
			});
		}
	}
}
