/*
 * Stores categories and their sub-categories. For each entry of data.cats, parseCat yields one
 * Cats insert followed by one PodCats insert per item of its podcats array, and all of them are
 * applied together in one batch. No delete is queued first, so existing rows are not cleared.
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

public class GetCatsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        JSONArray jsonCats = jsonData.getJSONArray(Tags.CATS);
        for (int i = 0; i < jsonCats.length(); i++) {
            // addAll keeps each category's rows grouped, parent insert first and then its
            // children. A category with two podcats adds three operations.
            operations.addAll(parseCat(jsonCats.getJSONObject(i)));
        }
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    private ArrayList<ContentProviderOperation> parseCat(JSONObject object) throws JSONException {
        ArrayList<ContentProviderOperation> results = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.Cats.CONTENT_URI);
        // The parent's cat_id is read once, stored in its own cats_id column, and passed to every
        // child so each PodCats row carries it.
        final int catsId = object.getInt(Tags.CAT_ID);
        builder.withValue("cats_id", catsId);
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("color", object.getString(Tags.COLOR));
        results.add(builder.build());

        // podcats is required: a category without that key throws, and nothing from the response
        // is written.
        JSONArray jsonPodCats = object.getJSONArray(Tags.POD_CATS);
        for (int i = 0; i < jsonPodCats.length(); i++) {
            results.add(parsePodCat(jsonPodCats.getJSONObject(i), catsId));
        }
        return results;
    }

    /**
     * Each child row holds two ids: cats_id from the parent and its own cat_id from the child
     * object. Parent cat_id 5 with child cat_id 12 gives cats_id=5 and cat_id=12.
     */
    private ContentProviderOperation parsePodCat(JSONObject object, int catsId) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.PodCats.CONTENT_URI);
        builder.withValue("cats_id", catsId);
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("cat_id", object.getInt(Tags.CAT_ID));
        return builder.build();
    }

    interface Tags {
        String DATA = "data";
        String CATS = "cats";

        String TITLE = "title";
        String CAT_ID = "cat_id";
        String POD_CATS = "podcats";
        String COLOR = "color";
    }

}
