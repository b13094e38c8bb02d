package com.renberen.android.api.response;

import android.os.Bundle;

/**
 * Callback listener for request results.
 * It notifies about a received response with its data, about a failed
 * request or about an error.
 */

public interface ResponseReceiver{

    /**
     * Notifies us now that request was successful
     * @param resultCode
     * @param resultData Should be non-null
     */
    public void onRequestSuccess(int resultCode, Bundle resultData);

    /**
     * Response code not 200 OK
     * @param resultData
     */
    public void onRequestFailure(int resultCode, Bundle resultData);
    
    /**
     * Error request, i.e. connection problems
     */
    public void onError(int resultCode, Exception exception);
}
