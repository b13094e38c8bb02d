/*
 * Stores the reviews of one item: each entry of data.reviews becomes one insert into the
 * ItemReviews table, carrying the item_id read once from data. handleJsonResponse reads that id,
 * builds one operation per review through parseReview and only then calls applyOperations, so a
 * malformed review prevents every insert of the response. No existing rows are removed first.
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

public class GetItemReviewsResponseHandler extends BaseResponseHandler {

    private static final String TAG = GetItemReviewsResponseHandler.class.getSimpleName();

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();

        // A JSONException anywhere in this block is logged and thrown on, so the request ends in
        // onError and no review is stored. An empty "reviews" array applies an empty batch.
        try {
            JSONObject data = response.getJSONObject(Tags.DATA);
            // getInt throws JSONException if data has no item_id, before any review is parsed.
            int itemId = data.getInt(Tags.ITEM_ID);

            JSONArray reviewsArray = data.getJSONArray(Tags.REVIEWS);
            for (int i = 0; i < reviewsArray.length(); i++) {
                operations.add(parseReview(reviewsArray.getJSONObject(i), itemId));
            }
            applyOperations(context.getContentResolver(), operations);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            throw e;
        }
        return true;
    }

    private ContentProviderOperation parseReview(JSONObject reviewObject, int id)
            throws JSONException {
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(
                HolidayContract.ItemReviews.CONTENT_URI);

        ops.withValue("item_id", id);
        ops.withValue("author_name",
                reviewObject.getString(Tags.AUTHOR_NAME));
        ops.withValue("author_img",
                reviewObject.getString(Tags.AUTHOR_IMG));
        // The review's "review" and "time" values go to item_review and review_time as strings.
        ops.withValue("item_review",
                reviewObject.getString(Tags.REVIEW));
        ops.withValue("review_time",
                reviewObject.getString(Tags.REVIEW_TIME));

        return ops.build();
    }

    interface Tags {

        public static final String DATA = "data";

        public static final String ITEM_ID = "item_id";

        public static final String REVIEWS = "reviews";

        public static final String REVIEW_TIME = "time";

        public static final String REVIEW = "review";

        public static final String AUTHOR_NAME = "author_name";

        public static final String AUTHOR_IMG = "author_img";

    }

}
