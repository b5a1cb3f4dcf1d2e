package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

// 广西广电网解析类 - m3u8
public class GxtvResolver extends BaseResolver {
	
	String resultUrl = null;
	private Thread currentLoad = null; // the worker whose result counts
	String sourceUrl = null;

	/**
	 * Drops the write unless the caller is currentLoad, so a worker from an earlier resolve, or
	 * one still running after reset cleared currentLoad, leaves resultUrl as it is.
	 */
	void setResultUrl(String value) {
		synchronized (this) {
			if (Thread.currentThread() == currentLoad)
				resultUrl = value;
		}
	}
	
	/**
	 * Copies whatever resultUrl holds at this moment into info, with the end time in whole
	 * seconds.
	 */
	final void fillInfo() {
		if (info != null) {
			info.endTime = System.currentTimeMillis() / 1000L;
			info.playUrl = resultUrl;
			info.sourceType = "_gxtv_m3u8";
			info.resolverName = GxtvResolver.class.getSimpleName();
		}
	}
    void parseUrl(String url) {
    	
    	if (TextUtils.isEmpty(url)) {
    		setResultUrl("error://url=null");
    		fillInfo();
    		return;
    	}
    	
    	info.startTime = System.currentTimeMillis() / 1000L;
    	
    	sourceUrl = url.substring("gxtv://".length());
    	// Video_Fluent
    	// WsSecret
    	// WsTime
        String htmlStr = HttpClient.fetch(sourceUrl, null, true);
 	    String videoFluent = RegexUtil.match(htmlStr, "var Video_Fluent = \"(.*?)\";");
 	    String wsSecret = RegexUtil.match(htmlStr, "var WsSecret = \"(.*?)\";");
 	    String wsTime = RegexUtil.match(htmlStr, "var WsTime = \"(.*?)\";");
 	    
 	    // If any of the three values is empty, the page is fetched and matched once more before
 	    // giving up.
 	    if (TextUtils.isEmpty(videoFluent) || TextUtils.isEmpty(wsSecret) || TextUtils.isEmpty(wsTime)){
	    	htmlStr = HttpClient.fetch(sourceUrl, null, true);
	 	    videoFluent = RegexUtil.match(htmlStr, "var Video_Fluent = \"(.*?)\";");
	 	    wsSecret = RegexUtil.match(htmlStr, "var WsSecret = \"(.*?)\";");
	 	    wsTime = RegexUtil.match(htmlStr, "var WsTime = \"(.*?)\";");
	    }
 	    
	    if (TextUtils.isEmpty(videoFluent) || TextUtils.isEmpty(wsSecret) || TextUtils.isEmpty(wsTime)){
	    	setResultUrl("error://htmlStr");
	    }
	    else {
	     	setResultUrl(String.format("http://zb.gxtv.cn/live/nn_live%s.flv?wsSecret=%s&wsTime=%s", videoFluent, wsSecret,wsTime));
	    }
	    fillInfo();
    }

	@Override
	public final boolean isResolved() {
		return resultUrl != null;
	}

	@Override
	public final boolean canResolve(String url) {
		return !TextUtils.isEmpty(url) && url.contains("gxtv://http://");
	}

	@Override
	public final String getUrl(String url) {
		return resultUrl;
	}

	@Override
	public final void resolve(String url) {
        super.resolve(url);
        // Cleared so getHeaders sends no Referer from the previous address until parseUrl sets the
        // new one.
        sourceUrl = null;
        Thread loadThread = new Thread(new GxtvTask(this, url));
        // The new thread becomes currentLoad before it starts, so its first setResultUrl call is
        // already accepted.
        synchronized (this) {
            currentLoad = loadThread;
            resultUrl = null;
        }
        loadThread.start();
	}
	
	@Override
	public final void reset(String url) {
		super.reset(url);
		synchronized (this) {
			currentLoad = null;
			resultUrl = null;
		}
	}

	@Override
	public final Map getHeaders(String url) {
        Map hashMap = new HashMap(1);
        if (!TextUtils.isEmpty(sourceUrl))
        	hashMap.put("Referer", sourceUrl);
        return hashMap;
	}

}
