/*
 * Column projection for category queries, with the cursor index of each named column.
 */
package com.belvira.ui.cats;

public interface CatsQuery {

	String[] PROJECTION = {
			"_id",
			"cats_id",
			"title",
			"color"
	};

	int CATS_ID = 1;
	int TITLE = 2;
	int COLOR = 3;
}
