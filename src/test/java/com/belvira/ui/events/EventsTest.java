/*
 * Exercises the events screens that CinemaActivity shows when the saved city lists only events and
 * places: the today and tomorrow lists and the week's expandable tree. Rows are found by the event
 * id stored under tag_item_id rather than by position, so the checks hold whatever order the
 * adapter uses. Each tap is verified through the intent the activity starts: ItemDetailsActivity
 * with the event's id and name, and for today's list a FROM extra of start.
 */
package com.belvira.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.provider.HolidayContract;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.ui.items.ItemDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * Rebuilt by setUp for each test. With only events and places saved, the activity is expected
	 * to hold the events fragments looked up below.
	 */
	private CinemaActivity mActivity;

	@Before
	public void setUp() {
		TestSupport.api();
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "events,places");
		mActivity = Robolectric.buildActivity(CinemaActivity.class).setup().get();
	}

	@Test
	public void todayListsEventsWithHourAndAddressRefreshesAndOpensDetails() {
		EventsTodayFragment today = TestSupport.fragment(mActivity, EventsTodayFragment.class);
		final ListView list = today.getListView();
		// Two events are listed today, and event 502 is found by id so its place in the order does
		// not matter.
		TestSupport.waitForCount(list, 2);
		View row = rowOf(list, 502);
		assertEquals("Дегустация драников", ((TextView) row.findViewById(R.id.title_place)).getText().toString());
		assertEquals("18:00", ((TextView) row.findViewById(R.id.txt_event_time)).getText().toString());
		// The description joins the place name and its address with a comma and a space.
		assertEquals("Ресторан «Васильки», пр. Независимости, 16",
				((TextView) row.findViewById(R.id.desc_place)).getText().toString());

		mActivity.getContentResolver().delete(HolidayContract.EventsToday.CONTENT_URI, null, null);
		TestSupport.waitForCount(list, 0);
		// A true result shows the refresh item exists and was handled, before the list is expected
		// to fill again.
		assertTrue(shadowOf(mActivity).clickMenuItem(R.id.menu_refresh));
		TestSupport.waitForCount(list, 2);

		// The position is looked up again after the refresh, since the reloaded list may put event
		// 502 elsewhere.
		int position = positionOf(list, 502);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(502, intent.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Дегустация драников", intent.getStringExtra(IntentExtras.ITEM_NAME));
		// A tap in this list sends FROM as start.
		assertEquals("start", intent.getStringExtra(IntentExtras.FROM));

		// Tomorrow is a copy of today over its own request, handler and table.
		ListView tomorrow = TestSupport.fragment(mActivity, EventsTommorowFragment.class).getListView();
		TestSupport.waitForCount(tomorrow, 2);
		// Event 503 is found by id in tomorrow's list and must show 21:00.
		assertEquals("21:00", ((TextView) rowOf(tomorrow, 503).findViewById(R.id.txt_event_time)).getText().toString());
	}

	@Test
	public void weekListsDaysThatExpandToTheirEventsAndOpensDetails() {
		final ExpandableListView tree = (ExpandableListView) TestSupport.fragment(mActivity, EventsWeekFragment.class).getView()
				.findViewById(R.id.expandable_list_view);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Four day groups are awaited. Group 0 then holds two events and group 2 holds
				// one.
				return tree.getExpandableListAdapter().getGroupCount() == 4;
			}
		});
		ExpandableListAdapter adapter = tree.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(2));

		// The group is expanded first, because getFlatListPosition maps a child to a flat position
		// only while its group is expanded.
		tree.expandGroup(2);
		View child = adapter.getChildView(2, 0, true, null, tree);
		assertEquals("Вечер романсов", ((TextView) child.findViewById(R.id.title_place)).getText().toString());
		assertEquals("19:30", ((TextView) child.findViewById(R.id.txt_event_time)).getText().toString());
		int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
		// The flat position and the child's id are passed as a real tap on that expanded child
		// would pass them.
		tree.performItemClick(child, flat, adapter.getChildId(2, 0));

		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(505, intent.getIntExtra(IntentExtras.ITEM_ID, 0));
		assertEquals("Вечер романсов", intent.getStringExtra(IntentExtras.ITEM_NAME));
	}

	private static int positionOf(ListView list, int eventId) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh to read its tag. The Integer cast is unboxed for ==, so a
			// row without the tag fails with NullPointerException.
			if (((Integer) adapter.getView(i, null, list).getTag(R.id.tag_item_id)) == eventId) {
				return i;
			}
		}
		// No matching row fails the test, naming the missing id.
		throw new AssertionError("no row for " + eventId);
	}

	private static View rowOf(ListView list, int eventId) {
		return list.getAdapter().getView(positionOf(list, eventId), null, list);
	}
}
