/*
 * Wraps HttpLoader.requestAsync so that the caller's AsyncRequest always hears back on the UI
 * thread. Both the result and the error are reposted through Utility.runInUIThread, with the tag,
 * error id and message unchanged. requestWithVersion adds a dv argument and then delegates to
 * request.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

/**
 * Loads the old home's lists through HttpLoader (its cache included) and hands the answer, or the
 * error, to the callback on the UI thread.
 */
public final class WebVideoListLoader {

	public static void request(String url, final AsyncRequest callback, Object tag, boolean useNetwork) {
		HttpLoader.requestAsync(url, new AsyncRequest() {
			@Override
			public void RequestComplete(final Object tag, final Object result) {
				Utility.runInUIThread(new Runnable() {
					@Override
					public void run() {
						callback.RequestComplete(tag, result);
					}
				});
			}

			@Override
			public void RequestError(final Object tag, final int errorId, final String message) {
				Utility.runInUIThread(new Runnable() {
					@Override
					public void run() {
						callback.RequestError(tag, errorId, message);
					}
				});
			}
		}, tag, useNetwork);
	}

	/** The url as of a version (its dv argument): each version is fetched, and cached, on its own. */
	public static void requestWithVersion(String url, String version, AsyncRequest callback, Object tag, boolean useNetwork) {
		// The argument is joined with "&", so the url must already carry a query: for list?c=1 and
		// version 3, the request goes to list?c=1&dv=3, with the version passed through
		// Utility.encode.
		request(url + "&dv=" + Utility.encode(version), callback, tag, useNetwork);
	}
}
