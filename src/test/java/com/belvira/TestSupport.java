package com.belvira;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvira.standin.StandInApi;
import com.belvira.util.Prefs;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in API, a saved city, and waiting for background work.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in API once; it sets the API settings before the app reads them. */
	public static StandInApi api() {
		return StandInApi.start();
	}

	/** Stores a city as ActivityStart does after a tap. */
	public static void saveCity(Context context, String url, String tabs) {
		Prefs.setStringProperty(context, R.id.current_city, url);
		Prefs.setStringProperty(context, R.id.current_city_tabs, tabs);
	}

	/** Runs the main looper until the condition holds: requests answer on background threads. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}
}
