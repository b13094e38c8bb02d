/*
 * Checks the map tab of CinemaDetailsActivity in two cases. In the first, the marker and camera
 * sit at the stored coordinates of cinema 201. In the second, they fall back to the saved city's
 * coordinates for a cinema row that has none. openMap builds the activity, searches the support
 * fragment manager for the CinemaMapFragment and returns its GoogleMap. The tests then poll that
 * map, because markers and camera are set after setup returns.
 */
package com.belvira.ui.cinema.cinemadetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.util.Prefs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The map tab of cinema details.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaMapFragmentTest {

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
	}

	@Test
	public void showsTheCinemaMarkerFromTheStoredRow() {
		final GoogleMap map = openMap(201);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !map.getMarkers().isEmpty();
			}
		});
		// yc is the latitude and xc the longitude of the stand-in's item 201.
		LatLng cinema = new LatLng(53.9209f, 27.5936f);
		assertEquals("Кинотеатр «Октябрь»", map.getMarkers().get(0).getTitle());
		assertEquals(cinema, map.getMarkers().get(0).getPosition());
		assertEquals(cinema, map.getCameraTarget());
		// The zoom is compared with zero tolerance, so it must be exactly 15.
		assertEquals(15f, map.getCameraZoom(), 0f);
	}

	@Test
	public void fallsBackToTheCityCoordinatesForACinemaWithoutThem() {
		// As ActivityStart stores a picked city: the coordinates as floats.
		Prefs.setFloatProperty(RuntimeEnvironment.getApplication(), R.id.current_city_xc, 27.5619f);
		Prefs.setFloatProperty(RuntimeEnvironment.getApplication(), R.id.current_city_yc, 53.9023f);
		TestSupport.storeDetailsWithoutCoordinates(RuntimeEnvironment.getApplication(), 999, "Без адреса");

		final GoogleMap map = openMap(999);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getCameraTarget() != null;
			}
		});
		// yc is passed first because LatLng takes latitude, then longitude.
		assertEquals(new LatLng(53.9023f, 27.5619f), map.getCameraTarget());
		assertEquals(new LatLng(53.9023f, 27.5619f), map.getMarkers().get(0).getPosition());
	}

	private static GoogleMap openMap(int cinemaId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinemaDetailsActivity.class);
		intent.putExtra(IntentExtras.ITEM_ID, cinemaId);
		intent.putExtra(IntentExtras.ITEM_NAME, "Кинотеатр");
		CinemaDetailsActivity activity = Robolectric.buildActivity(CinemaDetailsActivity.class, intent)
				.setup().get();
		// The first CinemaMapFragment found is returned. If there is none, the AssertionError
		// below fails the test instead of handing back a null map.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CinemaMapFragment) {
				return ((CinemaMapFragment) fragment).getMap();
			}
		}
		throw new AssertionError("no map tab");
	}
}
