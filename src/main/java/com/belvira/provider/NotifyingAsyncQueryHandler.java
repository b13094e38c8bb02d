package com.belvira.provider;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.net.Uri;

/**
 * An AsyncQueryHandler that runs its operations on the handler's worker thread and reports a
 * finished delete to an optional listener.
 */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {

    private AsyncQueryListener mListener;

    /**
     * Receives the result of a delete started through this handler.
     */
    public interface AsyncQueryListener {
        void onDeleteComplete(int token, Object cookie, int result);
    }

    public NotifyingAsyncQueryHandler(ContentResolver resolver, AsyncQueryListener listener) {
        super(resolver);
        mListener = listener;
    }

    /**
     * Deletes every row behind the uri.
     */
    public void startDelete(Uri uri) {
        startDelete(0, null, uri, null, null);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        if (mListener != null) {
            mListener.onDeleteComplete(token, cookie, result);
        }
    }
}
