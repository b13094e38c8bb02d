/*
 * Checks ItemDetailsActivity for item 301 in several ways. Its general, photos and reviews tabs
 * fill from asynchronous loads, and a thumbnail tap sets the big image. The reviews tab's refresh
 * shows and hides the shared spinner, and the up button acts on the FROM extra. screen builds a
 * set-up ActivityController from a fixed intent and start unwraps its activity, so each call gives
 * a fresh screen. One test passes the reviews fragment to TestSupport.answerAfterLeaving.
 */
package com.belvira.ui.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.TestSupport;
import com.belvira.ui.cinema.CinemaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest {

	@Before
	public void setUp() {
		TestSupport.api();
		// Only the places section is saved for the city.
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "places");
	}

	@Test
	public void showsGeneralPhotosAndReviewsOfTheItem() {
		ItemDetailsActivity activity = start("start");

		final View general = TestSupport.fragment(activity, ItemGeneralFragment.class).getView();
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any non-empty title means the general tab has loaded, after which the other
				// fields are asserted directly.
				return TestSupport.text(general, R.id.txt_item_title).length() > 0;
			}
		});
		assertEquals("Ресторан «Васильки»", TestSupport.text(general, R.id.txt_item_title));
		assertEquals("Скидка 15% по карте", TestSupport.text(general, R.id.txt_item_discount));
		assertEquals("пр. Независимости, 16", TestSupport.text(general, R.id.txt_item_address));
		assertEquals("08:00–23:00", TestSupport.text(general, R.id.txt_item_work_time));
		assertEquals("Белорусская кухня.", TestSupport.text(general, R.id.txt_item_description));

		View photos = TestSupport.fragment(activity, ItemPhotosFragment.class).getView();
		final LinearLayout strip = (LinearLayout) photos.findViewById(R.id.layout_small_images);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three thumbnails are awaited. Until one is tapped, the big image has no
				// drawable.
				return strip.getChildCount() == 3;
			}
		});
		ImageView big = (ImageView) photos.findViewById(R.id.image_big);
		assertNull(big.getDrawable());
		// Tapping the second thumbnail must set the big image, whose drawable is expected to come
		// from photo_blank.
		strip.getChildAt(1).performClick();
		assertEquals(R.drawable.photo_blank, shadowOf(big.getDrawable()).getCreatedFromResId());

		View reviews = TestSupport.fragment(activity, ItemReviewsFragment.class).getView();
		final ListView list = (ListView) reviews.findViewById(R.id.list_reviews);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertEquals(View.GONE, reviews.findViewById(R.id.empty_reviews_view).getVisibility());

		// The reviews tab's refresh turns the spinner on; the reviews answer turns it off.
		TestSupport.waitForSpinnerOff(activity);
		// Index 2 selects the reviews tab so the refresh acts on it. Waiting first for the spinner
		// from the initial load to go off makes the VISIBLE check below prove that the refresh
		// turned it on.
		activity.getSupportActionBar().setSelectedNavigationItem(2);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// This is checked right after the click, before the reviews answer can hide the spinner
		// again.
		assertEquals(View.VISIBLE, TestSupport.spinner(activity).getVisibility());
		TestSupport.waitForSpinnerOff(activity);
	}

	@Test
	public void upFollowsTheFromExtra() {
		// With FROM set to push, up starts CinemaActivity and leaves this screen running. With
		// start, up only finishes the screen and starts nothing.
		ItemDetailsActivity fromPush = start("push");
		assertTrue(shadowOf(fromPush).clickMenuItem(android.R.id.home));
		assertEquals(CinemaActivity.class.getName(),
				shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
		assertFalse(fromPush.isFinishing());

		ItemDetailsActivity fromList = start("start");
		assertTrue(shadowOf(fromList).clickMenuItem(android.R.id.home));
		assertTrue(fromList.isFinishing());
		assertNull(shadowOf(fromList).getNextStartedActivity());
	}

	@Test
	public void reviewsThatArriveAfterLeavingTheScreenAreDropped() {
		ActivityController<ItemDetailsActivity> screen = screen("start");
		TestSupport.answerAfterLeaving(screen, TestSupport.fragment(screen.get(), ItemReviewsFragment.class));
	}

	private static ItemDetailsActivity start(String from) {
		return screen(from).get();
	}

	private static ActivityController<ItemDetailsActivity> screen(String from) {
		// The item id and name are fixed; only FROM varies with the caller.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class)
				.putExtra(IntentExtras.ITEM_ID, 301)
				.putExtra(IntentExtras.ITEM_NAME, "Ресторан «Васильки»")
				.putExtra(IntentExtras.FROM, from);
		return Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup();
	}
}
