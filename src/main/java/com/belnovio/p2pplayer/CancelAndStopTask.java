/*
 * Cancels the pending delayed stop on the owner's handler, then stops, destroys and clears the
 * owner's WebView if one exists.
 */
package com.belnovio.p2pplayer;

final class CancelAndStopTask implements Runnable {
	final RecommendProxy owner;
	
	CancelAndStopTask(RecommendProxy proxy) {
		owner = proxy;
	}
	
	@Override
	public final void run() {
		owner.handler.removeCallbacks(owner.stopRunnable);
		if (owner.webView != null) {
			owner.webView.stopLoading();
			owner.webView.destroy();
			owner.webView = null;
		}
	}
}
