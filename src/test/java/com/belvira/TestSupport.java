package com.belvira;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.provider.HolidayContract;
import com.belvira.standin.StandInApi;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.util.Prefs;
import com.renberen.android.api.response.ResponseReceiver;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in API, a saved city, waiting for background work, and finding
 * what a screen shows.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in API once; it sets the API settings before the app reads them. */
	public static StandInApi api() {
		return StandInApi.start();
	}

	/** Stores a city as ActivityStart does after a tap. */
	public static void saveCity(Context context, String url, String tabs) {
		Prefs.setStringProperty(context, R.id.current_city, url);
		Prefs.setStringProperty(context, R.id.current_city_tabs, tabs);
	}

	/**
	 * Stores a CinemaDetails row as GetCinemaDetailsResponseHandler stores an answer without xc
	 * and yc, under an id the stand-in does not know, so no answer replaces it.
	 */
	public static void storeDetailsWithoutCoordinates(Context context, int id, String title) {
		ContentValues row = new ContentValues();
		for (int i = CinemaDetailsQuery.STARS; i < CinemaDetailsQuery.PROJECTION.length; i++) {
			row.put(CinemaDetailsQuery.PROJECTION[i], "");
		}
		row.put("cp_id", id);
		row.put("title", title);
		row.put("photo_big", "/upload/item_" + id + ".jpg");
		context.getContentResolver().insert(HolidayContract.CinemaDetails.CONTENT_URI, row);
	}

	/** Runs the main looper until the condition holds: requests answer on background threads. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Runs the main looper for that long: for work whose end shows nothing. */
	public static void settle(long millis) {
		final long end = System.currentTimeMillis() + millis;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Leaves the screen, then hands each receiver the three ends a request can reach late. */
	public static void answerAfterLeaving(ActivityController<?> screen, ResponseReceiver... receivers) {
		screen.pause().stop().destroy();
		Bundle refused = new Bundle();
		refused.putString(IntentExtras.EXTRA_ERROR, "Сервис временно недоступен");
		for (ResponseReceiver receiver : receivers) {
			receiver.onRequestSuccess(0, new Bundle());
			receiver.onRequestFailure(0, refused);
			receiver.onError(0, new IOException("Connection reset"));
		}
	}

	/** Waits for the activity's fragment of that type to have its view. */
	public static <T extends Fragment> T fragment(final FragmentActivity activity, final Class<T> type) {
		final Fragment[] found = new Fragment[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (activity.getSupportFragmentManager().getFragments() != null) {
					for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
						if (type.isInstance(fragment) && fragment.getView() != null) {
							found[0] = fragment;
							return true;
						}
					}
				}
				return false;
			}
		});
		return type.cast(found[0]);
	}

	/** Waits for the list to hold that many rows. */
	public static void waitForCount(final ListView list, final int count) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The window's indeterminate progress spinner, which the action bar holds. */
	public static View spinner(Activity activity) {
		int id = activity.getResources().getIdentifier("progress_circular", "id", "android");
		return activity.getWindow().getDecorView().findViewById(id);
	}

	public static void waitForSpinnerOff(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return spinner(activity).getVisibility() != View.VISIBLE;
			}
		});
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
