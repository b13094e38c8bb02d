/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker, for runs and tests here; not
 * the real one. It keeps what its MarkerOptions said, and what is set on it later.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mId;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;

    /**
     * Made by GoogleMap.addMarker, which gives each marker of the map its own id.
     */
    public Marker(String id, MarkerOptions options) {
        mId = id;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /**
     * The icon from the options or from setIcon; null for the default marker.
     */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}
