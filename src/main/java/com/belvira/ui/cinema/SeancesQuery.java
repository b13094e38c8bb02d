/*
 * Columns for screening rows (film, day flag, time, cinema and discount); each constant gives the
 * column's position in PROJECTION.
 */
package com.belvira.ui.cinema;

public interface SeancesQuery {

	String[] PROJECTION = { 
		"_id",
		"film_id",
		"film_name",
		"is_today",
		"time",
		"cinema",
		"cinema_id",
		"cin_discount"
	};
		
	int FILM_ID = 1;
	int FILM_NAME = 2;	
	int IS_TODAY  = 3;	
	int TIME = 4;
	int CINEMA = 5;
	int CINEMA_ID = 6;
	int CIN_DISCOUNT = 7;
	
}
