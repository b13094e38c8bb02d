/*
 * Photo query projection; each index constant matches its PROJECTION position.
 */
package com.belvira.ui.items;

public interface PhotosQuery {
	String[] PROJECTION = {
			"_id",
			"item_id",
			"photo_small",
			"photo_big"
	};

	int ITEM_ID = 1;
	int PHOTO_SMALL = 2;
	int PHOTO_BIG = 3;

}
