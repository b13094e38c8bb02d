/*
 * Walks the blog section. The main CinemaActivity lists posts in the fragment tagged "blog", and a
 * click on post 601 starts BlogActivity with the post's name and FROM "start". BlogActivity then
 * loads the post page, and Back steps through the WebView's history before it finishes. Up either
 * starts CinemaActivity or simply finishes, depending on the FROM extra that start() sets.
 */
package com.belvira.ui.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

	private static final String POST_URL = "http://api.citylife.example/appv2/minsk/post/601";

	@Before
	public void setUp() {
		TestSupport.api();
		// Blog is among the city's tabs, so CinemaActivity has a fragment tagged "blog" to find.
		TestSupport.saveCity(RuntimeEnvironment.getApplication(), "minsk", "blog,places");
	}

	@Test
	public void listsPostsAndOpensOneWhoseBackWalksThePageHistory() {
		final CinemaActivity main = Robolectric.buildActivity(CinemaActivity.class).setup().get();
		// The wait needs three things: the fragment exists, its view is built, and its adapter
		// holds all 10 posts.
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag("blog");
				return f != null && f.getView() != null
						&& ((BlogFragment) f).getListView().getAdapter().getCount() == 10;
			}
		});
		ListView list = ((BlogFragment) main.getSupportFragmentManager().findFragmentByTag("blog")).getListView();
		// The loop stops at the first row whose R.id.tag_item_id is 601; each row view is built
		// fresh by getView(i, null, list). If no row matches, position stays -1.
		int position = -1;
		for (int i = 0; i < 10 && position < 0; i++) {
			if ((Integer) list.getAdapter().getView(i, null, list).getTag(R.id.tag_item_id) == 601) {
				position = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// The click only records the intent, so the test builds BlogActivity from that intent
		// itself.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BlogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Куда пойти на выходных", intent.getStringExtra(IntentExtras.ITEM_NAME));
		assertEquals("start", intent.getStringExtra(IntentExtras.FROM));

		BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
		WebView webView = (WebView) blog.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(webView);
		assertEquals(POST_URL, page.getLastLoadedUrl());

		// ShadowWebView keeps no history of its own: the loaded page, then a followed link.
		page.pushEntryToHistory(POST_URL);
		page.pushEntryToHistory(POST_URL + "#comments");
		// The first Back returns to the earlier page and keeps the activity open; the second finds
		// no earlier page and finishes it.
		blog.onBackPressed();
		assertEquals(POST_URL, webView.getUrl());
		assertFalse(blog.isFinishing());
		blog.onBackPressed();
		assertTrue(blog.isFinishing());
	}

	@Test
	public void upFollowsTheFromExtra() {
		// With FROM "push", Up starts CinemaActivity without finishing; with "start", Up just
		// finishes.
		BlogActivity fromPush = start("push");
		assertTrue(shadowOf(fromPush).clickMenuItem(android.R.id.home));
		assertEquals(CinemaActivity.class.getName(),
				shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
		assertFalse(fromPush.isFinishing());

		BlogActivity fromList = start("start");
		assertTrue(shadowOf(fromList).clickMenuItem(android.R.id.home));
		assertTrue(fromList.isFinishing());
	}

	/**
	 * Sets the same extras the list click sets, and only FROM differs between calls.
	 */
	private static BlogActivity start(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)
				.putExtra(IntentExtras.ITEM_ID, 601)
				.putExtra(IntentExtras.ITEM_NAME, "Куда пойти на выходных")
				.putExtra(IntentExtras.FROM, from);
		return Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
	}
}
