/*
 * Maps the category screen's three tab positions to title resources and new fragments: 0 is rating
 * (RatingFragment), 1 is alphabet (AlphabetFragment) and 2 is map (CatMapFragment). The
 * constructor passes the fragment manager, pager and action bar to ActionBarPagerAdapter. getCount
 * returns TAB_COUNT.
 */
package com.belvira.ui.cats;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

public class CategoriesPagerAdapter extends ActionBarPagerAdapter {
    /**
     * Must equal the number of cases in both switches; a value of 4 would give position 3 a null
     * fragment and a 0 title.
     */
    private static final int TAB_COUNT = 3;

    public CategoriesPagerAdapter(FragmentManager fm, ViewPager pager, ActionBar bar) {
        super(fm, pager, bar);
    }

    @Override
    protected int getTabTitleResource(int position) {
        // Positions outside 0 to 2 fall through and return 0 as the title resource.
        int res = 0;

        switch (position) {
            case 0:
                res = R.string.tab_rating;
                break;
            case 1:
                res = R.string.tab_alphabet;
                break;
            case 2:
                res = R.string.tab_map;
                break;
        }

        return res;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 fall through and return null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new RatingFragment();
                break;
            case 1:
                fragment = new AlphabetFragment();
                break;
            case 2:
                fragment = new CatMapFragment();
                break;
        }

        return fragment;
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
