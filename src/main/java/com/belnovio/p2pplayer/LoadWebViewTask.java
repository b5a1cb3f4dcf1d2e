/*
 * Swaps the owner's WebView for a fresh one. It cancels the pending stop and tears down any
 * existing view. When the url is http or https and a current Context exists, it creates a WebView
 * with JavaScript enabled and loads the url. The stop is reposted every time, even when no view
 * was created.
 */
package com.belnovio.p2pplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belnovio.android.util.Utility;

final class LoadWebViewTask implements Runnable {
	final RecommendProxy owner;
	final String url;
	
	LoadWebViewTask(RecommendProxy proxy, String urlStr) {
		owner = proxy;
		url = urlStr;
	}
	
	/**
	 * The scheme comparison ignores case. A url with no scheme gives null, and any other scheme
	 * also returns false.
	 */
	private static boolean isWebUrl(String link) {
		String scheme = Uri.parse(link).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	@Override
	public final void run() {
		owner.handler
		.removeCallbacks(owner.stopRunnable);
		if (owner.webView != null) {
			owner.webView.stopLoading();
			owner.webView.destroy();
			owner.webView = null;
		}
		if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
			Context

			context = Utility.getCurrentContext();

			if (context != null) {

				if (owner.webView == null) {

					owner.webView = new WebView(context);

					owner.webView
					.getSettings()
					.setJavaScriptEnabled(
							true);

					owner.webView.loadUrl(url);

				}

			}
		}

		// 30 * 1000 ms is 30 seconds after this task ran.
		owner.handler
		.postDelayed(
				owner.stopRunnable,
				30 * 1000);
	}
}
