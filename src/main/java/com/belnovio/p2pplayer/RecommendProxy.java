package com.belnovio.p2pplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.util.Map;

public class RecommendProxy extends ParserBase {

	String resultUrl = null;
	/**
	 * The link of the current request; setResult writes only for a matching link, so a fetch
	 * replaced by start or cleared by stop cannot overwrite resultUrl.
	 */
	private String fetchLink = null;
	WebView webView = null;
	/**
	 * WebView work must run on the main thread; stopRunnable is posted here to tear the WebView
	 * down.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable stopRunnable = new StopWebViewRunnable(this);

	private void stopWebView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			// Nulling the field lets loadWebView create a new WebView on a later call.
			webView = null;
		}
	}
	
	private void reportStatistics() {
		if (statistics != null) {
			statistics.endTime = System.currentTimeMillis() / 1000;
			statistics.result = resultUrl;
			statistics.tag = "_moli_proxy";
			statistics.parserName = RecommendProxy.class.getSimpleName();
		}
	}

	private static boolean isWebUrl(String link) {
		String scheme = Uri.parse(link).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void loadWebView(String url) {
		if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
			Context context = Utility.getCurrentContext();
			if (context != null) {
				// Only one WebView exists at a time; while one is alive, later urls are ignored.
				if (webView == null) {
					webView = new WebView(context);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(url);
				}
			}
		}
	}

	/**
	 * Synchronized with the blocks in start and stop, so the link check and the write cannot
	 * interleave with a link change.
	 */
	synchronized void setResult(String streamUrl, String result) {
		if (TextUtils.equals(streamUrl, fetchLink)) {
			resultUrl = result;
		}
	}

	// 获取html
	private void fetchProxyUrl(String streamUrl) {
		if (TextUtils.isEmpty(streamUrl)) {
			setResult(streamUrl, "error://url=null");
			return;
		}
		if(P2PPlayerDelegate.isCIBN()) {
			setResult(streamUrl, "error://NoMoliApp");
			return;
		}
		String url = BaseSetting
				.getConfig("config_p2pparse_proxyurl");
		if (TextUtils.isEmpty(url))
			url = "http://"
					+ BaseSetting.getConfig("serverdomain", "api.tvservice.example")
					+ "/v20/tv/LetvRedis.aspx";
		Map<String, String> parameters = RegexUtil.parseParams(streamUrl);
		String type = parameters.get("type");
		String streamId = parameters.get("streamid");
		if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(streamId))) {
			url = String.format("%s?method=get&type=%s&streamid=%s", url, type,
					streamId);
			String htmlStr = HttpClient.request(url, null, false);
			if(TextUtils.isEmpty(htmlStr)) {
				htmlStr = HttpClient.request(url, null, false);
				if(TextUtils.isEmpty(htmlStr)) {
					setResult(streamUrl, "error://htmlStr=null");
					return;
				}
			}
			setResult(streamUrl, htmlStr.trim());
		} else {
			setResult(streamUrl, "error://type&streamid=null");
		}
	}

	@Override
	public final boolean isReady() {
		// Error strings also count as ready, and getUrl returns them unchanged.
		return (resultUrl != null);
	}

	@Override
	public final boolean canHandle(String url) {
		return (!TextUtils.isEmpty(url) && url
				.startsWith("moli-recommend://type="));
	}

	@Override
	public final String getUrl(String link) {
		return resultUrl;
	}

	@Override
	public final void start(String link) {
		super.start(link);
		synchronized (this) {
			// Set before the fetch thread starts, so that thread's setResult matches this link.
			fetchLink = link;
			resultUrl = null;
		}
		if (!TextUtils.isEmpty(link)
				&& link.startsWith("moli-recommend://type=")) {
			try {
				// Failures in the statistics setup are swallowed so they never prevent the fetch
				// below.
				Map<String, String> parameters = RegexUtil.parseParams(link);
				String isStatistics = parameters.get("statistic");
				String statisticsUrl = Uri.decode(parameters.get("statisticurl"));
				// The page is loaded only for "statistic=1" with a non-empty decoded statisticurl.
				if (!TextUtils.isEmpty(isStatistics)
						&& !TextUtils.isEmpty(statisticsUrl)&&"1".equals(isStatistics)) {
					Utility.runInUIThread(new LoadWebViewTask(this,statisticsUrl));
				}
			} catch (Throwable e) {
			}
			statistics.startTime = System.currentTimeMillis();
			// The network fetch runs on a background thread and sets resultUrl when done.
			new Thread(new FetchProxyTask(this, link)).start();
		} else {
			// A non-matching link gets an immediate error result without starting a thread, so
			// isReady is true at once.
			resultUrl = "error://url=null";
		}
	}

	@Override
	public final void stop(String link) {
		super.stop(link);
		// Clearing resultUrl makes isReady false again; WebView teardown is posted to the UI
		// thread.
		synchronized (this) {
			// With fetchLink null, any still-running fetch for the old link finds no match in
			// setResult.
			fetchLink = null;
			resultUrl = null;
		}
		Utility.runInUIThread(new CancelAndStopTask(this));
	}
}
