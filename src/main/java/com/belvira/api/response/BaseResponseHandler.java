/*
 * Turns an HTTP response into JSON and routes it. A 2xx body goes to the subclass's
 * handleJsonResponse, whose boolean becomes the result. Any other status goes to
 * handleFailedJsonResponse, which copies the server's first error into the result bundle, and
 * false is returned. Subclasses write their parsed rows through applyOperations, which submits
 * them as one batch to the HolidayContract authority.
 */
package com.belvira.api.response;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.renberen.android.api.request.Request;
import com.renberen.android.api.response.ResponseHandler;
import com.renberen.android.api.util.HttpUtils;
import com.belvira.IntentExtras;
import com.belvira.provider.HolidayContract;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseResponseHandler extends ResponseHandler {

    private static final String TAG = BaseResponseHandler.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    @Override
    public boolean handleResponse(Context context, HttpResponse httpResponse, Request request, Bundle resultData)
            throws Exception {

        final int responseCode = httpResponse.getStatusLine().getStatusCode();
        // The body is read into a string once and reused for both logging and parsing.
        String responseData = HttpUtils.readHttpResponse(httpResponse);

        LOG.debug("Response code: {}", responseCode);
        LOG.debug("Response data: {}", responseData);

        boolean result = false;

        // The success range is [200, 300), so 204 counts as success and 304 as failure. Both
        // branches parse the body as JSON, so a body that is not JSON, an empty one included,
        // throws JSONException out of handleResponse.
        if (responseCode >= 200 && responseCode < 300) {
            JSONObject jsonResponse = new JSONObject(responseData);
            result = handleJsonResponse(context, jsonResponse, request, resultData);
        } else {
            JSONObject jsonResponse = new JSONObject(responseData);
            result = false;
            handleFailedJsonResponse(context, jsonResponse, request, resultData);
        }

        return result;
    }

    /**
     * Expects a body like {"errors":["msg", ...]}, and only the first entry is stored under
     * EXTRA_ERROR. If "errors" is missing, is not an array, or is empty, the JSONException is
     * logged and the bundle gets no error.
     */
    protected void handleFailedJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData) {
        try {
            final String error = jsonResponse.getJSONArray("errors").getString(0);
            resultData.putString(IntentExtras.EXTRA_ERROR, error);
        } catch (JSONException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Hook for 2xx bodies: its return value becomes handleResponse's result, and any exception it
     * throws propagates to the caller.
     */
    protected abstract boolean handleJsonResponse(Context context, JSONObject jsonResponse, Request request, Bundle resultData)
            throws Exception;

    /**
     * Failures are logged and thrown on, so the request ends in onError rather than as a success
     * with nothing written.
     */
    protected static void applyOperations(ContentResolver contentResolver, ArrayList<ContentProviderOperation> operations)
            throws RemoteException, OperationApplicationException {
        try {
            // applyBatch runs the operations in list order, which subclasses rely on when they put
            // a delete before their inserts.
            contentResolver.applyBatch(HolidayContract.CONTENT_AUTHORITY, operations);
        } catch (RemoteException e) {
            LOG.error(e.getMessage(), e);
            throw e;
        } catch (OperationApplicationException e) {
            LOG.error(e.getMessage(), e);
            throw e;
        }
    }

}
