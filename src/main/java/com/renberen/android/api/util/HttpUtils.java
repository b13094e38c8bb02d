/*
 * Helpers for HTTP bodies: turning a Bundle into form name/value pairs, and reading a response
 * entity into a string, gunzipped when the server says so.
 */
package com.renberen.android.api.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
	
    /**
     * Creates list of NameValuePairs from a Bundle
     * @param data 
     * @return List of NameValuePairs
     */
    public static ArrayList<NameValuePair> getPairsFromBundle(Bundle data){
        // Each key becomes one pair holding getString's value, so a key that holds a non-String
        // value yields a pair with a null value.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>(data.size());
        Object[] keys = data.keySet().toArray();
        for (int i = 0; i < data.size(); i++) {
            pairs.add(new BasicNameValuePair((String) keys[i], data.getString((String) keys[i])));
        }
        
        return pairs;
    }
	
	/**
	 * Reading HTTP response
	 */
	public static String readHttpResponse(HttpResponse response) throws IOException {

		StringBuffer result = new StringBuffer("");
		
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
    	
    	// Gzip is detected only from the Content-Encoding header, without regard to case, so
    	// "GZIP" also matches; a missing header means plain reading.
    	boolean isGzip = (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")); 
    	
		InputStream content = null;
		BufferedReader in = null;
		try {
			content = response.getEntity().getContent();
			// InputStreamReader uses the platform default charset, not a charset taken from the
			// response headers.
			InputStream stream = isGzip
					? new GZIPInputStream(content)
					: content;
			in = new BufferedReader(new InputStreamReader(stream));

			String line = "";

			// Each line is re-terminated with "\n", so "\r\n" endings are normalised and a
			// non-empty body always ends in "\n"; an empty body gives "".
			while ((line = in.readLine()) != null) {
				result.append(line).append("\n");
			}

			in.close();

		} catch (IOException e) {
			// A failed read is thrown on, not returned as a shorter text.
			e.printStackTrace();
			throw e;
		} finally {
			// Closing releases the connection also when reading failed.
			if (in != null) {
				in.close();
			} else if (content != null) {
				content.close();
			}
		}

		return result.toString();
	}

}
