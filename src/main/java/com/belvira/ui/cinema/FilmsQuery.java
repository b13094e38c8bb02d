/*
 * Projection for a films query with an is_today flag. Each constant equals its column's place in
 * PROJECTION, and _id is at 0.
 */
package com.belvira.ui.cinema;

public interface FilmsQuery {

	String[] PROJECTION = { 
			"_id",
			"film_id",
			"is_today",
			"film_name",
			"film_img",
			"tech",
			"lang"
	};

	int FILM_ID = 1;
	int IS_TODAY = 2;
	int FILM_NAME = 3;
	int FILM_IMG = 4;
	int FILM_TECH = 5;
	int LANG = 6;
	
}
