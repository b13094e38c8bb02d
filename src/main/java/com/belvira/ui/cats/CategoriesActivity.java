/*
 * Hosts one category's screen: three action bar tabs over a non-swipeable pager, with tabs and
 * pages supplied by CategoriesPagerAdapter. The tab fragments read the category id from this
 * activity's intent, and the title comes from its ITEM_NAME extra. The spinner window feature is
 * requested so the fragments can toggle it. The analytics session starts in onCreate and ends when
 * Up is pressed.
 */
package com.belvira.ui.cats;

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

public class CategoriesActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("CategoriesActivity", true);

        // Must come before setContentView, or the platform rejects the request.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_items);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // set up tabs and title
        ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        CinemaActivity.forceStackedTabs(actionBar);

        actionBar.setTitle(getIntent().getStringExtra(IntentExtras.ITEM_NAME));


        NonSwipeViewPager viewPager = (NonSwipeViewPager) findViewById(R.id.pager);
        // With three pages, any limit of 2 or more keeps every tab's fragment alive, so loaders
        // and the map are not rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(3);

        CategoriesPagerAdapter catPagerAdapter = new CategoriesPagerAdapter(
                getSupportFragmentManager(), viewPager, actionBar
        );
        viewPager.setAdapter(catPagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // Up simply finishes, returning to whichever screen launched this one.
            case android.R.id.home:
                FlurryAgent.endTimedEvent("CategoriesActivity");
                FlurryAgent.onEndSession(this);

                finish();
                handled = true;
                break;
            default:
                handled = false;
        }

        return handled;
    }
}
