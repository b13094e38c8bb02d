/*
 * Opens CinemaDetailsActivity for cinema 201 under Robolectric and checks its general, seances and
 * reviews tabs, each after polling until its data has arrived. The order of steps is fixed:
 * CinemaActivity is built first, and its Seances table is polled until it holds twelve rows before
 * the details screen opens. A second test passes the activity controller and the reviews fragment
 * to TestSupport.answerAfterLeaving.
 */
package com.belvira.ui.cinema.cinemadetails;

import static org.junit.Assert.assertEquals;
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
import com.belvira.ui.cinema.filmdetails.FilmDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * CinemaDetailsActivity's general, seances and reviews tabs (the map has its own test) against the
 * stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaDetailsActivityTest {

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
	}

	@Test
	public void showsGeneralSeancesAndReviewsOfTheCinema() {
		// The seances tab reads the seances the today tab of the main screen stored.
		final CinemaActivity main = Robolectric.buildActivity(CinemaActivity.class).setup().get();
		// Polling stops only at exactly twelve rows, the full stored set. The cursor is closed in
		// finally, so each poll releases it even when getCount throws.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Cursor seances = main.getContentResolver().query(HolidayContract.Seances.CONTENT_URI,
						null, null, null, null);
				try {
					return seances.getCount() == 12;
				} finally {
					seances.close();
				}
			}
		});
		// Cinema 201 is the one whose seances the main screen stored above.
		Intent start = new Intent(main, CinemaDetailsActivity.class)
				.putExtra(IntentExtras.ITEM_ID, 201)
				.putExtra(IntentExtras.ITEM_NAME, "Кинотеатр «Октябрь»");
		final CinemaDetailsActivity activity = Robolectric.buildActivity(CinemaDetailsActivity.class, start).setup().get();
		TestSupport.fragment(activity, CinemaReviewsFragment.class);

		final View general = TestSupport.fragment(activity, CinemaGeneralFragment.class).getView();
		// The general tab fills in after setup returns, so its title is polled rather than
		// asserted at once. Once the title matches, the other fields of the same cinema are
		// asserted directly.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TestSupport.text(general, R.id.txt_cinema_title).equals("Кинотеатр «Октябрь»");
			}
		});
		assertEquals("пр. Независимости, 73", TestSupport.text(general, R.id.txt_cinema_address));
		assertEquals("Скидка 10% по карте", TestSupport.text(general, R.id.txt_cinema_discount));
		// The site row is expected to be GONE for this cinema, which checks that the tab hides
		// that line instead of showing it empty.
		assertEquals(View.GONE, general.findViewById(R.id.layout_cinema_site).getVisibility());

		// Today at 201 only film 101 runs; tomorrow 101 and 103.
		final ListView seances = (ListView) TestSupport.fragment(activity, CinemaSeancesFragment.class).getView()
				.findViewById(R.id.list_seances);
		// Only the adapter's presence is awaited here; the row count is then asserted as exactly
		// three.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return seances.getAdapter() != null;
			}
		});
		View today = seances.getAdapter().getView(0, null, seances);
		assertEquals("Сегодня", TestSupport.text(today, R.id.text_title_seances));
		assertEquals("Дюна: Часть вторая", TestSupport.text(today, R.id.text_title_cinema));
		assertEquals("12:00, 18:30, 21:40", TestSupport.text(today, R.id.text_seances));
		// There are three rows: today film 101, then tomorrow films 101 and 103. The day header
		// therefore shows on rows 0 and 1 and is GONE on row 2, which falls under tomorrow's
		// header.
		assertEquals(3, seances.getAdapter().getCount());
		View tomorrow = seances.getAdapter().getView(1, null, seances);
		assertEquals("Завтра", TestSupport.text(tomorrow, R.id.text_title_seances));
		assertEquals(View.GONE, seances.getAdapter().getView(2, null, seances)
				.findViewById(R.id.text_title_seances).getVisibility());
		// The click passes 0 as the id, yet the intent must carry FILM_ID 101, so the film id
		// comes from something other than that argument.
		seances.performItemClick(today, 0, 0);
		Intent film = shadowOf(activity).getNextStartedActivity();
		assertEquals(FilmDetailsActivity.class.getName(), film.getComponent().getClassName());
		assertEquals(101, film.getIntExtra(IntentExtras.FILM_ID, 0));
		assertEquals("Дюна: Часть вторая", film.getStringExtra(IntentExtras.FILM_NAME));

		View reviewsView = TestSupport.fragment(activity, CinemaReviewsFragment.class).getView();
		final ListView reviews = (ListView) reviewsView.findViewById(R.id.list_reviews);
		// Both conditions are needed, because an adapter that exists before the reviews arrive
		// would have no rows.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reviews.getAdapter() != null && reviews.getAdapter().getCount() == 1;
			}
		});
		assertEquals("Удобные кресла.", TestSupport.text(reviews.getAdapter().getView(0, null, reviews), R.id.text_review));
		// With one review present, the empty view must stay GONE.
		assertEquals(View.GONE, reviewsView.findViewById(R.id.empty_reviews_view).getVisibility());
	}

	@Test
	public void reviewsThatArriveAfterLeavingTheScreenAreDropped() {
		// Only ITEM_ID is set, since this test reads no title.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CinemaDetailsActivity.class)
				.putExtra(IntentExtras.ITEM_ID, 201);
		ActivityController<CinemaDetailsActivity> screen = Robolectric.buildActivity(CinemaDetailsActivity.class, start).setup();
		// The controller is passed rather than just the activity, so the helper can drive the
		// screen's lifecycle around the reviews fragment's request.
		TestSupport.answerAfterLeaving(screen, TestSupport.fragment(screen.get(), CinemaReviewsFragment.class));
	}
}
