/*
 * Review query columns; each index constant is its column's position in PROJECTION, with "_id" at
 * 0.
 */
package com.belvira.ui.cinema.cinemadetails;

/**
 * Список констант запроса отзывов
 *
 */
public interface ItemReviewsQuery {
	
	String[] PROJECTION = {
		"_id",
        "item_id",
        "author_name",
        "author_img",
        "item_review",
        "review_time"
	};
	
	int ITEM_ID = 1;
	int AUTHOR_NAME = 2;
	int AUTHOR_IMG = 3;
	int REVIEW = 4;
	int REVIEW_TIME = 5;	
}
