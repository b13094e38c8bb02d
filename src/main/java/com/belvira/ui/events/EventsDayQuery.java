/*
 * Column projection and matching cursor indexes for per-day event rows.
 */
package com.belvira.ui.events;

public interface EventsDayQuery {
    String[] PROJECTION = {
            "_id",
            "day_time",
            "date_text"
    };

    int EVENTS_TIME = 1;
    int DATE_TEXT = 2;
}
