/*
 * Columns for the all-films provider query and their positions. CinemaAllAdapter reads values by
 * these indexes, so reordering PROJECTION means updating the constants. Position 0 is _id, which
 * CursorAdapter requires.
 */
package com.belvira.ui.cinema;

public interface FilmsAllQuery {

	String[] PROJECTION = { 
			"_id",
			"film_id",
			"film_name",
			"film_img",
			"seances_today",
			"seances_tomorrow",
			"time_from",
			"type",
			"film_order",
			"isAvaliable",
			"tech",
			"lang"
	};

	int FILM_ID = 1;
	int FILM_NAME = 2;
	int FILM_IMG = 3;
	int SEANCES_TODAY = 4;
	int SEANCES_TOMORROW = 5;
	int TIME_FROM = 6;
	int TYPE = 7;
	int ORDER = 8;
	int IS_AVILIABLE = 9;	
	int TECH = 10;	
	int LANG = 11;	
}
