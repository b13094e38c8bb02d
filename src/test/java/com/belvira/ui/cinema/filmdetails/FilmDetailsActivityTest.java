/*
 * Opens FilmDetailsActivity under Robolectric for a given film id and name. It checks the general,
 * seances, trailer and reviews tabs, each by polling until its asynchronous data shows. For the
 * seances test, CinemaActivity is built first and its FilmsAll table is polled until all four
 * films are stored. open builds the screen, waitForReviews ties a review count to the empty view's
 * visibility, and row builds a fresh row view. One test passes the general and reviews fragments
 * to TestSupport.answerAfterLeaving.
 */
package com.belvira.ui.cinema.filmdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * FilmDetailsActivity's tabs against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailsActivityTest {

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
	}

	@Test
	public void showsGeneralSeancesByCinemaAndPlaysTheTrailer() {
		// The seances tab reads the films the all-films tab of the main screen stored.
		final CinemaActivity main = Robolectric.buildActivity(CinemaActivity.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Cursor films = main.getContentResolver().query(HolidayContract.FilmsAll.CONTENT_URI,
						null, null, null, null);
				try {
					// Polling stops only at exactly four films, and the cursor is closed in
					// finally on every poll.
					return films.getCount() == 4;
				} finally {
					films.close();
				}
			}
		});
		final FilmDetailsActivity activity = open(101, "Дюна: Часть вторая");

		final View general = TestSupport.fragment(activity, FilmGeneralFragment.class).getView();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The director is polled because the general tab fills in after setup returns.
				// Once it matches, duration and tech come from the same loaded row.
				return TestSupport.text(general, R.id.txt_film_director).equals("Дени Вильнёв");
			}
		});
		assertEquals("166 мин.", TestSupport.text(general, R.id.txt_film_duration));
		assertEquals("IMAX 3D", TestSupport.text(general, R.id.txt_film_tech));

		// today: 201 (3 times), 202 (1); tomorrow: 201 (2)
		final ListView seances = (ListView) TestSupport.fragment(activity, FilmSeancesFragment.class).getView()
				.findViewById(R.id.list_seances);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// There are three rows: today at cinemas 201 and 202, then tomorrow at 201. Row 2
				// therefore carries the tomorrow header with the two times 13:00 and 20:00.
				return seances.getAdapter() != null && seances.getAdapter().getCount() == 3;
			}
		});
		assertEquals("Сегодня", TestSupport.text(row(seances, 0), R.id.text_title_seances));
		View tomorrow = row(seances, 2);
		assertEquals("Завтра", TestSupport.text(tomorrow, R.id.text_title_seances));
		assertEquals("Кинотеатр «Октябрь»", TestSupport.text(tomorrow, R.id.text_title_cinema));
		assertEquals("13:00, 20:00", TestSupport.text(tomorrow, R.id.text_seances));
		// Tapping a seance row here opens the cinema, the reverse of the cinema screen, where a
		// seance row opens the film.
		seances.performItemClick(tomorrow, 2, 2);
		Intent cinema = shadowOf(activity).getNextStartedActivity();
		assertEquals(CinemaDetailsActivity.class.getName(), cinema.getComponent().getClassName());
		assertEquals(201, cinema.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Кинотеатр «Октябрь»", cinema.getStringExtra(IntentExtras.ITEM_NAME));

		// A tap before the trailer's row has loaded shows the toast instead.
		final View play = TestSupport.fragment(activity, FilmTrailerFragment.class).getView().findViewById(R.id.image_play_trailer);
		final Intent[] trailer = new Intent[1];
		// Each poll taps again, because a tap before the trailer row loads starts nothing. The
		// loop ends at the first tap that starts an activity, and the intent is kept in a
		// one-element array because the anonymous class cannot assign a local variable.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				play.performClick();
				trailer[0] = shadowOf(activity).getNextStartedActivity();
				return trailer[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, trailer[0].getAction());
		// The viewer address is the base URL, then /trailer/, the film id and .mp4. For example,
		// film 101 gives baseUrl + /trailer/101.mp4.
		assertEquals(TestSupport.api().baseUrl() + "/trailer/101.mp4", trailer[0].getDataString());
	}

	@Test
	public void filmWithoutTrailerShowsTheTrailerErrorToast() {
		// Film 104 has no trailer, so the tap must start nothing and show lbl_trailer_error.
		final FilmDetailsActivity activity = open(104, "Оппенгеймер");
		final View general = TestSupport.fragment(activity, FilmGeneralFragment.class).getView();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.text(general, R.id.txt_film_director).equals("Кристофер Нолан");
			}
		});
		// The trailer tab's loader gets the same row on its own thread: give it time to arrive.
		TestSupport.settle(500);

		TestSupport.fragment(activity, FilmTrailerFragment.class).getView().findViewById(R.id.image_play_trailer).performClick();

		// A null next activity shows no viewer was launched. The toast is compared with the string
		// resource rather than a literal.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.lbl_trailer_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewsTabListsReviewsShowsEmptyViewWhenNoneAndRefreshes() {
		final FilmDetailsActivity activity = open(101, "Дюна: Часть вторая");
		View view = TestSupport.fragment(activity, FilmReviewsFragment.class).getView();
		final ListView list = (ListView) view.findViewById(R.id.list_reviews);
		final View empty = view.findViewById(R.id.empty_reviews_view);
		// Two reviews of film 101 are expected, with the empty view GONE.
		waitForReviews(list, empty, 2);
		assertEquals("Очень красиво!", TestSupport.text(row(list, 0), R.id.text_review));

		// Deleting every film review must empty the list and make the empty view VISIBLE.
		activity.getContentResolver().delete(HolidayContract.FilmReviews.CONTENT_URI, null, null);
		waitForReviews(list, empty, 0);

		// Index 3 selects the reviews tab, so the refresh acts on it and must bring both reviews
		// back.
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitForReviews(list, empty, 2);
	}

	@Test
	public void answersThatArriveAfterLeavingTheScreenAreDropped() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity.class)
				.putExtra(IntentExtras.FILM_ID, 101);
		ActivityController<FilmDetailsActivity> screen = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup();
		// Both fragments are passed, so the check covers late answers to the general tab as well
		// as to the reviews tab.
		TestSupport.answerAfterLeaving(screen, TestSupport.fragment(screen.get(), FilmGeneralFragment.class),
				TestSupport.fragment(screen.get(), FilmReviewsFragment.class));
	}

	private static FilmDetailsActivity open(int id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity.class)
				.putExtra(IntentExtras.FILM_ID, id)
				.putExtra(IntentExtras.FILM_NAME, name);
		final FilmDetailsActivity activity = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
		TestSupport.fragment(activity, FilmReviewsFragment.class);
		return activity;
	}

	/** Waits until the list holds count reviews and the empty view shows exactly when none. */
	private static void waitForReviews(final ListView list, final View empty, final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Visibility must follow the count: VISIBLE only at zero, GONE otherwise. A
				// matching count with the wrong visibility keeps the wait going.
				return list.getAdapter() != null && list.getAdapter().getCount() == count
						&& empty.getVisibility() == (count == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private static View row(ListView list, int position) {
		// A null convert view makes the adapter build a new row on every call, so no recycled view
		// leaks old text.
		return list.getAdapter().getView(position, null, list);
	}
}
