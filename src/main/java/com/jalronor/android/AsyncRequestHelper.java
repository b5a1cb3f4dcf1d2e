/*
 * Fetches a URL on a background thread, parses the answer as JSON and hands the callback either
 * the matching model or an error, with the same code for every failure.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.WebVideoList;

import org.json.JSONObject;

/**
 * Requests of the web video lists, made in the background: the answer goes to the callback as
 * its model (RequestComplete(tag, model)), a failed request to RequestError(tag, code, message),
 * on the background thread.
 */
public final class AsyncRequestHelper {
	/** The filter conditions of a category, as a NavCondition (null when it holds none). */
	public static void requestNavCondition(String url, AsyncRequest callback, Object tag) {
		request(url, callback, tag, true);
	}

	/** A page of videos, as a WebVideoList. */
	public static void requestVideoList(String url, AsyncRequest callback, Object tag) {
		request(url, callback, tag, false);
	}

	/**
	 * conditions picks the model, true for NavCondition and false for WebVideoList; tag is passed
	 * back untouched so the caller can tell requests apart.
	 */
	private static void request(final String url, final AsyncRequest callback, final Object tag, final boolean conditions) {
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(url));
				// A null parse result, whatever its cause, is reported as HttpLoader.ERROR_CONNECT
				// with the url as the message.
				if (json == null)
					callback.RequestError(tag, HttpLoader.ERROR_CONNECT, url);
				else
					callback.RequestComplete(tag, conditions ? NavCondition.parse(json) : WebVideoList.parseJson(json));
			}
		});
	}
}
