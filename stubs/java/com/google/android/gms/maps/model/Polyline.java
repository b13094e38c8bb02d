/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline, for runs and tests here; not
 * the real one. It keeps its points, color and width.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    /**
     * Made by GoogleMap.addPolyline.
     */
    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
    }

    /**
     * A copy of the points.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(mPoints);
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<LatLng>(points);
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }
}
