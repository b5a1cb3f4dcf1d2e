/*
 * Posts a saved crash trace as UTF-8 to a URL built from the logdomain setting and the common
 * request arguments. The two settings are cleared only when the post returns a response, so a
 * failed attempt keeps the crash for a later call. getInstance gives the one shared reporter.
 */
package com.belnovio.android.util;

import android.content.Context;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

/**
 * Sends the root cause of the last crash, which the crash exit path saved in the settings
 * ("IsHasException", "config_exception_string"), to the crash log server. Once it is accepted
 * the saved crash is cleared, so it is sent only once. Blocks; runs on a background thread.
 */
public final class ExceptionReporter {
	private static final ExceptionReporter instance = new ExceptionReporter();

	private ExceptionReporter() {
	}

	public static ExceptionReporter getInstance() {
		return instance;
	}

	public void report(String exception, Context context) {
		// An empty trace means nothing is saved; without network the saved crash stays as it is.
		if (Utility.stringIsEmpty(exception) || !Utility.checkRealNetwork())
			return;
		String url = String.format("http://%s/log2.aspx?f=crash&%s",
				BaseSetting.getConfig("logdomain", "log.service.example"), BaseSetting.getArguments());
		try {
			if (HttpRequest.syncPost(url, exception.getBytes("UTF-8")) != null) {
				BaseSetting.setConfig("IsHasException", String.valueOf(false));
				BaseSetting.setConfig("config_exception_string", null);
			}
		} catch (java.io.UnsupportedEncodingException e) {
		}
	}
}
