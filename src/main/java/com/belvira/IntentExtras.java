/*
 * Shared string keys under which the activities and the push receiver put and read intent extras;
 * each key is BASE_EXTRA with a suffix appended, so both sides must use these constants.
 */
package com.belvira;

/**
 * 
 * Keys for the extras passed between activities
 * 
 */
public interface IntentExtras {

	public static final String BASE_EXTRA = "com.belvira.";
	
	public static final String EXTRA_ERROR = BASE_EXTRA + ".EXTRA_ERROR";
	public static final String FILM_ID = BASE_EXTRA + ".FILM_ID";
	public static final String ITEM_ID = BASE_EXTRA + ".ITEM_ID";
	public static final String FILM_NAME = BASE_EXTRA + ".FILM_NAME";
	public static final String ITEM_NAME = BASE_EXTRA + ".ITEM_NAME";
	public static final String FROM = BASE_EXTRA + ".FROM";
}
