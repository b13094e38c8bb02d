/*
 * Robolectric tests that open ItemDetailsActivity for one item and check the GoogleMap held by its
 * ItemMapFragment tab. Before each test, TestSupport.api() prepares the API and minsk is saved as
 * the current city. The route test first installs a package named like the Google Maps app and
 * sets a last known location fix. It then expects a device marker at that fix and a polyline to
 * item 301. The other test expects the marker at the city coordinates kept in Prefs. Map content
 * arrives after setup() returns, so both tests poll with TestSupport.waitFor.
 */
package com.belvira.ui.items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.util.Prefs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The map tab of item details with its route.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemMapFragmentTest {

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
	}

	@Test
	public void drawsTheRouteFromTheDeviceToTheItem() {
		Context app = RuntimeEnvironment.getApplication();
		// A bare PackageInfo registered with the shadow package manager, so the app finds this
		// package installed.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(app.getPackageManager()).installPackage(maps);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// An empty Criteria matches any provider, and false lets a disabled one be returned; the
		// next line enables it before the fix is set.
		String provider = locationManager.getBestProvider(new Criteria(), false);
		shadowOf(locationManager).setProviderEnabled(provider, true);
		Location fix = new Location(provider);
		fix.setLatitude(53.9045);
		fix.setLongitude(27.5615);
		shadowOf(locationManager).setLastKnownLocation(provider, fix);

		final GoogleMap map = openMap(301);
		// The wait checks for points as well as a polyline, because the route assertion below
		// reads the points of the first polyline.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !map.getPolylines().isEmpty() && !map.getPolylines().get(0).getPoints().isEmpty();
			}
		});

		Marker device = map.getMarkers().get(0);
		assertEquals(R.drawable.guy_marker, device.getIcon().getResourceId());
		assertEquals(new LatLng(53.9045, 27.5615), device.getPosition());
		// The stand-in's route to item 301 (53.899, 27.556): along the longitude, then the
		// latitude, in 1e-5 degrees.
		assertEquals(Arrays.asList(new LatLng(53.9045, 27.5615), new LatLng(53.9045, 27.55875),
				new LatLng(53.9045, 27.556), new LatLng(53.90175, 27.556), new LatLng(53.899, 27.556)),
				map.getPolylines().get(0).getPoints());
	}

	@Test
	public void marksAnItemWithoutCoordinatesAtTheCity() {
		Context app = RuntimeEnvironment.getApplication();
		// As ActivityStart stores a picked city: xc the longitude, yc the latitude.
		Prefs.setFloatProperty(app, R.id.current_city_xc, 27.5619f);
		Prefs.setFloatProperty(app, R.id.current_city_yc, 53.9023f);
		TestSupport.storeDetailsWithoutCoordinates(app, 999, "Без адреса");

		final GoogleMap map = openMap(999);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !map.getMarkers().isEmpty();
			}
		});
		// The float literals widen to the same doubles as the floats saved above, so the positions
		// compare equal; the double literal 53.9023 would not.
		assertEquals(new LatLng(53.9023f, 27.5619f), map.getMarkers().get(0).getPosition());
	}

	/**
	 * Builds ItemDetailsActivity through setup() with the item id, a name and FROM "start", then
	 * returns the map of the first attached ItemMapFragment; if there is no such fragment, the
	 * test fails with an AssertionError.
	 */
	private static GoogleMap openMap(int itemId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class);
		intent.putExtra(IntentExtras.ITEM_ID, itemId);
		intent.putExtra(IntentExtras.ITEM_NAME, "Ресторан «Васильки»");
		intent.putExtra(IntentExtras.FROM, "start");
		ItemDetailsActivity activity = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ItemMapFragment) {
				return ((ItemMapFragment) fragment).getMap();
			}
		}
		throw new AssertionError("no map tab");
	}
}
