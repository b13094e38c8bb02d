/*
 * Stand-in for the Bravitix push SDK's com.bravitix.BravitixAPI, for runs and tests here; not the
 * real one. Nothing goes over the network: it only records what it is told (whether a token was
 * registered, with which sender id, and the current tags), readable by the getters below.
 */
package com.bravitix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BravitixAPI {

	private static BravitixAPI sInstance;

	private boolean mRegistered;
	private String mSenderId;
	private final List<String> mTags = new ArrayList<String>();

	private BravitixAPI() {
	}

	/**
	 * Starts a fresh instance, with nothing registered and no tags.
	 */
	public static void init(Context context) {
		sInstance = new BravitixAPI();
	}

	/**
	 * The instance of the last init, null before one.
	 */
	public static BravitixAPI getInstance() {
		return sInstance;
	}

	public void registerTokenInBackground(Context context, String senderId) {
		mSenderId = senderId;
		mRegistered = true;
	}

	public void emitRemoveTagsEvent() {
		mTags.clear();
	}

	public void emitAddTagEvent(String tag) {
		mTags.add(tag);
	}

	public boolean isRegistered() {
		return mRegistered;
	}

	public String getSenderId() {
		return mSenderId;
	}

	/**
	 * The current tags, oldest first (a copy).
	 */
	public List<String> getTags() {
		return new ArrayList<String>(mTags);
	}
}
