/*
 * Builds the request body from a string that the request keeps in its entity-data bundle under
 * ENTITY_DATA.
 */
package com.renberen.android.api.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;

public class StringEntityRequestComposer extends RequestComposer {
	/**
	 * Callers must store the body text under this key, because a missing key yields null data.
	 */
	public static final String ENTITY_DATA = "entity_data";

	@Override
	protected final AbstractHttpEntity getEntity(Request request) throws UnsupportedEncodingException {
		final String data = request.getEntityData().getString(ENTITY_DATA);
		// The body is sent as UTF-8; StringEntity rejects null data.
		return new StringEntity(data, "UTF-8");
	}
}
