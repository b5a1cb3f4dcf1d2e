/*
 * Captures seven playback values when built and sends them as one "play_info" event when run, on
 * the thread that runs it.
 */
package com.belnovio.android.util;

/**
 * Uploads the seven values describing one playback, in the order uploadPlayInfo received them.
 */
final class PlayInfoUploadTask implements Runnable {
	final String info1;
	final String info2;
	final int info3;
	final int info4;
	final String info5;
	final String info6;
	final String info7;

	PlayInfoUploadTask(String info1, String info2, int info3, int info4, String info5, String info6, String info7) {
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
		this.info4 = info4;
		this.info5 = info5;
		this.info6 = info6;
		this.info7 = info7;
	}

	@Override
	public final void run() {
		// The values are passed positionally, so reordering these arguments changes what the event
		// reports.
		EventLogSender.send("play_info", info1, info2, info3, info4, info5, info6, info7);
	}
}
