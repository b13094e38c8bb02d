/*
 * Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesUtil, which is
 * not served; not the real one. It always reports the services available, so no error is ever
 * returned, recoverable or not.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Сервисы Google Play недоступны (код " + errorCode + ")")
                .create();
    }
}
