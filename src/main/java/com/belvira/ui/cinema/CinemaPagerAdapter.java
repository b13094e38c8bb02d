/*
 * Supplies three cinema tabs (today's films, all films, and places) to ActionBarPagerAdapter,
 * which links the ViewPager to the action bar tabs. Tab titles and fragments are chosen by the
 * same index, so positions 0 to 2 must stay aligned in both switches and match TAB_COUNT.
 */
package com.belvira.ui.cinema;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

public class CinemaPagerAdapter extends ActionBarPagerAdapter {

	private final static int TAB_COUNT = 3;

	public CinemaPagerAdapter(FragmentManager fm, ViewPager viewPager,
			ActionBar actionBar) {
		super(fm, viewPager, actionBar);
	}

	@Override
	protected int getTabTitleResource(int index) {
		// An index outside 0 to 2 returns 0, which is not a string resource id.
		int result = 0;

		switch (index) {
		case 0:
			result = R.string.cinema_today;
			break;
		case 1:
			result = R.string.cinema_all;
			break;
		case 2:
			result = R.string.cinema_places;
			break;
		}
		return result;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;

		// Builds a new fragment on each call and returns null for positions outside 0 to 2.
		switch (position) {
		case 0:
			result = new CinemaTodayFragment();
			break;
		case 1:
			result = new CinemaAllFragment();
			break;
		case 2:
			result = new CinemaPlacesFragment();
			break;
		}
		return result;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		super.onTabUnselected(tab, ft);
	}

}
