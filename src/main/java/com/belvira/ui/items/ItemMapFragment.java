/*
 * Shows one item on a map together with the user's position and a route between them. The item's
 * coordinates come from the same details table through a CursorLoader. The LocationManager
 * supplies the last known fix in onActivityCreated and live fixes between onResume and onPause.
 * Whichever of the two arrives second triggers the first requestRoute, and every later fix
 * requests a new route; onRouteCompleted draws or replaces a single polyline. Fixes are also saved
 * to Prefs as stored coordinates.
 */
package com.belvira.ui.items;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.OnRouteCalcCompleted;
import com.belvira.ui.RouteHandler;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.util.Prefs;

import java.util.ArrayList;

public class ItemMapFragment extends SupportMapFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, LocationListener,
        OnRouteCalcCompleted {

    private int mItemId;

	/**
	 * Null when the map is not ready; onLocationChanged retries getMap, and onLoadFinished skips
	 * its work while it is null.
	 */
	protected GoogleMap mMap;

	/**
	 * Forces the first fix to be written to Prefs regardless of distance.
	 */
	private boolean mFirstLatLon = true;

	/**
	 * Milliseconds between updates, so 10000 allows at most one fix every ten seconds.
	 */
	private static final long MIN_TIME_BW_UPDATES = 10000;

	/**
	 * Metres; used both for the update request and for deciding when to rewrite the stored
	 * coordinates.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private Marker mMyMarker, mTargetMarker;

	private Polyline mPolyLine;

	private LocationManager mLocationManager;

	private LocationModel mLocationModel;

	private String mProvider;

	private RouteHandler mRouteHandler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mMap = getMap();

        mLocationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Define the criteria how to select the location provider -> use
        // default
        Criteria criteria = new Criteria();
        // An empty Criteria accepts any provider, and false lets the choice include disabled
        // providers.
        mProvider = mLocationManager.getBestProvider(criteria, false);
        Location location = mLocationManager.getLastKnownLocation(mProvider);

        // Initialize the location fields
        if (location != null) {
            // Feeding the cached fix through the listener places the user's marker right away
            // instead of waiting for the first update.
            onLocationChanged(location);
        }

        // Set before initLoader because onCreateLoader reads it.
        mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on resume and removed on pause, so fixes arrive only while the fragment is
		// resumed.
		mLocationManager.requestLocationUpdates(mProvider,
				MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
	}

	@Override
	public void onPause() {
		super.onPause();

		mLocationManager.removeUpdates(this);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new CursorLoader(getActivity(),
                HolidayContract.CinemaDetails.CONTENT_URI,
                CinemaDetailsQuery.PROJECTION, // Projection
                "cp_id=?", // Selection
                new String[] { "" + mItemId }, // SelectionArgs
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mMap != null && cursor.moveToFirst()) {

            float lat = 0f;
            float lon = 0f;

            try {
                // yc is latitude and xc is longitude. If either value is null or unparsable, the
                // failing coordinate stays 0.
                lat = Float.valueOf(cursor.getString(CinemaDetailsQuery.YC));
                lon = Float.valueOf(cursor.getString(CinemaDetailsQuery.XC));
            } catch (Exception e) {
                Log.e("", String.valueOf(e.getMessage()));
            }

            // No usable coordinates for the item: fall back to the current city
            if (lat == 0f || lon == 0f) {
                // Zero is treated as missing, so an item with either coordinate exactly zero also
                // falls back; for example, lat 53.9 with lon 0 replaces both with the city values.
                lat = Prefs.getFloatProperty(getActivity(), R.id.current_city_yc);
                lon = Prefs.getFloatProperty(getActivity(), R.id.current_city_xc);
            }

            LatLng latLng = new LatLng(lat, lon);
            mTargetMarker = mMap.addMarker(new MarkerOptions().title(cursor.getString(CinemaDetailsQuery.TITLE))
                    .snippet(cursor.getString(CinemaDetailsQuery.ADDRESS))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)).position(latLng));

            // If a fix came first, the route starts now; otherwise onLocationChanged starts it
            // when the next fix arrives.
            if (mMyMarker != null) {
                requestRoute(mMyMarker.getPosition(), mTargetMarker.getPosition());
            }

            // Zoom is six levels below the map's maximum, centred on the target; for example, a
            // maximum of 21 gives 15.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getMaxZoomLevel() - 6));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

	@Override
	public void onLocationChanged(Location location) {

		// Fixes are handled only when the Google Maps app is installed; otherwise they are
		// ignored, Prefs included.
		if (isGoogleMapsInstalled()) {

			if (mMap == null) {
				mMap = getMap();
			}

			// The user's marker is created on the first fix that has a map, then only moved.
			if (mMyMarker == null && mMap != null) {
				mMyMarker = mMap.addMarker(new MarkerOptions().title("Я тут")
						.position(
								new LatLng(location.getLatitude(), location
										.getLongitude())));
				mMyMarker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.guy_marker));
			} else if (mMyMarker != null) {
				mMyMarker.setPosition(new LatLng(location.getLatitude(),
						location.getLongitude()));
			}

			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			// Once the target is known, a route is re-requested on every fix, so the route follows
			// movement at the update rate.
			if (mTargetMarker != null) {
				requestRoute(latLng, mTargetMarker.getPosition());
			}

			if (mLocationModel == null) {
				mLocationModel = new LocationModel();
			}

			mLocationModel.longitude = location.getLongitude();
			mLocationModel.latitude = location.getLatitude();
			mLocationModel.altitude = location.getAltitude();

			Location tempLocation = new Location("");
			tempLocation.setLatitude(Prefs.getDoubleProperty(getActivity(), R.string.latitude));
			tempLocation.setLongitude(Prefs.getDoubleProperty(getActivity(),
					R.string.longitude));

			// Stores the fix when it is the first one or lies more than 10 m from the stored
			// coordinates; for example, a 12 m move rewrites them and an 8 m move does not.
			if (mFirstLatLon || location.distanceTo(tempLocation) > MIN_DISTANCE_CHANGE_FOR_UPDATES) {
				Prefs.setDoubleProperty(getActivity(), R.string.latitude, mLocationModel.latitude);
				Prefs.setDoubleProperty(getActivity(), R.string.longitude, mLocationModel.longitude);
				mFirstLatLon = false;
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onRouteCalcBegin() {
	}

	@Override
	public void onRouteCompleted(ArrayList route) {
		// Results are ignored once the fragment is no longer added, since getResources needs an
		// attached fragment.
		if (isAdded() && route != null) {
			if (mPolyLine == null) {
				mPolyLine = mMap.addPolyline(new PolylineOptions()
						.color(getResources().getColor(R.color.vj_route_color))
						.width(3).addAll(route));
			} else {
				mPolyLine.setPoints(route);
			}
		}
	}

	/**
	 * Each request builds a new RouteHandler that reports back to this fragment through
	 * onRouteCompleted.
	 */
	private void requestRoute(LatLng startPoint, LatLng targetPoint) {

		mRouteHandler = new RouteHandler(this);
		mRouteHandler.calculateRoute(startPoint.latitude, startPoint.longitude,
				targetPoint.latitude, targetPoint.longitude, 1);
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
	 * false.
	 */
	public boolean isGoogleMapsInstalled() {
		try {
			getActivity().getPackageManager()
					.getApplicationInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Holds the latest fix's coordinates; only onLocationChanged writes it.
	 */
	public class LocationModel {

		public double longitude;
		public double latitude;
		public double altitude;
	}
}
