/*
 * The response carries two arrays of films, each film with its seances; handleJsonResponse queues
 * deletes of all Seances and Films rows, then the tomorrow films, then the today films, and
 * applies the list once. parseFilm returns, per film, one Seances insert per seance built by
 * parseSeance and then one Films insert, with film_id and film_name copied into every seance row.
 * The is_today flag passed down marks which array a row came from. A missing key throws
 * JSONException before applyOperations, so the old rows stay as they were.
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

/**
 * Rebuilds the Seances and Films tables from the data.today and data.tomorrow arrays.
 */
public class GetTodayFilmsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // Empty old data
        ContentProviderOperation.Builder ops = ContentProviderOperation.newDelete(HolidayContract.Seances.CONTENT_URI);
        operations.add(ops.build());
        ops = ContentProviderOperation.newDelete(HolidayContract.Films.CONTENT_URI);
        operations.add(ops.build());

        // Tomorrow's films go in first: Films is UNIQUE (film_id) ON CONFLICT REPLACE, so a film
        // that plays both days keeps today's row.
        JSONArray tomorrowArray = response.getJSONObject(Tags.DATA).getJSONArray(Tags.TOMORROW);
        // Example: one tomorrow film with 2 seances and two today films with 1 seance each give 2
        // deletes, then 3 operations, then 2 + 2: 9 in all.
        for (int i = 0; i < tomorrowArray.length(); i++) {
            operations.addAll(parseFilm(tomorrowArray.getJSONObject(i), false));
        }
        JSONArray todayArray = response.getJSONObject(Tags.DATA).getJSONArray(Tags.TODAY);
        for (int i = 0; i < todayArray.length(); i++) {
            // Each film contributes its seance rows followed by its Films row. isToday is stored
            // as the string "true" or "false".
            operations.addAll(parseFilm(todayArray.getJSONObject(i), true));
        }
        applyOperations(context.getContentResolver(), operations);

        return true;
    }

    private ArrayList<ContentProviderOperation> parseFilm(JSONObject film, boolean isToday)
            throws JSONException {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        // Reading these three first means a film missing any of them throws before its seances are
        // parsed; filmTech is only used in the Films row.
        int filmId = film.getInt(Tags.FILM_ID);
        String filmName = film.getString(Tags.FILM_NAME);
        String filmTech = film.getString(Tags.TECH);

        // The seances array comes from the key "seanses" (Tags.SEANCES); an empty array yields a
        // Films row with no seance rows.
        JSONArray seancesArray = film.getJSONArray(Tags.SEANCES);
        for (int i = 0; i < seancesArray.length(); i++) {
            operations.add(parseSeance(seancesArray.getJSONObject(i), filmId, filmName, isToday));
        }

        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(HolidayContract.Films.CONTENT_URI);
        ops.withValue("film_id", filmId);
        ops.withValue("is_today", String.valueOf(isToday));
        ops.withValue("film_name", filmName);
        ops.withValue("film_img", film.getString(Tags.FILM_IMG));
        ops.withValue("tech", filmTech);
        ops.withValue("lang", film.getString(Tags.LANG));
        operations.add(ops.build());

        return operations;
    }

    private ContentProviderOperation parseSeance(JSONObject seance, int filmId, String filmName,
            boolean isToday)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.Seances.CONTENT_URI);

        ops.withValue("film_id", filmId);
        ops.withValue("film_name", filmName);
        ops.withValue("is_today", String.valueOf(isToday));
        ops.withValue("time", seance.getString(Tags.TIME));
        ops.withValue("cinema", seance.getString(Tags.CINEMA));
        // cinema_id is stored as a string, read from the response key "cimena_id"
        // (Tags.CINEMA_ID).
        ops.withValue("cinema_id",
                seance.getString(Tags.CINEMA_ID));
        ops.withValue("cin_discount",
                seance.getString(Tags.CIN_DISCOUNT));

        return ops.build();
    }

    private interface Tags {

        public static final String DATA = "data";

        public static final String FILM_ID = "film_id";

        public static final String FILM_NAME = "film_name";

        public static final String FILM_IMG = "film_img";

        public static final String TECH = "tech";

        public static final String LANG = "lang";

        public static final String TODAY = "today";

        public static final String TOMORROW = "tomorrow";

        public static final String SEANCES = "seanses";

        public static final String TIME = "time";

        public static final String CINEMA = "cinema";

        public static final String CINEMA_ID = "cimena_id";

        public static final String CIN_DISCOUNT = "cin_discount";

    }

}
