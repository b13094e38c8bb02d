/*
 * Covers the places categories: the CategoriesFragment tree on the main screen, a tapped
 * subcategory opening CategoriesActivity, and that activity's rating and title tabs with the
 * discount filter and a refresh. Lists are read through ids(), which collects each row's
 * R.id.tag_item_id tag. drainRequests waits out pending API requests before a table is emptied, so
 * no late answer refills it during the checks that follow.
 */
package com.belvira.ui.cats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.util.Prefs;
import com.renberen.android.api.response.ResponseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	private Context mContext;

	@Before
	public void setUp() {
		TestSupport.api();
		mContext = RuntimeEnvironment.getApplication();
		// With these tabs the main screen opens the places section first, so CategoriesFragment is
		// present.
		TestSupport.saveCity(mContext, "minsk", "places,blog");
	}

	@Test
	public void placesTreeExpandsAndATappedSubcategoryOpensItsItems() {
		CinemaActivity activity = Robolectric.buildActivity(CinemaActivity.class).setup().get();
		final ExpandableListView tree = (ExpandableListView) TestSupport.fragment(activity, CategoriesFragment.class).getView()
				.findViewById(R.id.expandable_list_view);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two groups means both categories have loaded.
				return tree.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		ExpandableListAdapter adapter = tree.getExpandableListAdapter();
		// A click on the header of group 0 expands it; the test expects two subcategories under
		// it.
		tree.performItemClick(adapter.getGroupView(0, false, null, tree), 0, adapter.getGroupId(0));
		assertTrue(tree.isGroupExpanded(0));
		assertEquals(2, adapter.getChildrenCount(0));

		View child = adapter.getChildView(0, 1, true, null, tree);
		// performItemClick takes a flat position, which counts group headers and the children of
		// expanded groups. The packed position of group 0, child 1 is converted to that flat
		// index.
		tree.performItemClick(child, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)),
				adapter.getChildId(0, 1));

		// Child 1 of group 0 is subcategory 12; the click stores it in the cats_id pref and starts
		// CategoriesActivity with its id and title.
		assertEquals(12, Prefs.getIntProperty(activity, R.id.cats_id));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoriesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(12, intent.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Кафе", intent.getStringExtra(IntentExtras.ITEM_NAME));
	}

	@Test
	public void categoryTabsListItemsBestFirstAndByTitleWithDiscountFilterAndRefresh() {
		// Category 1 holds 301 (rating 95, discount), 302 (70, none) and 303 (82, discount), so the
		// answer's order, the rating order and the title order all differ.
		Prefs.setIntProperty(mContext, R.id.cats_id, 1);
		Intent start = new Intent(mContext, CategoriesActivity.class)
				.putExtra(IntentExtras.ITEM_ID, 1).putExtra(IntentExtras.ITEM_NAME, "Где поесть");
		CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class, start).setup().get();
		// Both fragments already exist after setup, so their lists are fetched before any tab is
		// selected.
		ListView[] lists = { TestSupport.fragment(activity, RatingFragment.class).getListView(),
				TestSupport.fragment(activity, AlphabetFragment.class).getListView() };
		// Tab 0 sorts by rating, highest first: 301 (95), 303 (82), 302 (70). Tab 1 uses title
		// order: 303, 301, 302. The discounted lists drop 302, which has no discount.
		List<?>[] all = { Arrays.asList(301, 303, 302), Arrays.asList(303, 301, 302) };
		List<?>[] discounted = { Arrays.asList(301, 303), Arrays.asList(303, 301) };

		for (int tab = 0; tab < 2; tab++) {
			activity.getSupportActionBar().getTabAt(tab).select();
			ListView list = lists[tab];
			TestSupport.waitForCount(list, 3);
			assertEquals(all[tab], ids(list));

			// The filter on and off again, then a refresh: only the shown filter's rows may come back.
			assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_only_discount));
			TestSupport.waitForCount(list, 2);
			assertEquals(discounted[tab], ids(list));
			assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_only_discount));
			TestSupport.waitForCount(list, 3);
			// Waits out any pending request first, so an answer arriving after the delete cannot
			// refill the table before the count reaches 0.
			drainRequests(activity);
			// Emptying CinemaDetails takes the list down to 0, so this is the table the tabs read.
			activity.getContentResolver().delete(HolidayContract.CinemaDetails.CONTENT_URI, null, null);
			TestSupport.waitForCount(list, 0);
			// The filter is off again, so refresh must bring back all 3 rows in the tab's own
			// order.
			assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_refresh));
			TestSupport.waitForCount(list, 3);
			assertEquals(all[tab], ids(list));
		}
	}

	/** Requests run one after another: once a request sent now answers, the earlier ones have too. */
	private static void drainRequests(FragmentActivity activity) {
		// A one-element array lets the anonymous receiver set a flag; a captured local must be
		// final.
		final boolean[] answered = new boolean[1];
		new ApiHelper(activity, new ResponseReceiver() {
			@Override
			public void onRequestSuccess(int token, Bundle result) {
				answered[0] = true;
			}

			@Override
			public void onRequestFailure(int token, Bundle result) {
				answered[0] = true;
			}

			@Override
			public void onError(int token, Exception e) {
				answered[0] = true;
			}
		}).getCats();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answered[0];
			}
		});
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add((Integer) list.getAdapter().getView(i, null, list).getTag(R.id.tag_item_id));
		}
		return ids;
	}
}
