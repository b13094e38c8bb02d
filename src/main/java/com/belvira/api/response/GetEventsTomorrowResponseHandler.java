/*
 * Works like the today handler but targets EventsTommorow. It queues a delete of that table, takes
 * only the first element of data.days, inserts one row per event carrying that day's timestamp,
 * and applies the batch. If days is empty, the delete runs alone and the table ends up empty.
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

public class GetEventsTomorrowResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(HolidayContract.EventsTommorow.CONTENT_URI);
        operations.add(builder.build());
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        JSONArray jsonDays = jsonData.getJSONArray(Tags.DAYS);
        // A missing days key has already thrown inside getJSONArray, so only the length test
        // decides whether events are read.
        if (jsonDays != null && jsonDays.length() > 0) {
            // Only the first day is used; any others in the array are skipped.
            JSONObject obj = jsonDays.getJSONObject(0);
            // The timestamp and date_text are both required. If either is missing, the exception
            // aborts the response before the delete is applied.
            long eventTime = obj.getLong(Tags.EVENTS_TIME);
            String dateText = obj.getString(Tags.DATE_TEXT);
            JSONArray jsonEvents = obj.getJSONArray(Tags.EVENTS);
            for (int i = 0; i < jsonEvents.length(); i++) {
                operations.add(parseEvent(jsonEvents.getJSONObject(i), dateText, eventTime));
            }
        }
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    /**
     * Each event needs item_id as an int plus title, address, time and photo strings. The
     * day-level timestamp is stored as day_time on every row.
     */
    private ContentProviderOperation parseEvent(JSONObject object, String dateText, long eventsTime) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.EventsTommorow.CONTENT_URI);
        builder.withValue("events_id", object.getInt(Tags.EVENTS_ID));
        builder.withValue("day_time", eventsTime);
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("address", object.getString(Tags.ADDRESS));
        builder.withValue("events_time", object.getString(Tags.TIME));
        builder.withValue("events_photo", object.getString(Tags.PHOTO));
        return builder.build();
    }

    interface Tags {
        String DATA = "data";
        String DAYS = "days";
        String DATE_TEXT = "date_text";
        String EVENTS = "events";

        // Events tags
        String EVENTS_ID = "item_id";
        /**
         * Read once from the day object and shared by all of its events, not taken from each
         * event.
         */
        String EVENTS_TIME = "timestamp";
        String TITLE = "title";
        String ADDRESS = "address";
        String TIME = "time";
        String PHOTO = "photo";
    }
}
