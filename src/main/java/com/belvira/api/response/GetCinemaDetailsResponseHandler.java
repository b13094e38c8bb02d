/*
 * Saves the detail record for one cinema. The data object is mapped column by column into a single
 * CinemaDetails insert, which is applied as a one-operation batch. No delete is queued, so any
 * rows stored earlier are left as they are.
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

public class GetCinemaDetailsResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // data must be a JSON object, not an array. A missing data key throws JSONException before
        // any write.
        JSONObject jsonData = jsonResponse.getJSONObject(Tags.DATA);
        operations.add(parseCinemaDetails(jsonData));
        applyOperations(context.getContentResolver(), operations);
        return true;
    }

    /**
     * Most fields are required and throw when absent. Only worktime, xc and yc fall back to ""
     * when missing.
     */
    private ContentProviderOperation parseCinemaDetails(JSONObject object) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.CinemaDetails.CONTENT_URI);
        // item_id must parse as an integer and is stored in column cp_id.
        builder.withValue("cp_id", object.getInt(Tags.ITEM_ID));
        builder.withValue("stars", object.getString(Tags.STARS));
        builder.withValue("rating", object.getString(Tags.RATING));
        // The cats array is stored as its JSON text, so [1,4] becomes the string "[1,4]".
        builder.withValue("cats", object.getJSONArray(Tags.CATS).toString());
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("discount", object.getString(Tags.DISCOUNT));
        builder.withValue("address", object.getString(Tags.ADDRESS));
        builder.withValue("phone", object.getString(Tags.PHONE));
        builder.withValue("photo", object.getString(Tags.PHOTO));
        builder.withValue("photo_big", object.getString(Tags.PHOTO_BIG));
        builder.withValue("worktime", object.has(Tags.WORK_TIME) ? object.getString(Tags.WORK_TIME) : "");
        builder.withValue("xc", object.has(Tags.XC) ? object.getString(Tags.XC) : "");
        builder.withValue("yc", object.has(Tags.YC) ? object.getString(Tags.YC) : "");
        builder.withValue("link", object.getString(Tags.LINK));
        builder.withValue("link_title", object.getString(Tags.LINK_TITLE));
        builder.withValue("cp_content", object.getString(Tags.CONTENT));
        builder.withValue("additional", object.getString(Tags.ADDITIONAL));
        builder.withValue("discount_short", object.getString(Tags.DISCOUNT_SHORT));
        builder.withValue("cp_new", object.getString(Tags.NEW));
        return builder.build();
    }

    /**
     * JSON key names. Several differ from their columns: ADDRESS reads "adress" into column
     * address, ITEM_ID goes to cp_id, CONTENT to cp_content and NEW to cp_new.
     */
    interface Tags {
        String DATA = "data";
        String ITEM_ID = "item_id";
        String STARS = "stars";
        String RATING = "rating";

        String CATS = "cats";
        String TITLE = "title";
        String DISCOUNT = "discount";
        String ADDRESS = "adress";
        String PHONE = "phone";

        String PHOTO = "photo";
        String PHOTO_BIG = "photo_big";
        String WORK_TIME = "worktime";
        String XC = "xc";
        String YC = "yc";

        String LINK = "link";
        String LINK_TITLE = "link_title";
        String CONTENT = "content";

        String ADDITIONAL = "additional";
        String DISCOUNT_SHORT = "discount_short";
        String NEW = "new";
    }

}
