/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory, for runs and
 * tests here; not the real one. Nothing is decoded: the descriptor keeps the resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
