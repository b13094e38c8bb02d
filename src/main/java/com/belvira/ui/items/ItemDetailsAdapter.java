/*
 * Supplies the item-details pager with four tabs: a title string resource and a newly built
 * fragment for each position, both handed to ActionBarPagerAdapter. Both switches must list
 * positions in the same order (general, photos, reviews, map), or tabs show the wrong content. A
 * position outside 0 to 3 yields title 0 and a null fragment.
 */
package com.belvira.ui.items;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.belvira.R;
import com.belvira.ui.main.ActionBarPagerAdapter;

public class ItemDetailsAdapter extends ActionBarPagerAdapter {

    /**
     * Must equal the number of cases in both switches; raising it without adding cases hands the
     * pager a null fragment.
     */
    private static final int TAB_COUNT = 4;

    public ItemDetailsAdapter(FragmentManager fm, ViewPager pager, ActionBar actionBar) {
        super(fm, pager, actionBar);
    }

    @Override
    protected int getTabTitleResource(int position) {
        // Zero is returned for any unmatched position, and zero is not a valid resource id.
        int result = 0;
        switch (position) {
            case 0:
                result = R.string.item_general;
                break;
            case 1:
                result = R.string.item_photo;
                break;
            case 2:
                result = R.string.item_feedback;
                break;
            case 3:
                result = R.string.item_map;
                break;
        }
        return result;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ItemGeneralFragment();
                break;
            case 1:
                fragment = new ItemPhotosFragment();
                break;
            case 2:
                fragment = new ItemReviewsFragment();
                break;
            case 3:
                fragment = new ItemMapFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        super.onTabUnselected(tab, fragmentTransaction);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
