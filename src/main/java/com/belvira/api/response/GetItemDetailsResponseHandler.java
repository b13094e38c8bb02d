/*
 * Stores a list of place details: each entry of data.items becomes one insert into the
 * CinemaDetails table. Before parsing, handleJsonResponse reads an int preference keyed by
 * R.id.cats_id and passes it to parseDetails, so every row of the response gets the same cats
 * value instead of one from the JSON. All inserts are collected first and handed to
 * applyOperations once; nothing is deleted beforehand. A missing key in any item throws
 * JSONException before applyOperations runs.
 */
package com.belvira.api.response;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renberen.android.api.request.Request;
import com.belvira.R;
import com.belvira.provider.HolidayContract;
import com.belvira.util.Lists;
import com.belvira.util.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetItemDetailsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        int cats = Prefs.getIntProperty(context, R.id.cats_id);

        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        JSONArray detailsArray = response.getJSONObject(Tags.DATA).getJSONArray("items");
        for (int i = 0; i < detailsArray.length(); i++) {
            operations.add(parseDetails(detailsArray.getJSONObject(i), cats));
        }

        applyOperations(context.getContentResolver(), operations);

        return true;
    }

    private ContentProviderOperation parseDetails(JSONObject cinema, int cats)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.CinemaDetails.CONTENT_URI);

        // The item's "item_id" fills the cp_id column as an int.
        ops.withValue("cp_id", cinema.getInt(Tags.ITEM_ID));
        ops.withValue("stars", cinema.getString(Tags.STARS));
        ops.withValue("rating", cinema.getString(Tags.RATING));
        // The preference int is stored as text, so 5 becomes "5".
        ops.withValue("cats", cats+"");
        ops.withValue("title", cinema.getString(Tags.TITLE));
        String disc = cinema.getString(Tags.DISCOUNT);
        if (TextUtils.isEmpty(disc))
            disc = "";
        ops.withValue("discount", disc);
        // The address column is read from the response key "adress" (Tags.ADDRESS).
        ops.withValue("address", cinema.getString(Tags.ADDRESS));
        ops.withValue("phone", cinema.getString(Tags.PHONE));
        ops.withValue("photo", cinema.getString(Tags.PHOTO));
        ops.withValue("photo_big", cinema.getString(Tags.PHOTO_BIG));
        ops.withValue("worktime", cinema.getString(Tags.WORK_TIME));
        ops.withValue("xc", cinema.getString(Tags.XC));
        ops.withValue("yc", cinema.getString(Tags.YC));
        ops.withValue("link", cinema.getString(Tags.LINK));
        ops.withValue("link_title", cinema.getString(Tags.LINK_TITLE));
        ops.withValue("cp_content", cinema.getString(Tags.CONTENT));
        ops.withValue("additional", cinema.getString(Tags.ADDITIONAL));
        ops.withValue("discount_short", cinema.getString(Tags.DISCOUNT_SHORT));
        // cp_new takes the value of the response key "vip" (Tags.NEW).
        ops.withValue("cp_new", cinema.getString(Tags.NEW));

        return ops.build();
    }

    /**
     * JSON keys for one details item; several differ from the column they fill, such as ITEM_ID to
     * cp_id, CONTENT to cp_content and NEW to cp_new.
     */
    interface Tags {

        public static final String DATA = "data";

        public static final String STARS = "stars";

        public static final String ITEM_ID = "item_id";

        public static final String TITLE = "title";

        public static final String CATS = "cats";

        public static final String DISCOUNT = "discount";

        public static final String ADDRESS = "adress";

        public static final String RATING = "rating";

        public static final String PHONE = "phone";

        public static final String PHOTO = "photo";

        public static final String PHOTO_BIG = "photo_big";

        public static final String WORK_TIME = "work_time";

        public static final String XC = "xc";

        public static final String YC = "yc";

        public static final String LINK = "link";

        public static final String LINK_TITLE = "link_title";

        public static final String CONTENT = "content";

        public static final String ADDITIONAL = "additional";

        public static final String DISCOUNT_SHORT = "discount_short";

        public static final String NEW = "vip";

    }

}
