/*
 * Adds blog posts from the response's data array to the Blog table, one insert per post built by
 * parseBlog, applied as one batch. No delete is queued, so rows already stored stay and new ones
 * are added beside them.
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

public class GetBlogResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) throws Exception {
        ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
        // If data is absent, nothing is written but the method still reports success. If data is
        // present but empty, an empty batch is applied.
        if (jsonResponse.has(Tags.DATA)) {
            JSONArray jsonPosts = jsonResponse.getJSONArray(Tags.DATA);
            for (int i = 0; i < jsonPosts.length(); i++) {
                operations.add(parseBlog(jsonPosts.getJSONObject(i)));
            }
            applyOperations(context.getContentResolver(), operations);
        }
        return true;
    }

    /**
     * post_id is read with getInt, so a non-numeric id throws and aborts the batch. The JSON key
     * "img" is stored in column img_url, and "time" in post_time.
     */
    private ContentProviderOperation parseBlog(JSONObject object) throws JSONException {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(HolidayContract.Blog.CONTENT_URI);
        builder.withValue("post_id", object.getInt(Tags.POST_ID));
        builder.withValue("title", object.getString(Tags.TITLE));
        builder.withValue("img_url", object.getString(Tags.IMG));
        builder.withValue("author", object.getString(Tags.AUTHOR));
        builder.withValue("post_time", object.getString(Tags.TIME));
        return builder.build();
    }

    interface Tags {
        String DATA = "data";
        String POST_ID = "post_id";
        String TITLE = "title";
        String IMG = "img";
        String AUTHOR = "author";
        String TIME = "time";

    }
}
