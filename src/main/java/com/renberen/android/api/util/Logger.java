/*
 * Logs through android.util.Log under a per-instance tag, with one static switch that silences
 * every Logger at once.
 */
package com.renberen.android.api.util;

import android.util.Log;

public final class Logger {

    /**
     * Shared by all instances and on by default; setEnabled also changes the output of Loggers
     * already created.
     */
    private static boolean sIsEnabled = true;

    private final String mTag;

    public static boolean isEnabled() {
        return sIsEnabled;
    }

    public static void setEnabled(final boolean isEnabled) {
        sIsEnabled = isEnabled;
    }

    /**
     * Returns a fresh instance on each call; instances are not cached per tag.
     */
    public static Logger getInstance(final String tag) {
        return new Logger(tag);
    }

    private Logger(final String tag) {
        mTag = tag;
    }

    public void d(final String s) {
        if (sIsEnabled)
            Log.d(mTag, s);
    }

    public void d(final String s, final Throwable t) {
        if (sIsEnabled)
            Log.d(mTag, s, t);
    }

    public void e(final String s) {
        if (sIsEnabled)
            Log.e(mTag, s);
    }

    public void e(final String s, final Throwable t) {
        if (sIsEnabled)
            Log.e(mTag, s, t);
    }

}
