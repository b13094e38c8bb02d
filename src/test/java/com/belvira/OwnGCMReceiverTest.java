/*
 * Each case sends the broadcast a push service would send, with message, type and link extras, and
 * idles the main looper so the app's receiver runs. The one notification it must post is read
 * back, and the intent saved in its content PendingIntent is checked for the target screen and,
 * for item types, the item extras.
 */
package com.belvira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvira.ui.blogs.BlogActivity;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.ui.items.ItemDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message reaching the app posts one notification that opens the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnGCMReceiverTest {

	@Test
	public void aPushOfEachKindOfTargetOpensItsScreen() {
		// For a row whose third entry is non-null, the opened intent must carry the link "605" as
		// int ITEM_ID 605, the message as ITEM_NAME, and FROM set to "push".
		String[][] pushes = {
				// type, screen opened on tap, whether the item extras are passed
				{"blog", BlogActivity.class.getName(), "item"},
				{"cinema", CinemaActivity.class.getName(), null},
				{"card", CinemaActivity.class.getName(), null},
				{"places", ItemDetailsActivity.class.getName(), "item"},
				{"events", ItemDetailsActivity.class.getName(), "item"}};
		for (String[] push : pushes) {
			// Clearing first makes the single notification that receive asserts belong to this
			// push alone.
			notificationManager().cancelAll();
			Notification notification = receive(push[0]);

			Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(push[0], push[1], opened.getComponent().getClassName());
			if (push[2] != null) {
				assertEquals(push[0], 605, opened.getIntExtra(IntentExtras.ITEM_ID, 0));
				assertEquals(push[0], "Новая запись", opened.getStringExtra(IntentExtras.ITEM_NAME));
				assertEquals(push[0], "push", opened.getStringExtra(IntentExtras.FROM));
			}
		}
	}

	@Test
	public void aPushOfAnUnknownTypeOpensNothing() {
		// An unknown type still posts exactly one notification, since receive asserts the count,
		// but that notification has no content intent.
		assertNull(receive("news").contentIntent);
	}

	/** Sends a push broadcast as the push service does and returns the one notification it posts. */
	private static Notification receive(String type) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.addCategory("com.belvira");
		push.putExtra("message", "Новая запись");
		push.putExtra("type", type);
		push.putExtra("link", "605");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();

		// The type is the assertion message, so a failure names the push that caused it.
		assertEquals(type, 1, shadowOf(notificationManager()).getAllNotifications().size());
		return shadowOf(notificationManager()).getAllNotifications().get(0);
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
