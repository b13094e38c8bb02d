/*
 * Stand-in for Google Play Services' com.google.android.gms.common.ConnectionResult, which is not
 * served; not the real one. Holds only the status code the app reads.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
