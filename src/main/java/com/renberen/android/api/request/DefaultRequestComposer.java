/*
 * Gives RequestComposer an empty body for requests that carry no payload.
 */
package com.renberen.android.api.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.BasicHttpEntity;

public class DefaultRequestComposer extends RequestComposer {
	@Override
	protected AbstractHttpEntity getEntity(Request request) throws UnsupportedEncodingException {
		// A new BasicHttpEntity has no content set and a length of -1.
		return new BasicHttpEntity();
	}
}
