/*
 * Drives CinemaActivity's three pager tabs under Robolectric. Each test selects a tab through the
 * action bar's navigation and waits until that tab's ListFragment holds the expected number of
 * rows. It then checks the texts the adapter put into the rows, taps a row and inspects the Intent
 * the activity started. setUp prepares TestSupport.api() and the saved city before the activity is
 * built, so the tabs load with both in place from their first start. filledList and click hold the
 * shared steps of finding a tab's list and tapping a row.
 */
package com.belvira.ui.cinema;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsActivity;
import com.belvira.ui.cinema.filmdetails.FilmDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three cinema tabs of CinemaActivity against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaTabsTest {

	/**
	 * Rebuilt by setUp before each test, so no list or loader state carries over from one test to
	 * the next.
	 */
	private CinemaActivity mActivity;

	@Before
	public void setUp() {
		TestSupport.api();
		// The city and its comma-separated section list are saved before buildActivity, so the
		// activity already sees them when setup() runs it through its lifecycle.
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "cinema,events,places,blog,card");
		mActivity = Robolectric.buildActivity(CinemaActivity.class).setup().get();
	}

	@Test
	public void todayTabListsTodaysFilmsPerCinemaAndOpensFilmDetails() {
		ListView list = filledList(CinemaTodayFragment.class, 4);

		// 101 today: 201 three times, 202 once; 102 today: 202 twice, 203 once
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Дюна: Часть вторая", TestSupport.text(row, R.id.title_film));
		assertEquals("Кинотеатр «Октябрь»", TestSupport.text(row, R.id.text_title_cinema));
		// Row 0 is film 101 at cinema 201, the cinema with three seances, so its times are joined
		// with comma and space in stored order.
		assertEquals("12:00, 18:30, 21:40", TestSupport.text(row, R.id.text_seances));
		View next = list.getAdapter().getView(1, null, list);
		// Row 1 is the same film at its second cinema, so the film header is GONE and only that
		// cinema's single seance shows.
		assertEquals(View.GONE, next.findViewById(R.id.header_today_film).getVisibility());
		assertEquals("15:10", TestSupport.text(next, R.id.text_seances));
		assertEquals("Кинотеатр «Аврора»", TestSupport.text(list.getAdapter().getView(3, null, list), R.id.text_title_cinema));

		// Position 2 is the first row of film 102, so the intent carries that film's id and name,
		// not the id of a cinema.
		Intent intent = click(list, 2);
		assertEquals(FilmDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(102, intent.getIntExtra(IntentExtras.FILM_ID, 0));
		assertEquals("Холоп", intent.getStringExtra(IntentExtras.FILM_NAME));
	}

	@Test
	public void allFilmsTabListsFilmsRefreshesAndOpensFilmDetails() {
		// Index 1 selects the all-films tab, and its list is looked up only after the selection.
		mActivity.getSupportActionBar().setSelectedNavigationItem(1);
		final ListView list = filledList(CinemaAllFragment.class, 4);
		assertEquals("Дюна: Часть вторая", TestSupport.text(list.getAdapter().getView(0, null, list), R.id.title_film));
		assertEquals("Головоломка 2 (бел)", TestSupport.text(list.getAdapter().getView(2, null, list), R.id.title_film));

		// Deleting every row of the films table brings the list down to zero. The menu refresh
		// must then bring all four films back, so the test proves the refresh fills the table
		// again.
		mActivity.getContentResolver().delete(HolidayContract.FilmsAll.CONTENT_URI, null, null);
		TestSupport.waitForCount(list, 0);
		shadowOf(mActivity).clickMenuItem(R.id.menu_refresh);
		TestSupport.waitForCount(list, 4);

		Intent intent = click(list, 3);
		assertEquals(FilmDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(104, intent.getIntExtra(IntentExtras.FILM_ID, 0));
		assertEquals("Оппенгеймер", intent.getStringExtra(IntentExtras.FILM_NAME));
	}

	@Test
	public void placesTabListsCinemasAndOpensCinemaDetails() {
		// Index 2 is the places tab, whose rows are cinemas. A tap there opens
		// CinemaDetailsActivity with ITEM_ID and ITEM_NAME, not the film extras.
		mActivity.getSupportActionBar().setSelectedNavigationItem(2);
		ListView list = filledList(CinemaPlacesFragment.class, 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Кинотеатр «Москва»", TestSupport.text(row, R.id.title_place));
		assertEquals("пр. Победителей, 13", TestSupport.text(row, R.id.address_place));

		Intent intent = click(list, 0);
		assertEquals(CinemaDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(201, intent.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Кинотеатр «Октябрь»", intent.getStringExtra(IntentExtras.ITEM_NAME));
	}

	/** The list of the pager's fragment of that class, once it holds count rows. */
	private ListView filledList(Class<? extends ListFragment> type, int count) {
		// Reading rows only after waitForCount reports count rows keeps callers from seeing a list
		// that is still loading.
		ListView list = TestSupport.fragment(mActivity, type).getListView();
		TestSupport.waitForCount(list, count);
		return list;
	}

	/** Taps the row as the list does and returns the activity it started. */
	private Intent click(ListView list, int position) {
		// A null convert view makes the adapter build a fresh row for the click. The adapter's own
		// item id is passed, so a listener keyed on the id sees the real value.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		// The started intent is read straight after the tap, so each click is paired with exactly
		// one read.
		return shadowOf(mActivity).getNextStartedActivity();
	}
}
