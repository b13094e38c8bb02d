/*
 * Hosts one cinema's detail screen. It starts a timed analytics session, sets up an action bar
 * with stacked navigation tabs and takes the bar's title from the item name in the launching
 * intent. It then gives a pager that cannot be swiped to CinemaDetailsAdapter, which receives the
 * fragment manager, the pager and the bar. Pressing Up ends the timed event and the session, then
 * closes the screen.
 */
package com.belvira.ui.cinema.cinemadetails;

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

public class CinemaDetailsActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("CinemaDetails", true);
        // requestWindowFeature must run before setContentView, or the framework throws; it enables
        // the progress spinner that the tab fragments switch on while they load.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_cinema_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        CinemaActivity.forceStackedTabs(bar);
        bar.setTitle(getIntent().getStringExtra(IntentExtras.ITEM_NAME));

        final NonSwipeViewPager pager = (NonSwipeViewPager) findViewById(R.id.pager);
        // With four pages, a limit of 4 covers all three pages other than the current one, so
        // every fragment stays alive once created and does not reload when the user switches tabs.
        pager.setOffscreenPageLimit(4);
        CinemaDetailsAdapter cinemaDetailsAdapter = new CinemaDetailsAdapter(
                getSupportFragmentManager(), pager, bar);
        pager.setAdapter(cinemaDetailsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FlurryAgent.endTimedEvent("CinemaDetails");
                FlurryAgent.onEndSession(this);
                finish();
                return true;
            default:
                break;
        }
        // Returning false for other items lets the framework pass them on to fragments, such as
        // the reviews tab's refresh item.
        return false;
    }
}
