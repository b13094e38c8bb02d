/*
 * Projection for review queries; the constants give each column's index in PROJECTION, with _id at
 * index 0.
 */
package com.belvira.ui.cinema.filmdetails;

public interface FilmReviewsQuery {
	String[] PROJECTION = {
			"_id",
			"film_id",
            "author_name",
            "author_img",
            "film_review",
            "review_time"
	};
	
	int FILM_ID			= 1;
	int AUTHOR_NAME 	= 2;
	int AUTHOR_IMG 		= 3;
	int REVIEW 			= 4;
	int REVIEW_TIME 	= 5;
}
