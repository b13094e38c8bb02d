/*
 * Opens CinemaActivity for a city whose tabs include card and checks the fragment tagged "card":
 * its WebView loads the card page, and Back walks that page's history before it finishes the
 * activity. Finally the test destroys the screen and then fires onPageFinished on the WebView's
 * client; the test passes only if that late call does not throw.
 */
package com.belvira.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.ui.cinema.CinemaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

	private static final String CARD_URL = "http://api.citylife.example/appv2/minsk/card";

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "card,blog");
	}

	@Test
	public void loadsTheCityCardAndBackGoesBackInItFirst() {
		// The controller is kept so the screen can be paused, stopped and destroyed at the end.
		ActivityController<CinemaActivity> screen = Robolectric.buildActivity(CinemaActivity.class).setup();
		final CinemaActivity main = screen.get();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag("card");
				return f != null && f.getView() != null;
			}
		});
		WebView webView = (WebView) main.getSupportFragmentManager().findFragmentByTag("card").getView()
				.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(webView);
		assertEquals(CARD_URL, page.getLastLoadedUrl());

		// ShadowWebView keeps no history of its own: the loaded page, then a followed link.
		page.pushEntryToHistory(CARD_URL);
		page.pushEntryToHistory(CARD_URL + "/partners");
		// The first Back goes back a page inside the WebView; only the second, with no earlier
		// page left, finishes the activity.
		main.onBackPressed();
		assertEquals(CARD_URL, webView.getUrl());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// A page that finishes loading after the screen has gone changes nothing.
		screen.pause().stop().destroy();
		// The WebView reference was taken before destroy; its client is the one the fragment set.
		page.getWebViewClient().onPageFinished(webView, CARD_URL);
	}
}
