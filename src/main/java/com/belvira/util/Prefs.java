package com.belvira.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the default SharedPreferences under the entry name of a resource id (R.id.* or
 * R.string.*), so R.id.current_city is stored as "current_city". Each value keeps its type, so it
 * must be read with the getter of the setter that stored it. An absent value reads as null, 0 or
 * false.
 */
public class Prefs {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static String getKey(Context context, int id) {
		return context.getResources().getResourceEntryName(id);
	}

	public static String getStringProperty(Context context, int id) {
		return getPrefs(context).getString(getKey(context, id), null);
	}

	/**
	 * A null value removes the entry.
	 */
	public static void setStringProperty(Context context, int id, String value) {
		getPrefs(context).edit().putString(getKey(context, id), value).commit();
	}

	public static int getIntProperty(Context context, int id) {
		return getPrefs(context).getInt(getKey(context, id), 0);
	}

	public static void setIntProperty(Context context, int id, int value) {
		getPrefs(context).edit().putInt(getKey(context, id), value).commit();
	}

	public static float getFloatProperty(Context context, int id) {
		return getPrefs(context).getFloat(getKey(context, id), 0);
	}

	public static void setFloatProperty(Context context, int id, float value) {
		getPrefs(context).edit().putFloat(getKey(context, id), value).commit();
	}

	/**
	 * SharedPreferences holds no doubles: the value is kept as the long of its bits.
	 */
	public static double getDoubleProperty(Context context, int id) {
		return Double.longBitsToDouble(getPrefs(context).getLong(getKey(context, id), 0));
	}

	public static void setDoubleProperty(Context context, int id, double value) {
		getPrefs(context).edit().putLong(getKey(context, id), Double.doubleToRawLongBits(value)).commit();
	}

	public static boolean getBooleanProperty(Context context, int id) {
		return getPrefs(context).getBoolean(getKey(context, id), false);
	}

	public static void setBooleanProperty(Context context, int id, boolean value) {
		getPrefs(context).edit().putBoolean(getKey(context, id), value).commit();
	}
}
