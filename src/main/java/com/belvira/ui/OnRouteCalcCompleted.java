package com.belvira.ui;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Told by RouteHandler, on the main thread, when a route calculation starts and when its points
 * are ready.
 */
public interface OnRouteCalcCompleted {
    void onRouteCalcBegin();

    /**
     * The route's points from start to target; empty when the route could not be had.
     */
    void onRouteCompleted(ArrayList<LatLng> route);
}
