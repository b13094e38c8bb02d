/*
 * Stores the details of one film: the data object of the response becomes a single insert into the
 * FilmDetails table. handleJsonResponse hands that object to parseFilmDetails and passes the
 * one-element list to applyOperations. No rows are deleted first. Each field is read with getInt
 * or getString, which throw JSONException on a missing key, so a film object lacking any of the
 * fifteen keys writes nothing.
 */
package com.belvira.api.response;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Bundle;

import com.renberen.android.api.request.Request;
import com.belvira.provider.HolidayContract;
import com.belvira.util.Lists;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFilmDetailsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        JSONObject filmObject = response.getJSONObject(Tags.DATA);
        operations.add(parseFilmDetails(filmObject));

        applyOperations(context.getContentResolver(), operations);

        return true;
    }

    private ContentProviderOperation parseFilmDetails(JSONObject film)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.FilmDetails.CONTENT_URI);

        // film_id is the only value read as an int; every other column is stored as a string.
        ops.withValue("film_id", film.getInt(Tags.FILM_ID));
        ops.withValue("title", film.getString(Tags.TITLE));
        ops.withValue("tech", film.getString(Tags.TECH));
        ops.withValue("lang", film.getString(Tags.LANG));
        ops.withValue("trailer", film.getString(Tags.TRAILER));
        ops.withValue("description", film.getString(Tags.DESCRIPTION));
        ops.withValue("director", film.getString(Tags.DIRECTOR));
        ops.withValue("photo", film.getString(Tags.PHOTO));
        ops.withValue("photo_big", film.getString(Tags.PHOTO_BIG));
        ops.withValue("country", film.getString(Tags.COUNTRY));
        // The response key "cast" fills the film_cast column.
        ops.withValue("film_cast", film.getString(Tags.CAST));
        ops.withValue("type", film.getString(Tags.TYPE));
        ops.withValue("during", film.getString(Tags.DURING));
        ops.withValue("imdb", film.getString(Tags.IMDB));
        ops.withValue("kinopoisk", film.getString(Tags.KINOPOISK));

        return ops.build();
    }

    /**
     * JSON keys read from the data object; each matches its column name except CAST, which fills
     * film_cast.
     */
    interface Tags {

        public static final String DATA = "data";

        public static final String FILM_ID = "film_id";

        public static final String TITLE = "title";

        public static final String TECH = "tech";

        public static final String LANG = "lang";

        public static final String TRAILER = "trailer";

        public static final String DESCRIPTION = "description";

        public static final String DIRECTOR = "director";

        public static final String PHOTO = "photo";

        public static final String PHOTO_BIG = "photo_big";

        public static final String COUNTRY = "country";

        public static final String CAST = "cast";

        public static final String TYPE = "type";

        public static final String DURING = "during";

        public static final String IMDB = "imdb";

        public static final String KINOPOISK = "kinopoisk";

    }

}
