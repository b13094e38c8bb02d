package com.belvira.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the default SharedPreferences under the entry name of a resource id (R.id.* or
 * R.string.*), so R.id.current_city is stored as "current_city". Every value is stored as text,
 * so a number set with one typed setter can also be read back with getStringProperty. An absent
 * value reads as null, 0 or false.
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
		String value = getStringProperty(context, id);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public static void setIntProperty(Context context, int id, int value) {
		setStringProperty(context, id, String.valueOf(value));
	}

	public static float getFloatProperty(Context context, int id) {
		String value = getStringProperty(context, id);
		return value == null ? 0 : Float.parseFloat(value);
	}

	public static void setFloatProperty(Context context, int id, float value) {
		setStringProperty(context, id, String.valueOf(value));
	}

	public static double getDoubleProperty(Context context, int id) {
		String value = getStringProperty(context, id);
		return value == null ? 0 : Double.parseDouble(value);
	}

	public static void setDoubleProperty(Context context, int id, double value) {
		setStringProperty(context, id, String.valueOf(value));
	}

	public static boolean getBooleanProperty(Context context, int id) {
		return Boolean.parseBoolean(getStringProperty(context, id));
	}

	public static void setBooleanProperty(Context context, int id, boolean value) {
		setStringProperty(context, id, String.valueOf(value));
	}
}
