package com.renberen.android.api.response;

import android.content.Context;
import android.os.Bundle;

import com.renberen.android.api.request.Request;

import org.apache.http.HttpResponse;

/**
 * Response handler super class.
 * Every specific response handler extends it and puts the parsed response data
 * into the result bundle, which is then passed to a ResponseReceiver.
 */
public abstract class ResponseHandler {

    /**
     * Implementations write the parsed data into mResultData, which the caller hands on to a
     * ResponseReceiver. Any exception thrown here propagates to the caller.
     */
    public abstract boolean handleResponse(Context context, HttpResponse response, Request request, Bundle mResultData) throws Exception;

}
