/*
 * Stores the photo list of one item: each entry of data.photos becomes one insert into the Photos
 * table holding the item_id and two image values. handleJsonResponse reads the id once, builds one
 * operation per photo with parsePhoto and passes the full list to applyOperations after the loop.
 * Nothing is deleted first, and an empty photos array leaves an empty list.
 */
package com.belvira.api.response;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renberen.android.api.request.Request;
import com.belvira.provider.HolidayContract;
import com.belvira.util.Lists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPhotosResponseHandler extends BaseResponseHandler {

    private static final String TAG = GetPhotosResponseHandler.class.getSimpleName();

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {

        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        // A JSONException in this block is logged and thrown on, so the request ends in onError
        // and no photo is stored.
        try {
            JSONObject data = response.getJSONObject(Tags.DATA);
            // Read before the array, so a missing item_id throws before any photo is parsed.
            int itemId = data.getInt(Tags.ITEM_ID);

            JSONArray photoArray = data.getJSONArray(Tags.PHOTOS);
            for (int i = 0; i < photoArray.length(); i++) {
                operations.add(parsePhoto(photoArray.getJSONObject(i), itemId));
            }
            applyOperations(context.getContentResolver(), operations);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            throw e;
        }
        return true;
    }

    private ContentProviderOperation parsePhoto(JSONObject photoObject, int id)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.Photos.CONTENT_URI);

        ops.withValue("item_id", id);
        ops.withValue("photo_small",
                photoObject.getString(Tags.PHOTO_SMALL));
        // photo_big is filled from the response key "photo_large" (Tags.PHOTO_BIG).
        ops.withValue("photo_big", photoObject.getString(Tags.PHOTO_BIG));

        return ops.build();
    }

    interface Tags {

        public static final String DATA = "data";
        public static final String ITEM_ID = "item_id";
        public static final String PHOTOS = "photos";
        public static final String PHOTO_BIG = "photo_large";
        public static final String PHOTO_SMALL = "photo_small";

    }

}
