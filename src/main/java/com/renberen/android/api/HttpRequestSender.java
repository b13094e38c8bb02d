/*
 * Executes Apache HTTP requests through one lazily created DefaultHttpClient, kept in a static
 * field and shared by every caller. The client is built on the first send and gets 30-second
 * connect and socket timeouts.
 */
package com.renberen.android.api;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class HttpRequestSender {
    private static DefaultHttpClient sHttpClient;

    public static HttpResponse sendRequest(HttpRequestBase request) throws IOException, URISyntaxException {
        return getHttpClient().execute(request);
    }

    private static DefaultHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new DefaultHttpClient();
            final BasicHttpParams params = new BasicHttpParams();
            // 30000 ms is 30 s. The same value limits both opening the connection and waiting for
            // data once connected.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            sHttpClient.setParams(params);
        }
        return sHttpClient;
    }
}
