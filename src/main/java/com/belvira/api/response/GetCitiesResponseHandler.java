/*
 * Replaces the stored city list. It queues a delete of all Cities rows, then one insert per
 * element of data.cities built by parseCity, and applies the batch. Each city keeps its title,
 * url, coordinates, logo and tabs.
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

public class GetCitiesResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // The delete is queued ahead of the inserts so the table holds only this response's cities
        // once the batch runs. An empty cities array clears the table.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(HolidayContract.Cities.CONTENT_URI);
        operations.add(builder.build());
        // A missing key, here or in any city, throws JSONException before applyOperations runs, so
        // the previous cities survive a malformed response.
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        JSONArray jsonCities = jsonData.getJSONArray(Tags.CITIES);
        for (int i = 0; i < jsonCities.length(); i++) {
            operations.add(parseCity(jsonCities.getJSONObject(i)));
        }
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    /**
     * All six keys are required for every city, and each is read with getString into the column of
     * the same name.
     */
    private ContentProviderOperation parseCity(JSONObject object) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.Cities.CONTENT_URI);
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("url", object.getString(Tags.URL));
        builder.withValue("xc", object.getString(Tags.XC));
        builder.withValue("yc", object.getString(Tags.YC));
        builder.withValue("logo", object.getString(Tags.LOGO));
        builder.withValue("tabs", object.getString(Tags.TABS));
        return builder.build();
    }

    private interface Tags {
        String DATA = "data";
        String CITIES = "cities";
        String TITLE = "title";
        String URL = "url";
        String XC = "xc";
        String YC = "yc";
        String LOGO = "logo";
        String TABS = "tabs";
    }

}
