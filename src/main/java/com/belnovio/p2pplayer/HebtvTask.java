/*
 * Performs the HEBTV lookup away from the caller's thread. It reads the channel id and API server
 * from the wrapped page, queries the CDN endpoint, and builds the stream address with
 * HebtvResolver.buildM3u8Url. Every early exit and the final outcome store a result and then fill
 * info.
 */
package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Repeats HebtvResolver.parseUrl on a worker thread. It stores the outcome through the owner's
 * setResultUrl, which keeps it only while this is the owner's latest worker, then calls fillInfo.
 */
final class HebtvTask implements Runnable {

	final HebtvResolver owner;
	final String sourceUrl;

	HebtvTask(HebtvResolver resolver, String url) {
		this.owner = resolver;
		this.sourceUrl = url;
	}

	@Override
	public final void run() {

		String url = sourceUrl;
		if (TextUtils.isEmpty(url)) {
			owner.setResultUrl("error://url=null");
			owner.fillInfo();
			return;
		}

		String realurl = url.substring("hebtv://".length());

		Map headers = new HashMap();
		headers.put("User-Agent","Mozilla/5.0 (iPod touch; CPU iPhone OS 8_2 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12D508 Safari/600.1.4");
        String htmlStr = HttpClient.fetch(realurl, headers, true);
		String ChannelId = RegexUtil.match(htmlStr, "Channel_ID=(.*?)&");
		String ApiServerAddr = RegexUtil.match(htmlStr, "API_Server=(.*?)\"");
		// The page fetch and both matches are repeated once if either value is missing.
		if (TextUtils.isEmpty(ChannelId)|| TextUtils.isEmpty(ApiServerAddr)){
			htmlStr = HttpClient.fetch(realurl, headers, true);
			ChannelId = RegexUtil.match(htmlStr, "Channel_ID=(.*?)&");
			ApiServerAddr = RegexUtil.match(htmlStr, "API_Server=(.*?)\"");
		}
		// Both values are needed to form the API address, so the run stops here without calling
		// the API.
		if (TextUtils.isEmpty(ChannelId)|| TextUtils.isEmpty(ApiServerAddr)){
			owner.setResultUrl("error://ApiServer&ChannelId=null");
			owner.fillInfo();
			return;
		}
		String requesturl = String.format(
				"http://%s/api/getCDNByChannelId/%s", ApiServerAddr, ChannelId);
		String jsonStr = HttpClient.fetch(requesturl, headers, true);
		String M3U8Addr = HebtvResolver.buildM3u8Url(jsonStr);
		if (TextUtils.isEmpty(M3U8Addr) || M3U8Addr.startsWith("error://")) {
			jsonStr = HttpClient.fetch(requesturl, headers, true);
			M3U8Addr = HebtvResolver.buildM3u8Url(jsonStr);
		if (TextUtils.isEmpty(M3U8Addr)) {
				M3U8Addr = "error://M3U8Url=null";
			}
		}
		owner.setResultUrl(M3U8Addr);
		// fillInfo reads the owner's current resultUrl, so when this worker's write was dropped,
		// info records the result that is current, not this run's.
		owner.fillInfo();
	}

}
