/*
 * Drives CinemaActivity, the main screen, under Robolectric. The tests check which section opens
 * first for a city's tabs, and how the sliding menu buttons switch between pager sections (cinema,
 * events) and placeholder sections (places, blog, card). They also cover Up toggling the menu, the
 * section surviving recreation, when the rate dialog appears and what its positive button does,
 * and the change-city action clearing every listed table and the city prefs. open() saves the city
 * and builds a new activity each time. The assert helpers idle the main looper so pending fragment
 * work is done before they check.
 */
package com.belvira.ui.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.RateDialog;
import com.belvira.ui.blogs.BlogFragment;
import com.belvira.ui.card.CardFragment;
import com.belvira.ui.cats.CategoriesFragment;
import com.belvira.ui.start.ActivityStart;
import com.belvira.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The main screen with its sliding menu, the rate dialog and changing the city.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaActivityTest {

	/**
	 * All five sections in tab order; cinema comes first, so it opens first.
	 */
	private static final String ALL_TABS = "cinema,events,places,blog,card";

	private Context mContext;

	@Before
	public void setUp() {
		// mContext is the application context, used by the prefs and by the resolver alike.
		TestSupport.api();
		mContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void opensTheFirstSectionAndTheMenuButtonsSwitchSections() {
		CinemaActivity activity = open("minsk", ALL_TABS).get();
		assertPagerSection(activity, "Кино", "Сегодня", "Все фильмы", "Кинотеатры");

		// click() idles the main looper, so the switch has finished before the check.
		click(activity, R.id.btn_events);
		assertPagerSection(activity, "События", "Сегодня", "Завтра", "Неделя");

		click(activity, R.id.btn_places);
		assertPlaceholderSection(activity, "Места", CategoriesFragment.class);
		click(activity, R.id.btn_blog);
		assertPlaceholderSection(activity, "Блог", BlogFragment.class);
		click(activity, R.id.btn_card);
		assertPlaceholderSection(activity, "Карта скидок", CardFragment.class);

		click(activity, R.id.btn_cinema);
		assertPagerSection(activity, "Кино", "Сегодня", "Все фильмы", "Кинотеатры");
	}

	@Test
	public void showsOnlyTheSectionsOfTheCitysTabsAndOpensTheFirst() {
		CinemaActivity activity = open("brest", "places,blog").get();
		// Only the places and blog entries are visible, and places, listed first, opens.
		assertEquals(View.GONE, activity.findViewById(R.id.lt_cinema).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lt_events).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_places).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_blog).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lt_card).getVisibility());
		assertPlaceholderSection(activity, "Места", CategoriesFragment.class);
	}

	@Test
	public void upTogglesTheMenu() {
		CinemaActivity activity = open("minsk", ALL_TABS).get();
		// The menu is shown half a second after the start.
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		View menuButton = activity.findViewById(R.id.btn_cinema);
		assertTrue(menuButton.isShown());

		// The first Up hides the menu and the second shows it again; isShown checks the button and
		// all of its parents.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(menuButton.isShown());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(menuButton.isShown());
	}

	@Test
	public void theSectionSurvivesRecreation() {
		ActivityController<CinemaActivity> controller = open("minsk", ALL_TABS);
		click(controller.get(), R.id.btn_blog);
		// recreate goes through save and restore, and the blog section must come back instead of
		// the first section, cinema.
		controller.recreate();
		assertPlaceholderSection(controller.get(), "Блог", BlogFragment.class);
	}

	@Test
	public void everyTenthOpenOnlineAndNotRatedShowsTheRateDialog() {
		// The test expects each open to add one: from 8, the first open makes 9 and shows no
		// dialog; the second makes 10 and shows it.
		Prefs.setIntProperty(mContext, R.id.count_opened, 8);
		assertNull(rateDialog(open("minsk", ALL_TABS).get()));
		assertNotNull(rateDialog(open("minsk", ALL_TABS).get()));

		// The twentieth open shows no dialog because rated is true.
		Prefs.setIntProperty(mContext, R.id.count_opened, 19);
		Prefs.setBooleanProperty(mContext, R.id.rated, true);
		assertNull(rateDialog(open("minsk", ALL_TABS).get()));

		Prefs.setIntProperty(mContext, R.id.count_opened, 29);
		Prefs.setBooleanProperty(mContext, R.id.rated, false);
		// With no active network the device counts as offline, so even the thirtieth open while
		// not rated shows nothing.
		shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertNull(rateDialog(open("minsk", ALL_TABS).get()));
	}

	@Test
	public void rateInTheRateDialogIsKeptAndOpensTheStorePage() {
		// Starting from 9, this open is the tenth, so the dialog is there to click.
		Prefs.setIntProperty(mContext, R.id.count_opened, 9);
		CinemaActivity activity = open("minsk", ALL_TABS).get();
		AlertDialog dialog = (AlertDialog) rateDialog(activity).getDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the pref and the started intent are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(Prefs.getBooleanProperty(mContext, R.id.rated));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is opened with ACTION_VIEW on a market URI carrying the app's package.
		assertEquals(Uri.parse("market://details?id=com.belvira"), store.getData());
	}

	@Test
	public void changeCityClearsEveryTableAndTheCityAndOpensTheCityList() {
		// The card section sends no API request, so nothing refills the tables meanwhile.
		CinemaActivity activity = open("minsk", "card").get();
		// These are the city prefs the change must clear, beyond the city and tabs that saveCity
		// writes.
		Prefs.setStringProperty(mContext, R.id.current_city_title, "Минск");
		Prefs.setFloatProperty(mContext, R.id.current_city_xc, 27.5619f);
		Prefs.setFloatProperty(mContext, R.id.current_city_yc, 53.9023f);
		Prefs.setStringProperty(mContext, R.id.current_city_logo, "logo.png");
		final ContentResolver resolver = mContext.getContentResolver();
		// Each table gets one row, so only an actual clear can make every count reach 0.
		for (Uri table : TABLES) {
			ContentValues row = new ContentValues();
			row.putNull(BaseColumns._ID);
			resolver.insert(table, row);
		}

		// The button is found by its visible text, searched through the whole window.
		findByText(activity.getWindow().getDecorView(), "Сменить город").performClick();

		// Polls until every table in TABLES is empty, since the clear may finish after the click
		// returns.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Uri table : TABLES) {
					Cursor cursor = resolver.query(table, null, null, null, null);
					int count = cursor.getCount();
					cursor.close();
					if (count > 0) {
						return false;
					}
				}
				return true;
			}
		});
		assertNull(Prefs.getStringProperty(mContext, R.id.current_city));
		assertNull(Prefs.getStringProperty(mContext, R.id.current_city_title));
		// The cleared float prefs read back as 0, and the delta of 0 asks for an exact match.
		assertEquals(0f, Prefs.getFloatProperty(mContext, R.id.current_city_xc), 0f);
		assertEquals(0f, Prefs.getFloatProperty(mContext, R.id.current_city_yc), 0f);
		assertNull(Prefs.getStringProperty(mContext, R.id.current_city_logo));
		assertNull(Prefs.getStringProperty(mContext, R.id.current_city_tabs));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityStart.class.getName(), next.getComponent().getClassName());
		// The city list, ActivityStart, is started and this activity finishes.
		assertTrue(activity.isFinishing());
	}

	/**
	 * The seventeen tables the change-city test seeds and then expects to be empty.
	 */
	private static final Uri[] TABLES = {
			HolidayContract.Cities.CONTENT_URI, HolidayContract.Seances.CONTENT_URI,
			HolidayContract.Films.CONTENT_URI, HolidayContract.FilmsAll.CONTENT_URI,
			HolidayContract.FilmDetails.CONTENT_URI, HolidayContract.CinemaPlaces.CONTENT_URI,
			HolidayContract.FilmReviews.CONTENT_URI, HolidayContract.ItemReviews.CONTENT_URI,
			HolidayContract.CinemaDetails.CONTENT_URI, HolidayContract.EventsToday.CONTENT_URI,
			HolidayContract.EventsTommorow.CONTENT_URI, HolidayContract.EventsWeek.CONTENT_URI,
			HolidayContract.Blog.CONTENT_URI, HolidayContract.Cats.CONTENT_URI,
			HolidayContract.PodCats.CONTENT_URI, HolidayContract.Photos.CONTENT_URI,
			HolidayContract.EventsDay.CONTENT_URI};

	private ActivityController<CinemaActivity> open(String city, String tabs) {
		// The city is saved before the build, so each new activity starts with these tabs.
		TestSupport.saveCity(mContext, city, tabs);
		return Robolectric.buildActivity(CinemaActivity.class).setup();
	}

	private static void click(CinemaActivity activity, int button) {
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A pager section shows the pager and hides the placeholder, and its tab texts must match in
	 * order.
	 */
	private static void assertPagerSection(CinemaActivity activity, String title, String... tabs) {
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(title, bar.getTitle().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_placeholder).getVisibility());
		assertEquals(tabs.length, bar.getTabCount());
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], bar.getTabAt(i).getText().toString());
		}
	}

	private static void assertPlaceholderSection(CinemaActivity activity, String title, Class<?> fragment) {
		// Idles first so a pending fragment transaction has committed before findFragmentById.
		shadowOf(Looper.getMainLooper()).idle();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(title, bar.getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_placeholder).getVisibility());
		assertEquals(0, bar.getTabCount());
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
		assertEquals(fragment, shown.getClass());
	}

	/**
	 * The dialog is looked up by RateDialog's simple class name as its tag, which gives null when
	 * it is not shown.
	 */
	private static DialogFragment rateDialog(CinemaActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(RateDialog.class.getSimpleName());
	}

	/**
	 * Searches depth-first and returns the first TextView whose text matches exactly, or null when
	 * none does.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
