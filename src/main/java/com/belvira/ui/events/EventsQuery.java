/*
 * Column projection for event rows; each constant gives its column's position in PROJECTION.
 */
package com.belvira.ui.events;

public interface EventsQuery {
    String[] PROJECTION = {
            "_id",
			"events_id",
            "day_time",
            "title",
            "address",
            "events_time",
            "events_photo",
    };

	int EVENTS_ID = 1;
    /**
     * EVENTS_TIME indexes day_time, while TIME indexes events_time.
     */
    int EVENTS_TIME = 2;
    int TITLE = 3;
    int ADDRESS = 4;
    int TIME = 5;
    int PHOTO = 6;
}
