/*
 * Columns for the cinema-places query; each constant is its column's position in PROJECTION, with
 * _id at 0.
 */
package com.belvira.ui.cinema;

public interface CinemaPlacesQuery {
	
		String[] PROJECTION = { 
				"_id",
				"cp_id",
				"title",
				"address",
				"phone",
				"photo",
		};
	
		int CP_ID = 1;
		int TITLE = 2;
		int ADDRESS = 3;
		int PHONE = 4;
		int PHOTO = 5;
}
