/*
 * Stand-in for the Bravitix push SDK's com.bravitix.GCMReceiver, for runs and tests here; not the
 * real one. Every broadcast it receives counts as one push message (the manifest lets only
 * com.google.android.c2dm.intent.RECEIVE through), handed to customActionOnPush with its intent.
 */
package com.bravitix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		customActionOnPush(context, intent);
	}

	public abstract void customActionOnPush(Context context, Intent intent);
}
