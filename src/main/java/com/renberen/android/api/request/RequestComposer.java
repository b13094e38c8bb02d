package com.renberen.android.api.request;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * Builds the HTTP request for a Request: a GET, or a POST whose body is the entity that
 * getEntity gives. Subclasses may adjust the entity and the request through the two hooks.
 */
public abstract class RequestComposer {

	/**
	 * getEntity is called only for POST, so a GET never needs entity data.
	 */
	public HttpRequestBase composeRequest(Request request) throws UnsupportedEncodingException {
		HttpRequestBase httpRequest;
		if (request.getMethod() == Request.RequestMethod.POST) {
			HttpPost post = new HttpPost(request.getUrl());
			AbstractHttpEntity entity = getEntity(request);
			setupEntity(entity);
			post.setEntity(entity);
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(request.getUrl());
		}
		setupRequestExtras(httpRequest, request);
		return httpRequest;
	}

	protected abstract AbstractHttpEntity getEntity(Request request) throws UnsupportedEncodingException;

	/**
	 * Called on the POST body before it is attached; does nothing here.
	 */
	protected void setupEntity(HttpEntity entity) {
	}

	/**
	 * Called on every composed request (GET or POST) last; does nothing here.
	 */
	protected void setupRequestExtras(HttpRequestBase httpRequest, Request request) {
	}
}
