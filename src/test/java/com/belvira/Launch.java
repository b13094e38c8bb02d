/*
 * Builds ActivityStart under Robolectric, waits until its city list has rows, and prints the City
 * tagged on each row. If a row's url matches the city system property, it taps that row, builds
 * CinemaActivity from the intent the tap started, waits until some visible list shows rows, and
 * prints the action bar title and each row's visible text.
 */
package com.belvira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.models.City;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.ui.start.ActivityStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Starts the app here, not a test: `mvn test -Dtest=Launch [-Dcity=URL]` (see README). It starts
 * the stand-in API, opens ActivityStart and prints the city list; given a city's url it taps that
 * city and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		TestSupport.api();
		Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		final ListView cities = (ListView) start.findViewById(R.id.list_view_cities);
		// The rows list only the cities that fit in the 480 by 4000 pixel layout given below,
		// since getChildCount counts laid-out row views, not adapter items.
		waitForRows(cities);
		System.out.println("Города:");
		int position = -1;
		for (int i = 0; i < cities.getChildCount(); i++) {
			City city = (City) cities.getChildAt(i).getTag(R.id.city);
			System.out.println("  " + city.getName() + " (" + city.getUrl() + ")");
			// With no -Dcity given, getProperty returns null and equals(null) is false, so
			// position stays -1 and the run ends after the city list.
			if (city.getUrl().equals(System.getProperty("city"))) {
				position = i;
			}
		}
		if (position < 0) {
			return;
		}
		// The tapped view is the row carrying the City tag, so the click handler gets the same
		// City printed above.
		cities.performItemClick(cities.getChildAt(position), position, cities.getItemIdAtPosition(position));
		// Nothing launches the next activity by itself here: the intent ActivityStart recorded is
		// read back and used to build the main screen.
		Intent next = shadowOf(start).getNextStartedActivity();
		CinemaActivity main = Robolectric.buildActivity(CinemaActivity.class, next).setup().get();
		final View content = main.findViewById(android.R.id.content);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownList(content) != null;
			}
		});
		System.out.println(main.getSupportActionBar().getTitle() + ":");
		AbsListView list = shownList(content);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + texts(list.getChildAt(i)).trim());
		}
	}

	private static void waitForRows(final AbsListView list) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list is measured and laid out by hand on every poll, so it creates row views
				// for data that arrived in the meantime.
				list.measure(0, 0);
				list.layout(0, 0, 480, 4000);
				return list.getChildCount() > 0;
			}
		});
	}

	/** The first list on screen that shows rows. */
	private static AbsListView shownList(View view) {
		// isShown skips lists in hidden pages or tabs; the search is depth-first and returns the
		// first shown list that has rows.
		if (view instanceof AbsListView && view.isShown()) {
			AbsListView list = (AbsListView) view;
			list.measure(0, 0);
			list.layout(0, 0, 480, 4000);
			return list.getChildCount() > 0 ? list : null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Hidden text views add nothing; each shown one adds its text and a space, which trim
			// removes at the end of a row.
			return view.isShown() ? ((TextView) view).getText() + " " : "";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
