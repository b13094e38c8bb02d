/*
 * Turns an incoming push into a status-bar notification. customActionOnPush reads the message text
 * and a type from the push extras, picks the activity that a tap on the notification opens, and
 * then posts the notification while a wake lock turns the screen on. Blog, place and event pushes
 * carry a numeric id that is passed on to the opened screen. Cinema and card pushes open the
 * cinema screen without extras.
 */
package com.belvira;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.bravitix.GCMReceiver;
import com.belvira.ui.blogs.BlogActivity;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.ui.items.ItemDetailsActivity;
import com.belvira.util.Config;

public class OwnGCMReceiver extends GCMReceiver {

	private NotificationManager mNotificationManager;
	/**
	 * Every push is posted under this one id, so a new notification replaces the one still shown
	 * instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;

	@Override
	public void customActionOnPush(Context context, Intent intentMain) {
		
		Bundle extras = intentMain.getExtras();
		// An intent whose extras are empty posts nothing.
		if (!extras.isEmpty()) {

			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Stays null when the type matches none of the five Config values, so the notification
			// is then posted without a tap action.
			PendingIntent contentIntent = null;
			Uri alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			String data = extras.getString("message");
			String data_type = extras.getString("type");

			if (data_type.equals(Config.BLOG)) {
				String str_id = extras.getString("link");
				// The "link" extra must be decimal text, e.g. "42" gives id 42; any other text
				// makes parseInt throw NumberFormatException, and no notification is posted.
				int int_id = Integer.parseInt(str_id);
				Intent notificationIntent = new Intent(context,
						BlogActivity.class);
				notificationIntent.putExtra(IntentExtras.ITEM_NAME, data);
				notificationIntent.putExtra(IntentExtras.ITEM_ID, int_id);
				notificationIntent.putExtra(IntentExtras.FROM,
						"push");
				// Request code 0 with FLAG_UPDATE_CURRENT: pending intents for the same activity
				// class match whatever their extras, so a still-shown earlier one for that
				// activity is updated to carry the newest id and name.
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (data_type.equals(Config.CINEMA)) {
				Intent notificationIntent = new Intent(context,
						CinemaActivity.class);
				notificationIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (data_type.equals(Config.PLACES)) {
				String str_id = extras.getString("link");
				int int_id = Integer.parseInt(str_id);
				Intent notificationIntent = new Intent(context,
						ItemDetailsActivity.class);
				notificationIntent.putExtra(IntentExtras.ITEM_NAME, data);
				notificationIntent.putExtra(IntentExtras.ITEM_ID, int_id);
				notificationIntent.putExtra(IntentExtras.FROM,
						"push");
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (data_type.equals(Config.EVENTS)) {
				String str_id = extras.getString("link");
				int int_id = Integer.parseInt(str_id);
				Intent notificationIntent = new Intent(context,
						ItemDetailsActivity.class);
				notificationIntent.putExtra(IntentExtras.ITEM_NAME, data);
				notificationIntent.putExtra(IntentExtras.ITEM_ID, int_id);
				notificationIntent.putExtra(IntentExtras.FROM,
						"push");
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if (data_type.equals(Config.CARD)) {
				Intent notificationIntent = new Intent(context,
						CinemaActivity.class);
				notificationIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// The vibration pattern {1000, 1000} waits one second and then vibrates for one
			// second; auto-cancel removes the notification when it is tapped.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.android_icon)
					.setContentTitle("Выходной").setContentText(data)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(data))
					.setSound(alarmSound).setVibrate(new long[] {1000, 1000})
					.setAutoCancel(true);

			builder.setContentIntent(contentIntent);
			
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP switches the screen on
			// at acquire; the lock is held only across the notify call.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
			                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
			// Turn screen on while the notification is posted
			wl.acquire();
			
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
			wl.release();
		}
	}
}
