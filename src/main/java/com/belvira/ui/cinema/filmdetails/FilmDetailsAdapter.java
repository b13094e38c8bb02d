/*
 * Supplies the four film detail tabs to ActionBarPagerAdapter. Positions 0 to 3 each get a tab
 * title resource and a new fragment (general, seances, trailer, reviews), while the pager and
 * action bar are passed on to the base class.
 */
package com.belvira.ui.cinema.filmdetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

/**
 * Адаптер для табов FilmDetailsActivity с табами детальной информации о фильме
 * Используется фрагменты FilmGeneralFragment, FilmSeancesFragment, FilmTrailerFragment и FilmReviewsFragment
 */
public class FilmDetailsAdapter extends ActionBarPagerAdapter{

	/**
	 * Must match the number of cases in getTabTitleResource and getItem; positions at or above it
	 * get 0 or null.
	 */
	private static final int TAB_COUNT = 4;
	
	public FilmDetailsAdapter(FragmentManager fm, ViewPager viewPager, ActionBar bar) {
		super(fm, viewPager, bar);		
	}
	
	@Override
	protected int getTabTitleResource(int position) {		
		switch (position) {
			case 0:				
				return R.string.film_general;
			case 1:				
				return R.string.film_seances;
			case 2:
				return R.string.film_trailer;
			case 3:
				return R.string.film_reviews;
			default:
				return 0;
		}
	}
	
	/**
	 * A new fragment is made on each call; its order must stay in step with getTabTitleResource so
	 * each title sits on the right page.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:				
				return new FilmGeneralFragment();
			case 1:				
				return new FilmSeancesFragment();
			case 2:				
				return new FilmTrailerFragment();	
			case 3:				
				return new FilmReviewsFragment();	
			default:
				return null;
		}				
	}
	
	/**
	 * Adds nothing to the base behaviour and only delegates to it.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		super.onTabUnselected(tab, ft);
	}
	
	@Override
	public int getCount() {
		return TAB_COUNT;
	}
	
}
