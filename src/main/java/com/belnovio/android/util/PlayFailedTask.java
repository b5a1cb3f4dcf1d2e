/*
 * Carries one failed-playback report, fixed when the task is built, and sends it as a
 * "play_failed" event when run.
 */
package com.belnovio.android.util;

/**
 * Reports a failed playback: the video URL, how its parser was injected, the error code and the
 * CDN the content server chose.
 */
final class PlayFailedTask implements Runnable {
	final String url;
	final String injectType;
	final int errorCode;
	final String cmsCdn;

	PlayFailedTask(String url, String injectType, int errorCode, String cmsCdn) {
		this.url = url;
		this.injectType = injectType;
		this.errorCode = errorCode;
		this.cmsCdn = cmsCdn;
	}

	@Override
	public final void run() {
		// Values are passed positionally, with the error code between the inject type and the CDN.
		EventLogSender.send("play_failed", url, injectType, errorCode, cmsCdn);
	}
}
