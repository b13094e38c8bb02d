/*
 * Column projection with a cat_id column, plus the cursor index of each named column.
 */
package com.belvira.ui.cats;

public interface PodCatsQuery {

	String[] PROJECTION = {
			"_id",
			"cats_id",
			"title",
			"cat_id",
	};

	int CATS_ID = 1;
	int TITLE = 2;
	int CAT_ID = 3;
}
