/*
 * Stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent, which is not served; not
 * the real one. Every call is accepted and does nothing: no session, no event is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId, boolean timed) {
    }

    public static void endTimedEvent(String eventId) {
    }
}
