/*
 * Stops, destroys and drops the owner's WebView if one is set; unlike CancelAndStopTask, it leaves
 * the handler's callbacks untouched.
 */
package com.belnovio.p2pplayer;

final class StopWebViewRunnable implements Runnable {
	final RecommendProxy owner;
	
	StopWebViewRunnable(RecommendProxy proxy) {
		owner = proxy;
	}
	
	@Override
	public final void run() {
		if (owner.webView != null) {
			owner.webView.stopLoading();
			owner.webView.destroy();
			owner.webView = null;
		}
	}
}
