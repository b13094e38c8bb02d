/*
 * Accepts a token response without reading or storing anything, reporting success by returning
 * true.
 */
package com.belvira.api.response;

import android.content.Context;
import android.os.Bundle;

import com.renberen.android.api.request.Request;

import org.json.JSONObject;

public class GetTokenResponseHandler extends BaseResponseHandler {

    @Override
    protected boolean handleJsonResponse(Context context, JSONObject response,
            Request request, Bundle extras) throws Exception {
        return true;
    }

}
