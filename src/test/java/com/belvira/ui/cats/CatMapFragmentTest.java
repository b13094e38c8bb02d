/*
 * Opens CategoriesActivity for subcategory 11 and checks the map held by CatMapFragment. It looks
 * for markers for the subcategory's items, the camera on the saved city's coordinates, and an
 * info-window click that starts ItemDetailsActivity. It also checks that a discount filter's
 * result survives a reload of the other loader. open() seeds the prefs and extras the screen is
 * started with, and waitForMarkers polls one GoogleMap for its marker count.
 */
package com.belvira.ui.cats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.Prefs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The map tab of a category.
 */
@RunWith(RobolectricTestRunner.class)
public class CatMapFragmentTest {

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
	}

	@Test
	public void showsTheItemsOfTheCategoryAndTheirInfoWindowOpensItemDetails() {
		CategoriesActivity activity = open();
		// Subcategory 11 is expected to show two items.
		final GoogleMap map = waitForMarkers(activity, 2);

		Marker vasilki = null;
		// The loop keeps the last marker with that title; if none matches, vasilki stays null and
		// getPosition fails.
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals("Ресторан «Васильки»")) {
				vasilki = marker;
			}
		}
		// The expected values go through float, as the prefs do: 53.9023f widened to double
		// differs from the double 53.9023, and LatLng compares exact doubles.
		assertEquals(new LatLng(53.8990f, 27.5560f), vasilki.getPosition());
		// The camera target is yc as the latitude and xc as the longitude from open().
		assertEquals(new LatLng(53.9023f, 27.5619f), map.getCameraTarget());

		// The listener is called directly with the marker, as a tap on its info window would do.
		map.getOnInfoWindowClickListener().onInfoWindowClick(vasilki);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(301, started.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Ресторан «Васильки»", started.getStringExtra(IntentExtras.ITEM_NAME));
		assertEquals("start", started.getStringExtra(IntentExtras.FROM));
	}

	@Test
	public void aReloadShowsOnlyTheChosenFilterAndWithoutAMapNothing() {
		CategoriesActivity activity = open();
		waitForMarkers(activity, 2);
		activity.getSupportActionBar().getTabAt(2).select();
		// With the filter on, only the one discounted item keeps its marker.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_only_discount));
		GoogleMap map = waitForMarkers(activity, 1);

		// A data change reloads the unfiltered loader too; its rows must not replace the filtered ones.
		CatMapFragment fragment = TestSupport.fragment(activity, CatMapFragment.class);
		// onContentChanged forces loader 0 to reload, and settle(500) lets it finish; the marker
		// count must stay 1, showing only Vasilki.
		fragment.getLoaderManager().getLoader(0).onContentChanged();
		TestSupport.settle(500);
		assertEquals(1, map.getMarkers().size());
		assertEquals("Ресторан «Васильки»", map.getMarkers().get(0).getTitle());

		// Where the map is unavailable, getMap() gives null and a reload draws nothing.
		fragment.mMap = null;
		fragment.getLoaderManager().getLoader(1).onContentChanged();
		TestSupport.settle(500);
	}

	/**
	 * The prefs are set before the activity is built, so they are in place when it starts.
	 */
	private static CategoriesActivity open() {
		// As ActivityStart stores a picked city: xc the longitude, yc the latitude.
		Prefs.setFloatProperty(RuntimeEnvironment.getApplication(), R.id.current_city_xc, 27.5619f);
		Prefs.setFloatProperty(RuntimeEnvironment.getApplication(), R.id.current_city_yc, 53.9023f);
		// As CategoriesFragment does for a tapped subcategory.
		Prefs.setIntProperty(RuntimeEnvironment.getApplication(), R.id.cats_id, 11);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class);
		// The extra matches the cats_id pref, 11.
		intent.putExtra(IntentExtras.ITEM_ID, 11);
		intent.putExtra(IntentExtras.ITEM_NAME, "Рестораны");
		return Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
	}

	private static GoogleMap waitForMarkers(CategoriesActivity activity, final int count) {
		// The map is fetched once, and that same object is polled and returned.
		final GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getMarkers().size() == count;
			}
		});
		return map;
	}
}
