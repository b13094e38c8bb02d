package com.renberen.android.api.request;

import android.os.Bundle;

import com.renberen.android.api.response.ResponseHandler;

/**
 * One API call: its URL and method, the composer that builds the HTTP request, the handler that
 * reads the answer, the entity data a composer may send as the body, and a token that comes back
 * with the result.
 */
public class Request {

	public enum RequestMethod {
		GET, POST
	}

	private final String mUrl;
	private final RequestMethod mMethod;
	private final Class<? extends RequestComposer> mRequestComposer;
	private final Class<? extends ResponseHandler> mResponseHandler;
	private final Bundle mEntityData;
	private final int mToken;

	private Request(Builder builder) {
		mUrl = builder.mUrl;
		mMethod = builder.mMethod;
		mRequestComposer = builder.mRequestComposer;
		mResponseHandler = builder.mResponseHandler;
		mEntityData = builder.mEntityData;
		mToken = builder.mToken;
	}

	public String getUrl() {
		return mUrl;
	}

	public RequestMethod getMethod() {
		return mMethod;
	}

	public Class<? extends RequestComposer> getRequestComposer() {
		return mRequestComposer;
	}

	public Class<? extends ResponseHandler> getResponseHandler() {
		return mResponseHandler;
	}

	/**
	 * Never null; empty unless the caller put values into the builder's bundle.
	 */
	public Bundle getEntityData() {
		return mEntityData;
	}

	/**
	 * 0 unless the builder was given one.
	 */
	public int getToken() {
		return mToken;
	}

	public static class Builder {
		private final String mUrl;
		private final RequestMethod mMethod;
		private Class<? extends RequestComposer> mRequestComposer;
		private Class<? extends ResponseHandler> mResponseHandler;
		private final Bundle mEntityData = new Bundle();
		private int mToken;

		public Builder(String url, RequestMethod method) {
			mUrl = url;
			mMethod = method;
		}

		public Builder setRequestComposer(Class<? extends RequestComposer> requestComposer) {
			mRequestComposer = requestComposer;
			return this;
		}

		public Builder setResponseHandler(Class<? extends ResponseHandler> responseHandler) {
			mResponseHandler = responseHandler;
			return this;
		}

		public Builder setToken(int token) {
			mToken = token;
			return this;
		}

		/**
		 * The bundle itself, so values put into it go with the request made by create().
		 */
		public Bundle getEntityData() {
			return mEntityData;
		}

		public Request create() {
			return new Request(this);
		}
	}
}
