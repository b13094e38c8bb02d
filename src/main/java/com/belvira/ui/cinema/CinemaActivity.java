/*
 * Hosts the main screen, where a sliding menu of five buttons switches between sections. Two
 * sections are tab sets shown in a ViewPager through pager adapters; three are single fragments
 * swapped into a placeholder frame. The sections on offer come from a comma-separated preference
 * for the current city. onCreate hides the menu rows for absent sections and opens the first one
 * listed. mActiveScreenId holds the open section: each onClick handler returns at once if its
 * section is already active; otherwise it updates highlights, title, navigation mode and
 * visibility, records the id and calls selectBtn. That id survives recreation through saved state,
 * and a launch counter decides when to offer the rate dialog.
 */
package com.belvira.ui.cinema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.belvira.R;
import com.belvira.provider.HolidayDatabase;
import com.belvira.ui.HolidaySlidingActivity;
import com.belvira.ui.RateDialog;
import com.belvira.ui.blogs.BlogFragment;
import com.belvira.ui.card.CardFragment;
import com.belvira.ui.cats.CategoriesFragment;
import com.belvira.ui.events.EventsPagerAdapter;
import com.belvira.ui.main.ActionBarPagerAdapter;
import com.belvira.ui.start.ActivityStart;
import com.belvira.util.Config;
import com.belvira.util.Prefs;
import com.belvira.util.UiUtils;
import com.belvira.widget.NonSwipeViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class CinemaActivity extends HolidaySlidingActivity {

	/**
	 * Fragment tags for the three placeholder sections. The click handlers look them up so an
	 * existing instance is reused instead of created anew.
	 */
	private static final String CARD = "card";
	private static final String BLOG = "blog";
	private static final String PLACES = "places";
	/**
	 * Section ids stored in mActiveScreenId and in saved state. The field's initial 0 matches none
	 * of them.
	 */
	private static final int CINEMA_ID = 100;
	private static final int PLACES_ID = 200;
	private static final int EVENTS_ID = 300;
	private static final int BLOG_ID = 400;
	private static final int CARD_ID = 500;
	/**
	 * The rate dialog can appear on launches whose count is a multiple of this: 10, 20, 30 and so
	 * on.
	 */
	private static final int COUNT_OPENED_FOR_RATE_DIALOG = 10;

	private ViewPager mPager;
	private FrameLayout mFragmentLayout;
	/**
	 * Starts at 0, matching no section, so the first onClick call always runs its body.
	 */
	private int mActiveScreenId;
	private ActionBar mActionBar;
	private TextView mBtnCinema;
	private TextView mBtnPlaces;
	private TextView mBtnEvents;
	private TextView mBtnBlog;
	private TextView mBtnCard;

	/**
	 * On API 14 and above, when ActionBarSherlock wraps the platform bar, reflection reaches that
	 * bar and turns off embedded tabs so they are laid out stacked. Any reflection failure is
	 * printed and ignored, leaving the default layout.
	 */
	public static void forceStackedTabs(ActionBar ab) {
		try {
			if (Build.VERSION.SDK_INT >= 14 && ab instanceof ActionBarWrapper) {
				try {
					// Reads the wrapper's private mActionBar field, the object that receives the
					// setHasEmbeddedTabs call.
					Field abField = ab.getClass().getDeclaredField("mActionBar");
					abField.setAccessible(true);

					Object bar = abField.get(ab);

					disableEmbeddedTabs(bar);

				} catch (Exception e) {
					//should not happen
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			//should not happen
			e.printStackTrace();
		}
	}

	/**
	 * getDeclaredMethod searches only the object's own class, not its superclasses. The call works
	 * only if that class itself declares setHasEmbeddedTabs(boolean); otherwise the exception is
	 * printed.
	 */
	private static void disableEmbeddedTabs(Object ab) {
		try {
			Method setHasEmbeddedTabsMethod =
							ab.getClass()
											.getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
			setHasEmbeddedTabsMethod.setAccessible(true);
			setHasEmbeddedTabsMethod.invoke(ab, false);
		} catch (Exception e) {
			//should not happen
			e.printStackTrace();
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		FlurryAgent.logEvent("CinemaActivity", true);

		// Must run before setContentView, or the platform throws. It enables the indeterminate
		// progress spinner that fragments switch on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_cinema);
		// Sets the layout shown behind the content when the sliding menu opens.
		setBehindContentView(R.layout.slide_menu);
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		initSlidingMenu();

		mBtnCinema = (TextView) findViewById(R.id.btn_cinema);
		mBtnPlaces = (TextView) findViewById(R.id.btn_places);
		mBtnEvents = (TextView) findViewById(R.id.btn_events);
		mBtnBlog = (TextView) findViewById(R.id.btn_blog);
		mBtnCard = (TextView) findViewById(R.id.btn_card);

		ArrayList<String> blocks = getBlocks();

		// Rows for sections missing from the city's list are hidden, so their buttons cannot be
		// tapped.
		findViewById(R.id.lt_cinema).setVisibility(blocks.contains(Config.CINEMA) ? View.VISIBLE : View.GONE);
		findViewById(R.id.lt_events).setVisibility(blocks.contains(Config.EVENTS) ? View.VISIBLE : View.GONE);
		findViewById(R.id.lt_places).setVisibility(blocks.contains(Config.PLACES) ? View.VISIBLE : View.GONE);
		findViewById(R.id.lt_blog).setVisibility(blocks.contains(Config.BLOG) ? View.VISIBLE : View.GONE);
		findViewById(R.id.lt_card).setVisibility(blocks.contains(Config.CARD) ? View.VISIBLE : View.GONE);

		mFragmentLayout = (FrameLayout) findViewById(R.id.fragment_placeholder);

		mPager = (NonSwipeViewPager) findViewById(R.id.pager);
		// Keeps three pages on each side of the current one alive, so moving between nearby tabs
		// does not recreate their fragments.
		mPager.setOffscreenPageLimit(3);

		//Show menu with delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSlidingMenu.showMenu();
			}
		}, 500);

		// Opens the first listed section; for example, "events,cinema" opens events. If the first
		// entry matches none of the five constants, no section opens.
		if (!blocks.isEmpty()) {
			String block = blocks.get(0);
			if (block.equals(Config.CINEMA)) {
				// The handlers never read their view argument, so null is passed.
				onClickCinema(null);
			} else if (block.equals(Config.EVENTS)) {
				onClickEvents(null);
			} else if (block.equals(Config.PLACES)) {
				onClickPlaces(null);
			} else if (block.equals(Config.BLOG)) {
				onClickBlog(null);
			} else if (block.equals(Config.CARD)) {
				onClickCard(null);
			}
		}

		// Runs on every creation, including recreation after rotation, so each one adds to the
		// launch count.
		updateCheckInfo();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Home toggles the sliding menu. The call still falls through to super, which supplies
			// the return value.
			case android.R.id.home:
				if (mSlidingMenu != null) {
					mSlidingMenu.toggle();
				}
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// When CardFragment.goBack() returns true, the press is consumed and the activity
		// stays.
		if (mActiveScreenId == CARD_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(CARD);
			// Finds the card fragment only if onClickCard added it earlier under the CARD tag.
			if (fragment != null && fragment instanceof CardFragment) {
				CardFragment cardFragment = (CardFragment) fragment;
				if (cardFragment.goBack()) {
					return;
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * Switches to pager mode: hides the placeholder, shows the pager and highlights this button
	 * with a roughly 15% opaque black background. It then uses tab navigation with stacked tabs
	 * and installs a fresh CinemaPagerAdapter. Nothing happens if cinema is already active.
	 */
	public void onClickCinema(View view) {
		if (mActiveScreenId != CINEMA_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			mFragmentLayout.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			mBtnCinema.setBackgroundColor(Color.parseColor("#26000000"));
			mBtnBlog.setBackgroundColor(Color.TRANSPARENT);
			mBtnCard.setBackgroundColor(Color.TRANSPARENT);
			mBtnEvents.setBackgroundColor(Color.TRANSPARENT);
			mBtnPlaces.setBackgroundColor(Color.TRANSPARENT);
			mActionBar.setTitle(R.string.cinema);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			forceStackedTabs(mActionBar);
			// The old adapter is cast to ActionBarPagerAdapter to remove its pages. Every adapter
			// set on this pager must therefore extend it, or the cast throws ClassCastException.
			if (mPager.getAdapter() != null) {
				((ActionBarPagerAdapter)mPager.getAdapter()).removePages();
			}

			CinemaPagerAdapter cinemaPagerAdapter = new CinemaPagerAdapter(getSupportFragmentManager(), mPager, mActionBar);
			mPager.setAdapter(cinemaPagerAdapter);
			mActiveScreenId = CINEMA_ID;
			// toggle(false) flips the sliding menu's open state with animation turned off.
			mSlidingMenu.toggle(false);
			selectBtn();
		}
	}

	/**
	 * Same steps as onClickCinema, using the events title and an EventsPagerAdapter.
	 */
	public void onClickEvents(View view) {
		if (mActiveScreenId != EVENTS_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			mBtnEvents.setBackgroundColor(Color.parseColor("#26000000"));
			mBtnBlog.setBackgroundColor(Color.TRANSPARENT);
			mBtnCard.setBackgroundColor(Color.TRANSPARENT);
			mBtnCinema.setBackgroundColor(Color.TRANSPARENT);
			mBtnPlaces.setBackgroundColor(Color.TRANSPARENT);
			mFragmentLayout.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			mActionBar.setTitle(R.string.events);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			forceStackedTabs(mActionBar);
			if (mPager.getAdapter() != null) {
				((ActionBarPagerAdapter)mPager.getAdapter()).removePages();
			}

			EventsPagerAdapter eventsPagerAdapter = new EventsPagerAdapter(getSupportFragmentManager(), mPager, mActionBar);
			mPager.setAdapter(eventsPagerAdapter);
			mActiveScreenId = EVENTS_ID;
			mSlidingMenu.toggle(false);
			selectBtn();
		}
	}

	/**
	 * Switches to fragment mode: hides the pager, shows the placeholder frame and drops action-bar
	 * tabs by using standard navigation. The old pager pages are removed. The fragment tagged
	 * PLACES is reused if the manager still has it, otherwise a new CategoriesFragment is created.
	 */
	public void onClickPlaces(View view) {
		if (mActiveScreenId != PLACES_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			mBtnPlaces.setBackgroundColor(Color.parseColor("#26000000"));
			mBtnBlog.setBackgroundColor(Color.TRANSPARENT);
			mBtnCard.setBackgroundColor(Color.TRANSPARENT);
			mBtnEvents.setBackgroundColor(Color.TRANSPARENT);
			mBtnCinema.setBackgroundColor(Color.TRANSPARENT);
			mPager.setVisibility(View.GONE);
			mFragmentLayout.setVisibility(View.VISIBLE);
			mActionBar.setTitle(R.string.cats);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

			if (mPager.getAdapter() != null) {
				((ActionBarPagerAdapter)mPager.getAdapter()).removePages();
			}

			mActiveScreenId = PLACES_ID;
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(PLACES);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// replace removes whichever fragment occupied the placeholder, such as the blog or
			// card fragment, before adding this one under the PLACES tag.
			fragmentTransaction.replace(R.id.fragment_placeholder, fragment == null ? new CategoriesFragment() : fragment, PLACES);
			// commit is asynchronous, so the fragment is attached on a later pass of the main
			// thread.
			fragmentTransaction.commit();
			mSlidingMenu.toggle(false);
			selectBtn();
		}
	}

	/**
	 * Same steps as onClickPlaces, with the BLOG tag and a BlogFragment.
	 */
	public void onClickBlog(View view) {
		if (mActiveScreenId != BLOG_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			mBtnBlog.setBackgroundColor(Color.parseColor("#26000000"));
			mBtnCinema.setBackgroundColor(Color.TRANSPARENT);
			mBtnCard.setBackgroundColor(Color.TRANSPARENT);
			mBtnEvents.setBackgroundColor(Color.TRANSPARENT);
			mBtnPlaces.setBackgroundColor(Color.TRANSPARENT);
			mPager.setVisibility(View.GONE);
			mFragmentLayout.setVisibility(View.VISIBLE);
			mActionBar.setTitle(R.string.blog);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

			if (mPager.getAdapter() != null) {
				((ActionBarPagerAdapter)mPager.getAdapter()).removePages();
			}

			mActiveScreenId = BLOG_ID;
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(BLOG);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_placeholder, fragment == null ? new BlogFragment() : fragment, BLOG);
			fragmentTransaction.commit();
			mSlidingMenu.toggle(false);
			selectBtn();
		}
	}

	/**
	 * Same steps as onClickPlaces, with the CARD tag and a CardFragment. While card is active,
	 * onBackPressed lets that fragment consume the back key.
	 */
	public void onClickCard(View view) {
		if (mActiveScreenId != CARD_ID) {
			FlurryAgent.logEvent("CinemaActivity", true);
			FlurryAgent.onEndSession(this);
			mBtnCard.setBackgroundColor(Color.parseColor("#26000000"));
			mBtnBlog.setBackgroundColor(Color.TRANSPARENT);
			mBtnCinema.setBackgroundColor(Color.TRANSPARENT);
			mBtnEvents.setBackgroundColor(Color.TRANSPARENT);
			mBtnPlaces.setBackgroundColor(Color.TRANSPARENT);
			mPager.setVisibility(View.GONE);
			mFragmentLayout.setVisibility(View.VISIBLE);
			mActionBar.setTitle(R.string.card);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

			if (mPager.getAdapter() != null) {
				((ActionBarPagerAdapter)mPager.getAdapter()).removePages();
			}

			mActiveScreenId = CARD_ID;
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(CARD);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_placeholder, fragment == null ? new CardFragment() : fragment, CARD);
			fragmentTransaction.commit();
			mSlidingMenu.toggle(false);
			selectBtn();
		}
	}

	/**
	 * Called when user select another city
	 *
	 * @param view {@link android.view.View}
	 */
	public void onClickChangeCity(View view) {
		FlurryAgent.logEvent("CinemaActivity", true);
		FlurryAgent.onEndSession(this);
		// Calls HolidayDatabase.startDeleteAll on the content resolver and forgets the current
		// city before returning to the start screen. finish closes this activity so back cannot
		// return to the previous city's sections.
		HolidayDatabase.startDeleteAll(getContentResolver());
		ActivityStart.clearCurrentCity(this);
		startActivity(new Intent(this, ActivityStart.class));
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onRestoreInstanceState can reopen the same section.
		outState.putInt("activeScreenId", mActiveScreenId);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		FlurryAgent.logEvent("CinemaActivity", true);
		FlurryAgent.onEndSession(this);
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key reads as 0, which falls to the default branch and opens cinema.
		int activeScreenId = savedInstanceState.getInt("activeScreenId");
		// onCreate has already opened the first listed section by now. If the saved id equals that
		// section, its handler returns early and leaves it as it is.
		switch(activeScreenId) {
			case CINEMA_ID:
				onClickCinema(null);
				break;
			case PLACES_ID:
				onClickPlaces(null);
				break;
			case BLOG_ID:
				onClickBlog(null);
				break;
			case EVENTS_ID:
				onClickEvents(null);
				break;
			case CARD_ID:
				onClickCard(null);
				break;
			default:
				onClickCinema(null);
		}
	}

	/**
	 * Clears every button's selected state, then selects the one for mActiveScreenId. An id of 0
	 * leaves all five unselected.
	 */
	private void selectBtn() {
		mBtnCinema.setSelected(false);
		mBtnPlaces.setSelected(false);
		mBtnEvents.setSelected(false);
		mBtnBlog.setSelected(false);
		mBtnCard.setSelected(false);
		switch (mActiveScreenId) {
			case CINEMA_ID:
				mBtnCinema.setSelected(true);
				break;
			case EVENTS_ID:
				mBtnEvents.setSelected(true);
				break;
			case PLACES_ID:
				mBtnPlaces.setSelected(true);
				break;
			case BLOG_ID:
				mBtnBlog.setSelected(true);
				break;
			case CARD_ID:
				mBtnCard.setSelected(true);
				break;
		}
	}

	/**
	 * Splits the city's tab preference on commas without trimming. "cinema, events" yields "
	 * events" with a leading space, which equals no constant that lacks the space. The fixed-size
	 * list from Arrays.asList is copied into an ArrayList, so the result can be changed.
	 */
	private ArrayList<String> getBlocks() {
		String[] tabs = Prefs.getStringProperty(this, R.id.current_city_tabs).split(",");
		return new ArrayList<String>(Arrays.asList(tabs));
	}

	/**
	 * Adds one to the stored launch count and saves it before testing. The dialog shows only if
	 * the user has not rated, the internet is available and the new count is a multiple of 10.
	 * Example: a stored 19 becomes 20, and 20 % 10 == 0 shows the dialog; a stored 20 becomes 21
	 * and shows nothing.
	 */
	private void updateCheckInfo() {
		int countOpened = Prefs.getIntProperty(this, R.id.count_opened);
		boolean rated   = Prefs.getBooleanProperty(this, R.id.rated);
		countOpened++;
		Prefs.setIntProperty(this, R.id.count_opened, countOpened);
		if (!rated && UiUtils.isInternetAvailable(this) && countOpened % COUNT_OPENED_FOR_RATE_DIALOG == 0) {
			RateDialog rateDialog = new RateDialog();
			rateDialog.show(getSupportFragmentManager(), RateDialog.class.getSimpleName());
		}
	}
}
