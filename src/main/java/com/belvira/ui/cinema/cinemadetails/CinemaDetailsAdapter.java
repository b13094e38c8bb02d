/*
 * Maps the four tab positions of the cinema detail screen to a title string resource and a newly
 * created fragment: general info, showtimes, reviews and map. The superclass receives the fragment
 * manager, pager and action bar, and getCount fixes how many positions exist.
 */
package com.belvira.ui.cinema.cinemadetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

public class CinemaDetailsAdapter extends ActionBarPagerAdapter {

    /**
     * Must match the number of cases in both switches below. A larger count would yield a position
     * with a title id of 0 and a null fragment.
     */
    private static final int TAB_COUNT = 4;

    public CinemaDetailsAdapter(FragmentManager fm, ViewPager pager, ActionBar bar) {
        super(fm, pager, bar);
    }

    @Override
    protected int getTabTitleResource(int position) {
        // Positions outside 0..3 fall through and return 0, which is never a valid resource id.
        int id = 0;
        switch (position) {
            case 0:
                id = R.string.item_general;
                break;
            case 1:
                id = R.string.item_seance;
                break;
            case 2:
                id = R.string.item_feedback;
                break;
            case 3:
                id = R.string.item_map;
                break;
        }
        return id;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment instance, and any position outside 0..3 returns null.
        Fragment f = null;
        switch (position) {
            case 0:
                f = new CinemaGeneralFragment();
                break;
            case 1:
                f = new CinemaSeancesFragment();
                break;
            case 2:
                f = new CinemaReviewsFragment();
                break;
            case 3:
                f = new CinemaMapFragment();
                break;
        }
        return f;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        super.onTabUnselected(tab, ft);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
