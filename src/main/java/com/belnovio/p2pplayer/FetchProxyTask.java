package com.belnovio.p2pplayer;

import android.text.TextUtils;

import com.belnovio.android.common.BaseSetting;

import java.util.Map;

/**
 * Background fetch of the play url. Every path sets owner.resultUrl to a non-null value, which is
 * what isReady waits for, unless start or stop has since replaced the link.
 */
final class FetchProxyTask implements Runnable {
	final RecommendProxy owner;
	final String url;
	
	FetchProxyTask(RecommendProxy proxy, String link) {
		owner = proxy;
		url = link;
	}
	
	@Override
	public final void run() {
		
		try
		{
			// strip only the scheme; the "type=" key is parsed with the rest
			String urlPart = url.substring("moli-recommend://".length());
			if(TextUtils.isEmpty(urlPart)) {
				owner.setResult(url, "error://url=null");
			} else {
				// When isCIBN() is true, no request is made.
				if(P2PPlayerDelegate.isCIBN()) {
					owner.setResult(url, "error://NoMoliApp");
				} else {
					String proxyurl = BaseSetting.getConfig("config_p2pparse_proxyurl");
					if(TextUtils.isEmpty(proxyurl)) {
						// With no configured endpoint, the url is built from the serverdomain
						// setting, which has a default host, plus a fixed path.
						proxyurl = "http://"+ BaseSetting.getConfig("serverdomain", "api.tvservice.example") + "/v20/tv/LetvRedis.aspx";
					}
					Map<String,String> parameters = RegexUtil.parseParams(urlPart);
					String type = parameters.get("type");
					String streamId = parameters.get("streamid");
					if(TextUtils.isEmpty(type) || TextUtils.isEmpty(streamId)) {
						owner.setResult(url, "error://type&streamid=null");
					} else {
						proxyurl = String.format("%s?method=get&type=%s&streamid=%s", proxyurl,type,streamId);
						String htmlStr = HttpClient.request(proxyurl,null,false);
						if(TextUtils.isEmpty(htmlStr)) {
							// A single retry. The error is set only when both replies are empty,
							// and a non-empty retry reply flows on to the check below.
							htmlStr = HttpClient.request(proxyurl,null,false);
							if(TextUtils.isEmpty(htmlStr)) {
								owner.setResult(url, "error://htmlStr=null");
							}
						}
						if(!TextUtils.isEmpty(htmlStr)) {
							owner.setResult(url, htmlStr.trim());
						}
					}
				}
			}
			
			// Runs only when no Throwable was thrown, and reads resultUrl after setResult has run.
			// endTime is stored in seconds.
			if (owner.statistics != null) {
				owner.statistics.endTime = System.currentTimeMillis() / 1000;
				owner.statistics.result = owner.resultUrl;
				owner.statistics.tag = "_moli_proxy";
				owner.statistics.parserName = RecommendProxy.class.getSimpleName();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			
			owner.setResult(url, "error://Throwable");
		}
	}
}
