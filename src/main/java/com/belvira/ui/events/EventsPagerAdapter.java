/*
 * Supplies the three event tabs to an action-bar-linked pager. Positions 0, 1 and 2 map to today,
 * tomorrow and week, and each gets a title string and a new fragment.
 */
package com.belvira.ui.events;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

public class EventsPagerAdapter extends ActionBarPagerAdapter{

    /**
     * Must match the number of cases handled in both switches below.
     */
    private static final int TAB_COUNT = 3;

    public EventsPagerAdapter(FragmentManager fm, ViewPager pager, ActionBar actionBar) {
        super(fm, pager, actionBar);
    }

    @Override
    protected int getTabTitleResource(int position) {
        // A position outside 0 to 2 returns 0, which is not a resource id.
        int title = 0;
        switch (position) {
            case 0:
                title = R.string.events_today;
                break;
            case 1:
                title = R.string.events_tommorow;
                break;
            case 2:
                title = R.string.events_week;
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0, 1 or 2.
        Fragment f = null;
        switch (position) {
            case 0:
                f = new EventsTodayFragment();
                break;
            case 1:
                f = new EventsTommorowFragment();
                break;
            case 2:
                f = new EventsWeekFragment();

                break;
        }
        return f;
    }



    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Only delegates to the base class.
        super.onTabUnselected(tab, ft);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

}
