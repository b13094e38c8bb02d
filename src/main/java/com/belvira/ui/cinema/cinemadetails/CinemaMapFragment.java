/*
 * Shows the map tab. It places one marker on the cinema and another on the device, then draws a
 * route between them. The cinema row comes from the same query the general tab uses. The device
 * position comes first from the best provider's last known fix, then from updates that are
 * registered only between onResume and onPause. Whichever marker appears second triggers
 * requestRoute, and later fixes request the route again; RouteHandler answers through
 * onRouteCompleted, which creates the polyline once and afterwards replaces its points. The device
 * position is also saved to preferences.
 */
package com.belvira.ui.cinema.cinemadetails;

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
import com.belvira.util.Prefs;

import java.util.ArrayList;

public class CinemaMapFragment extends SupportMapFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        LocationListener,
        OnRouteCalcCompleted {

    /**
     * May stay null if getMap returns none. onLoadFinished checks for this, and onLocationChanged
     * fetches the map again.
     */
    protected GoogleMap mMap;
    private Marker mMyMarker;
    private Marker mTargetMarker;

    private int mItemId;

    /**
     * Updates arrive no more often than every 10000 ms and only after a move of at least 10 m.
     */
    private static final long MIN_TIME_BW_UPDATES = 10000;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private LocationManager mLocationManager;
    private String mProvider;
    private LocationModel mLocationModel;
    private RouteHandler mRouteHandler;
    private Polyline mPolyLine;
    /**
     * Stays true until the first fix is stored, which forces that first save regardless of
     * distance.
     */
    private boolean mFirstLatLon = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMap = getMap();
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Empty Criteria with enabledOnly false lets any provider qualify, including a disabled
        // one.
        mProvider = mLocationManager.getBestProvider(criteria, false);
        Location location = mLocationManager.getLastKnownLocation(mProvider);
        if (location != null) {
            // Passing the last known fix through the listener places the device marker before any
            // live update arrives. No route is requested yet, because the cinema marker does not
            // exist.
            onLocationChanged(location);
        }

        // Must be read before initLoader, since onCreateLoader uses it for the selection argument.
        mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so fixes arrive only while the fragment is
        // resumed.
        mLocationManager.requestLocationUpdates(mProvider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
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
                CinemaDetailsQuery.PROJECTION,
                "cp_id=?",
                new String[]{mItemId + ""},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (mMap != null && cursor.moveToFirst()) {

            float latitude = 0;
            float longitude = 0;
            try {
                // Here yc is used as latitude and xc as longitude. A null value or one that does
                // not parse throws; the exception is caught, and the coordinate stays 0, which
                // triggers the fallback below.
                latitude = Float.valueOf(cursor.getString(CinemaDetailsQuery.YC));
                longitude = Float.valueOf(cursor.getString(CinemaDetailsQuery.XC));
            } catch(Exception e) {
                Log.e("", String.valueOf(e.getMessage()));
            }

            // fall back to the current city's coordinates
            if(latitude == 0 || longitude == 0) {
                // A coordinate of exactly 0 counts as missing.
                latitude = Prefs.getFloatProperty(getActivity(), R.id.current_city_yc);
                longitude = Prefs.getFloatProperty(getActivity(), R.id.current_city_xc);
            }

            LatLng ll = new LatLng(latitude, longitude);
            mTargetMarker = mMap.addMarker(new MarkerOptions()
                    .title(cursor.getString(CinemaDetailsQuery.TITLE))
                    .snippet(cursor.getString(CinemaDetailsQuery.ADDRESS))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                    .position(ll));
            // If a device fix has already arrived, the route is requested now; otherwise the next
            // onLocationChanged requests it.
            if(mMyMarker != null) {
                requestRoute(mMyMarker.getPosition(), mTargetMarker.getPosition());
            }
            // Zooms to six levels below the map's maximum; a maximum of 21 gives 15.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, mMap.getMaxZoomLevel() -6));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Unless the Google Maps app is installed, the fix is ignored entirely, including the
        // marker update, the route request and saving to preferences.
        if (isGoogleMapsInstalled()) {
            if (mMap == null) {
                mMap = getMap();
            }
            // The first usable fix creates the device marker, and later fixes only move it.
            if (mMyMarker == null && mMap != null) {
                mMyMarker = mMap.addMarker(new MarkerOptions()
                        .title("Я тут")
                        .position(new LatLng(location.getLatitude(), location.getLongitude())));
                mMyMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.guy_marker));
            } else if (mMyMarker != null) {
                mMyMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

            }

            LatLng myPos = new LatLng(location.getLatitude(), location.getLongitude());
            if (mTargetMarker != null) {
                // Every accepted fix requests a new route, so route requests follow the update
                // limits set in onResume.
                requestRoute(myPos, mTargetMarker.getPosition());
            }


            if (mLocationModel == null) {
                mLocationModel = new LocationModel();
            }

            mLocationModel.longitude = location.getLongitude();
            mLocationModel.latitude = location.getLatitude();
            mLocationModel.altitude = location.getAltitude();

            // Builds a comparison point from the saved preferences, because distanceTo needs a
            // Location; the result is in meters.
            Location loc = new Location("");
            loc.setLatitude(Prefs.getDoubleProperty(getActivity(), R.string.latitude));
            loc.setLongitude(Prefs.getDoubleProperty(getActivity(), R.string.longitude));

            // store the position on first fix or after moving more than 10 meters
            if (mFirstLatLon || location.distanceTo(loc) > 10) {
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

    public class LocationModel {
        public double latitude;
        public double longitude;
        public double altitude;

    }

    @Override
    public void onRouteCalcBegin() {

    }

    @Override
    public void onRouteCompleted(ArrayList route) {
        // getResources needs the fragment to be attached, so a route that arrives after detaching
        // is dropped.
        if (isAdded()) {
            if (route != null) {
                // The first route creates a single 3-pixel polyline, and later routes reuse it
                // through setPoints. A null route leaves the previous line in place.
                if (mPolyLine == null) {
                    mPolyLine = mMap.addPolyline(new
                            PolylineOptions().color(getResources().getColor(R.color.vj_route_color)).width(3f).addAll(route));
                } else {
                    mPolyLine.setPoints(route);
                }
            }
        }
    }

    private void requestRoute(LatLng from, LatLng to) {
        // Each request creates a new RouteHandler, with this fragment receiving the result.
        mRouteHandler = new RouteHandler(this);
        mRouteHandler.calculateRoute(from.latitude, from.longitude, to.latitude, to.longitude, 1);
    }

    public boolean isGoogleMapsInstalled() {
        boolean isInstalled;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; flag 0
            // requests no extra data.
            getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
