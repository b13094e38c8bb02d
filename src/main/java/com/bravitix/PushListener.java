package com.bravitix;

import android.content.Intent;

/**
 * Implementations are called once for each received push, with its intent.
 */
public interface PushListener {
	/**
	 * This is being executed when APP receives PUSH
	 *
	 * @param intent
	 */
    void onPush(Intent intent);
}
