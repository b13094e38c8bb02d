/*
 * Shows one item's details as four stacked action-bar tabs backed by a pager, titled with the
 * intent's ITEM_NAME, and logs the visit to Flurry. The tab fragments read the item id from this
 * activity's intent, so the launching intent must carry it.
 */
package com.belvira.ui.items;

import android.content.Intent;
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

public class ItemDetailsActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        FlurryAgent.logEvent("ItemActivity", true);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set. It enables the spinner that the general tab toggles while its request
        // runs.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_cinema_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        CinemaActivity.forceStackedTabs(actionBar);
        actionBar.setTitle(getIntent().getStringExtra(IntentExtras.ITEM_NAME));

        NonSwipeViewPager viewPager = (NonSwipeViewPager) findViewById(R.id.pager);
        // A limit of four with four tabs keeps every page alive, so switching tabs never recreates
        // a fragment and repeats its loader and network request.
        viewPager.setOffscreenPageLimit(4);
        ItemDetailsAdapter itemDetailsAdapter = new ItemDetailsAdapter(getSupportFragmentManager(), viewPager, getSupportActionBar());
        viewPager.setAdapter(itemDetailsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // With no FROM extra, the activity finishes and returns false. With "push", it opens
        // CinemaActivity without finishing and returns true. For any other source, only Home
        // finishes; other items return false.
        if (getIntent().getStringExtra(IntentExtras.FROM) != null) {
            if (getIntent().getStringExtra(IntentExtras.FROM).equals("push")) {
                Intent intent = new Intent(this, CinemaActivity.class);
                startActivity(intent);
            } else {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        FlurryAgent.logEvent("ItemActivity", true);
                        FlurryAgent.onEndSession(this);
                        finish();
                        break;
                    default:
                        ret = false;
                        break;
                }
            }
        } else {
            finish();
            ret = false;
        }
        return ret;
    }
}
