package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

// 河南网络电视广播
public class HenantvResolver extends BaseResolver {
	
	String resultUrl = null;

	final void fillInfo() {
		if (info != null) {
			info.endTime = System.currentTimeMillis() / 1000L;
			info.playUrl = resultUrl;
			info.sourceType = "_henantv_web";
			info.resolverName = HenantvResolver.class.getSimpleName();
		}
	}
	
    void parseUrl(String url) {
    	
    	if (TextUtils.isEmpty(url)) {
    		resultUrl = "error://url=null";
    		fillInfo();
    		return;
    	}
    	resultUrl = String.format("%s?%s", url.substring("henantv://".length()), String.valueOf(System.currentTimeMillis()));
    	fillInfo();
    }

	@Override
	public final boolean isResolved() {
		return resultUrl != null;
	}

	@Override
	public final boolean canResolve(String url){
		return !TextUtils.isEmpty(url) && url.contains("HENantv://http://");
	}

	@Override
	public final String getUrl(String url) {
		return resultUrl;
	}

	@Override
	public final void resolve(String url) {
        super.resolve(url);
        if (resultUrl != null) {
        	resultUrl = null;
        }
        new Thread(new HenantvTask(
                this, url)).start();
	}
	
	@Override
	public final void reset(String url) {
		super.reset(url);
		// Clearing the result makes isResolved and getUrl report nothing until the next
		// resolution.
		resultUrl = null;
	}

	@Override
	public final Map getHeaders(String url) {
		// The same fixed Referer and X-Requested-With are returned whatever the url.
		Map map = new HashMap(2);
		map.put("Referer", "http://www.hntv.tv/live.shtml");
		map.put("X-Requested-With", "ShockwaveFlash/17.0.0.134");
    	return map;
	}

}
