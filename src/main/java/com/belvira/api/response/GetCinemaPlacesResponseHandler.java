/*
 * Replaces the stored list of cinemas. A delete of all CinemaPlaces rows is queued first, then one
 * insert per item of data.items, and the batch is applied together. parseCinemaPlace keeps only
 * the list fields: id, title, address, phone and photo.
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

public class GetCinemaPlacesResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // Because the delete comes first, an empty items array leaves the table empty. A parsing
        // failure throws before the batch runs, so the old rows survive.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(HolidayContract.CinemaPlaces.CONTENT_URI);
        operations.add(builder.build());
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        JSONArray jsonCinema = jsonData.getJSONArray(Tags.ITEMS);
        for (int i = 0; i < jsonCinema.length(); i++) {
            operations.add(parseCinemaPlace(jsonCinema.getJSONObject(i)));
        }
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    /**
     * item_id becomes cp_id and must be numeric. The address is read from the key "adress" and
     * written to column address.
     */
    private ContentProviderOperation parseCinemaPlace(JSONObject object) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.CinemaPlaces.CONTENT_URI);
        builder.withValue("cp_id", object.getInt(Tags.ITEM_ID));
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("address", object.getString(Tags.ADDRESS));
        builder.withValue("phone", object.getString(Tags.PHONE));
        builder.withValue("photo", object.getString(Tags.PHOTO));
        return builder.build();
    }

    private interface Tags {
        String DATA = "data";
        String ITEMS = "items";
        String ITEM_ID = "item_id";
        String TITLE = "title";
        String ADDRESS = "adress";
        String PHONE = "phone";
        String PHOTO = "photo";
    }

}
