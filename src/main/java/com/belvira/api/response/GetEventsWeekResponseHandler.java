/*
 * Turns a week-of-events JSON response into content provider writes: the old EventsWeek rows are
 * deleted, then each entry of data.days becomes one EventsDay row followed by one EventsWeek row
 * per event of that day. handleJsonResponse walks the days and calls parseEvent for each event,
 * passing the day's timestamp so each event row carries its day_time. All operations go into one
 * list that is handed to applyOperations once at the end, with the delete ahead of every insert. A
 * missing key throws JSONException before applyOperations is called, so nothing from the response
 * is written.
 */
package com.belvira.api.response;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Bundle;

import com.renberen.android.api.request.Request;
import com.belvira.provider.HolidayContract;
import com.belvira.util.Lists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEventsWeekResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        // Only EventsWeek is cleared here; EventsDay rows are inserted with no delete ahead of
        // them.
        ContentProviderOperation.Builder ops = ContentProviderOperation.newDelete(HolidayContract.EventsWeek.CONTENT_URI);
        operations.add(ops.build());
        JSONArray daysAll = response.getJSONObject(Tags.DATA).getJSONArray(Tags.DAYS);
        if (daysAll != null && daysAll.length() > 0) {
            // With two days of three events each, the list ends up as the delete, day 1, its 3
            // events, day 2, its 3 events: 9 operations in that order.
            for (int j = 0; j < daysAll.length(); j++) {
                JSONObject obj = daysAll.getJSONObject(j);
                long eventTime = obj.getLong(Tags.EVENTS_TIME);
                String dateText = obj.getString(Tags.DATE_TEXT);
                ops = ContentProviderOperation.newInsert(HolidayContract.EventsDay.CONTENT_URI);
                ops.withValue("day_time", eventTime);
                ops.withValue("date_text", dateText);
                operations.add(ops.build());

                JSONArray arrayEvents = obj.getJSONArray(Tags.EVENTS);
                for (int i = 0; i < arrayEvents.length(); i++) {
                    operations.add(parseEvent(arrayEvents.getJSONObject(i), eventTime));
                }
            }
        }

        applyOperations(context.getContentResolver(), operations);

        return true;
    }

    private ContentProviderOperation parseEvent(JSONObject nextEvent, long eventsTime)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.EventsWeek.CONTENT_URI);

        ops.withValue("events_id",
                nextEvent.getInt(Tags.EVENTS_ID));
        ops.withValue("day_time", eventsTime);
        ops.withValue("title", nextEvent.getString(Tags.TITLE));
        ops.withValue("address", nextEvent.getString(Tags.ADDRESS));
        ops.withValue("events_time", nextEvent.getString(Tags.TIME));
        ops.withValue("events_photo", nextEvent.getString(Tags.PHOTO));

        return ops.build();
    }

    interface Tags {

        public static final String DATA = "data";

        public static final String EVENTS_ID = "item_id";

        public static final String TITLE = "title";

        public static final String EVENTS_TIME = "timestamp";

        public static final String DAYS = "days";

        public static final String ADDRESS = "address";

        public static final String TIME = "time";

        public static final String PHOTO = "photo";

        public static final String DATE_TEXT = "date_text";

        public static final String EVENTS = "events";

    }

}
