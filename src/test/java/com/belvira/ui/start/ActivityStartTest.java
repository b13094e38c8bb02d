/*
 * Robolectric tests of ActivityStart covering four cases: the city list from the API is shown
 * sorted by title; the spinner and toast behave correctly on a 403 answer and on a refused
 * connection; tapping a city stores its fields in Prefs and starts CinemaActivity; and a saved
 * city skips the list. The error tests call pause() on the StandInApi returned by
 * TestSupport.api() and call resume() in a finally block, so the server listens on its port again
 * for later tests. waitForCities polls until the adapter holds two rows and the spinner is hidden.
 * assertOpensTheMainScreen checks which activity was started and that ActivityStart finishes.
 */
package com.belvira.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.standin.StandInApi;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.util.Prefs;
import com.belvira.util.UiUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The city list of GET cities and picking a city.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

	@Before
	public void setUp() {
		TestSupport.api();
	}

	@Test
	public void listsTheCitiesOfTheApiSortedByTitle() {
		ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
		ListView list = waitForCities(activity);
		// The stand-in sends Минск before Брест.
		assertEquals("Брест", title(list, 0));
		assertEquals("Минск", title(list, 1));
	}

	@Test
	public void aRefusedRequestShowsItsTextAndTheSpinnerStaysOnUntilTheAnswer() throws Exception {
		// GET cities never fails on the stand-in: a server of this test takes its port meanwhile
		// and refuses the request once released.
		StandInApi api = TestSupport.api();
		// Holds back the 403 until the spinner has been checked; without it, the answer could
		// arrive before the VISIBLE assertion.
		final CountDownLatch release = new CountDownLatch(1);
		HttpServer refusing = null;
		// pause() frees the port while baseUrl() still reports it, so the server below can bind
		// the same address the app calls.
		api.pause();
		try {
			refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port(api)), 0);
			refusing.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					try {
						// await returns after 15 seconds even if the latch was never released, so
						// the handler still answers.
						release.await(15, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					// The error text sits in the errors array; the toast assertion below expects
					// exactly this text.
					byte[] body = "{\"errors\":[\"Сервис временно недоступен\"]}".getBytes("UTF-8");
					exchange.sendResponseHeaders(403, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
			});
			refusing.start();
			ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
			assertEquals(View.VISIBLE, TestSupport.spinner(activity).getVisibility());
			release.countDown();
			TestSupport.waitForSpinnerOff(activity);
			assertTrue(ShadowToast.showedToast("Сервис временно недоступен"));
		} finally {
			// A second countDown is harmless once the count is zero, and it frees a handler still
			// waiting if an assertion failed before the release.
			release.countDown();
			if (refusing != null) {
				refusing.stop(0);
			}
			// resume() binds the same port again, so it has to come after stop() has released it.
			api.resume();
		}
	}

	@Test
	public void aTransportFailureShowsTheConnectionError() {
		StandInApi api = TestSupport.api();
		// While the server is paused nothing listens on the port, so the request fails before any
		// HTTP answer and the generic UiUtils.ERROR_MESSAGE is expected.
		api.pause();
		try {
			ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
			TestSupport.waitForSpinnerOff(activity);
			assertTrue(ShadowToast.showedToast(UiUtils.ERROR_MESSAGE));
		} finally {
			api.resume();
		}
	}

	@Test
	public void tappingACityStoresItAndOpensTheMainScreen() {
		ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
		ListView list = waitForCities(activity);
		// Row 1 is Минск after sorting; the click passes that row, its position and its id to the
		// list's item listener.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));

		assertEquals("minsk", Prefs.getStringProperty(activity, R.id.current_city));
		assertEquals("Минск", Prefs.getStringProperty(activity, R.id.current_city_title));
		// A delta of 0 demands the exact float; xc holds the longitude and yc the latitude.
		assertEquals(27.5619f, Prefs.getFloatProperty(activity, R.id.current_city_xc), 0f);
		assertEquals(53.9023f, Prefs.getFloatProperty(activity, R.id.current_city_yc), 0f);
		// The logo URL contains the server's current port, so the expected value is built from
		// baseUrl() rather than written out.
		assertEquals(TestSupport.api().baseUrl() + "/img/logo_minsk.png",
				Prefs.getStringProperty(activity, R.id.current_city_logo));
		assertEquals("cinema,events,places,blog,card", Prefs.getStringProperty(activity, R.id.current_city_tabs));
		assertOpensTheMainScreen(activity);
	}

	@Test
	public void aStartWithASavedCityGoesStraightToTheMainScreen() {
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "brest", "places,blog");
		ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().get();
		assertOpensTheMainScreen(activity);
		// The saved city stays on disk for the next start.
		assertTrue(new File(activity.getCacheDir().getParent(),
				"shared_prefs/" + activity.getPackageName() + "_preferences.xml").exists());
	}

	/**
	 * getNextStartedActivity gives the intent the activity started; its component must be
	 * CinemaActivity and ActivityStart must be finishing.
	 */
	private static void assertOpensTheMainScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CinemaActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static ListView waitForCities(final Activity activity) {
		final ListView list = (ListView) activity.findViewById(R.id.list_view_cities);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2
						&& TestSupport.spinner(activity).getVisibility() != View.VISIBLE;
			}
		});
		return list;
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title_city)).getText().toString();
	}

	/**
	 * Parses the digits after the last colon of baseUrl(); a base URL ending in :54321 gives
	 * 54321.
	 */
	private static int port(StandInApi api) {
		String url = api.baseUrl();
		return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
	}
}
