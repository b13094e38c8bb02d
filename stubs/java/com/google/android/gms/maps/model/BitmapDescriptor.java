/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor, for runs and tests
 * here; not the real one. It only keeps the drawable resource id it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * The drawable resource id given to BitmapDescriptorFactory.fromResource.
     */
    public int getResourceId() {
        return mResourceId;
    }
}
