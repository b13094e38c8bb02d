/*
 * Replaces the stored film list with the server's. It queues a delete of every FilmsAll row, then
 * one insert per entry in data.films, and applies the whole list as one batch. parseFilm flattens
 * each film object into column values and stores the today and tomorrow showing arrays as JSON
 * text.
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

public class GetAllFilmsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // The delete goes first so the inserts land in an emptied table. A missing data or films
        // key throws before anything is applied, which leaves the old rows in place.
        operations.add(ContentProviderOperation.newDelete(HolidayContract.FilmsAll.CONTENT_URI).build());
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        JSONArray jsonFilms = jsonData.getJSONArray(Tags.FILMS);
        // An empty films array still applies the delete, so the table ends up empty.
        for (int i = 0; i < jsonFilms.length(); i++) {
            operations.add(parseFilm(jsonFilms.getJSONObject(i)));
        }
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    /**
     * Every field except the two showing lists is required: getString throws JSONException when a
     * key is absent, and that aborts the whole response.
     */
    private ContentProviderOperation parseFilm(JSONObject object) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.FilmsAll.CONTENT_URI);
        builder.withValue("film_id", object.getString(Tags.FILM_ID));
        builder.withValue("film_name", object.getString(Tags.FILM_NAME));
        builder.withValue("film_img", object.getString(Tags.FILM_IMG));
        builder.withValue("tech", object.getString(Tags.TECH));
        // The showings object itself is required and is read from the key "seanses".
        JSONObject jsonSeances = object.getJSONObject(Tags.SEANCES);
        // A missing today or tomorrow key is stored as "". Otherwise the array's JSON text is
        // stored, so ["10:00","12:30"] becomes that same string.
        builder.withValue("seances_today", jsonSeances.has(Tags.TODAY) ? jsonSeances.getJSONArray(Tags.TODAY).toString() : "");
        builder.withValue("seances_tomorrow", jsonSeances.has(Tags.TOMORROW) ? jsonSeances.getJSONArray(Tags.TOMORROW).toString() : "");
        builder.withValue("time_from", object.getString(Tags.TIME_FROM));
        builder.withValue("type", object.getString(Tags.TYPE));
        builder.withValue("film_order", object.getString(Tags.ORDER));
        builder.withValue("isAvaliable", object.getString(Tags.IS_AVALIABLE));
        builder.withValue("lang", object.getString(Tags.LANG));
        return builder.build();
    }

    /**
     * JSON key names. Most match their columns, but ORDER is written to column film_order.
     */
    private interface Tags {
        String DATA = "data";
        String FILMS = "films";
        String FILM_ID = "film_id";
        String FILM_NAME = "film_name";
        String FILM_IMG = "film_img";
        String TECH = "tech";
        String SEANCES = "seanses";
        String TODAY = "today";
        String TOMORROW = "tomorrow";
        String TIME_FROM = "time_from";
        String TYPE = "type";
        String ORDER = "order";
        String IS_AVALIABLE = "isAvaliable";
        String LANG = "lang";

        String TIME = "time";
        String CINEMA = "cinema";
    }
}
