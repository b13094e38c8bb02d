/*
 * Hosts the film detail tabs. It sets up a tabbed action bar titled with the film name from the
 * intent, plus a NonSwipeViewPager whose FilmDetailsAdapter links pages to tabs. An analytics
 * session with a timed "FilmDetails" event starts in onCreate, and both end when the Up button
 * finishes the activity.
 */
package com.belvira.ui.cinema.filmdetails;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.flurry.android.FlurryAgent;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.widget.NonSwipeViewPager;

/**
 * Активити должно показывать табы с информацией о фильме
 * Используется фрагменты FilmGeneralFragment, FilmSeancesFragment, FilmTrailerFragment и FilmReviewsFragment
 */
public class FilmDetailsActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("FilmDetails", true);
		
		// Window features must be requested before setContentView; this one lets the fragments
		// turn the indeterminate progress indicator on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_film_details);										
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		CinemaActivity.forceStackedTabs(actionBar);
		
		//FilmName
		final String filmName = getIntent().getStringExtra(IntentExtras.FILM_NAME);
		actionBar.setTitle(filmName);		
		
		final NonSwipeViewPager viewPager = (NonSwipeViewPager) findViewById(R.id.pager);
		// With four pages, a limit of 4 keeps every tab's fragment alive, since no page is more
		// than three away from the current one.
		viewPager.setOffscreenPageLimit(4);
		
		final FilmDetailsAdapter filmDetailsAdapter = new FilmDetailsAdapter(getSupportFragmentManager(), viewPager, actionBar);
		viewPager.setAdapter(filmDetailsAdapter);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:				
				FlurryAgent.endTimedEvent("FilmDetails");
				FlurryAgent.onEndSession(this);
				finish();
				return true;
			// Returning false lets other items go on to default handling.
			default:
				return false;
		}		
	}				
	
}
