package com.belnovio.android.net.util;

/**
 * Callback of an asynchronous request. Both methods run on the thread that performed the request
 * (a pool thread for WebRequest), not on the UI thread. context is the object given when the
 * request was queued.
 */
public interface AsyncRequest {
	/**
	 * @param result the response; for WebRequest a byte[] (or WebResponseData), possibly null
	 */
	void RequestComplete(Object context, Object result);

	/**
	 * @param errorId one of the WebRequest error ids
	 */
	void RequestError(Object context, int errorId, String errorMessage);
}
