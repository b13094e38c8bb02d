/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap, for runs and tests here; not the
 * real one. Nothing is drawn: the map keeps its markers, polylines, camera and info-window listener,
 * and the getters below read them back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private int mNextMarkerId;
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;

    /**
     * Made by SupportMapFragment.getMap.
     */
    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        // Ids are never reused, also not after clear().
        Marker marker = new Marker("m" + mNextMarkerId++, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /**
     * Removes every marker and polyline.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.getTarget();
        mCameraZoom = update.getZoom();
    }

    /**
     * The highest zoom level of a normal map.
     */
    public float getMaxZoomLevel() {
        return 21f;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /**
     * The markers on the map, oldest first (a copy).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    /**
     * The polylines on the map, oldest first (a copy).
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(mPolylines);
    }

    /**
     * The target of the last moveCamera, null before one.
     */
    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    /**
     * The zoom of the last moveCamera, 0 before one.
     */
    public float getCameraZoom() {
        return mCameraZoom;
    }

    /**
     * The listener last set, null if none; a test taps a marker's info window by calling its
     * onInfoWindowClick with one of getMarkers().
     */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }
}
