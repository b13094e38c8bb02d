package com.belvira.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class UiUtils {

	private static final String TAG = UiUtils.class.getSimpleName();

	/**
	 * The toast text for a request that failed on the way (no connection, timeout, bad answer).
	 */
	public static final String ERROR_MESSAGE = "Ошибка соединения. Проверьте подключение к интернету.";

	/**
	 * False for a missing activity (a detached fragment gives null) or one that is finishing.
	 */
	public static boolean isAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public static void showErrorMessage(Context context, Exception e) {
		Log.e(TAG, String.valueOf(e));
		Toast.makeText(context, ERROR_MESSAGE, Toast.LENGTH_LONG).show();
	}

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
