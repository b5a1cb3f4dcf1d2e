/*
 * Sends one ad log request in the background and, when the network or the request fails, stores
 * the log URL in a file in the ad log folder.
 */
package com.belnovio.android.ads;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.io.File;

/**
 * 广告日志发送者封装
 */
final class LogSender implements Runnable {
	final String url;
	final boolean appendArguments;
	
	LogSender(String url, boolean appendArguments) {
		this.url = url;
		this.appendArguments = appendArguments;
	}
	
	@Override
    public final void run() {
		String logUrl = url;
		if (appendArguments) {
    		logUrl = Utility.appendUrlQuery(logUrl, BaseSetting.getArguments());
		}
		boolean sendSuccess = false;
		// Success requires a real network and checkHttpConnected returning true for the log URL.
		if (Utility.checkRealNetwork() && HttpRequest.checkHttpConnected(logUrl)) {
			Utility.LogD("MoliAdLog", "sendLogSuccess: "+logUrl);
			sendSuccess = true;
		} else {
			Utility.LogD("MoliAdLog", "sendLogFail: "+logUrl);
		}
		if (!sendSuccess) {
			File file;
			long currentTime = System.currentTimeMillis();
			// The file name is the current millisecond time, stepped up until unused: if 1000
			// exists, 1001 is tried, so an earlier saved log is not overwritten.
			do {
				file = new File(Utility.combinePath(BaseSetting.getAdLogFolder(), String.valueOf(currentTime++)));
			} while (file.exists());
			Utility.saveFile(file.getAbsolutePath(), logUrl);
			Utility.LogD("MoliAdLog", "saveLogToFile: " + file.getAbsolutePath());
		}
    }
}
