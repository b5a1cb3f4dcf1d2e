package com.belnovio.p2pplayer;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class CopyrightProxy extends ParserBase {
	
	/**
	 * A non-empty value is the final answer, either an error or a direct url, and stops the
	 * getters from consulting the delegate.
	 */
	String resultUrl = null;
	/**
	 * Decoded target url, left set only while it names a P2P channel; stop uses it to close that
	 * channel.
	 */
	String url = null;
	Thread worker = null;
	
	private void resolveUrl(String link) {
		
		Map<String,String> parameters = RegexUtil.parseParams(link);
		url = Uri.decode(parameters.get("url"));
		
		try {
			long timeStart = Long.valueOf(parameters.get("start"));
			long timeEnd = Long.valueOf(parameters.get("end"));
			long currentTime = ServerClock.now();
			if (timeStart < currentTime && timeEnd > currentTime) {
				//当前处于版权限制时段
				resultUrl = "error://MoliCopyright";
				return;
			}
		}
		catch (Exception e) {
			
		}
		
		P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
		if (playerDelegate != null && !TextUtils.isEmpty(url) && playerDelegate.isP2PUrl(url)) {
		
			playerDelegate.startChannel(url);
		} else {
			resultUrl = TextUtils.isEmpty(url)?"error://proxy=null":url;
			url = null;
		}
	}
	
	@Override
	public final boolean isReady() {
		// An error result also counts as ready, so callers stop waiting and read it through
		// getUrl.
		if (!TextUtils.isEmpty(resultUrl)) return true;
		P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
		if (playerDelegate != null && !TextUtils.isEmpty(url) && playerDelegate.isP2PUrl(url)) {
			return playerDelegate.isP2PUrlReady(url);
		}
		return false;
	}

	@Override
	public final boolean canHandle(String link) {
		return (!TextUtils.isEmpty(link) && link.startsWith("moli-copyright://url="));
	}

	@Override
	public final String getUrl(String link) {
		if (!TextUtils.isEmpty(resultUrl)) return resultUrl;
		P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
		if (playerDelegate != null && !TextUtils.isEmpty(url) && playerDelegate.isP2PUrl(url)) {
			return playerDelegate.getP2PUrl(url);
		} else {
			return "error://P2PUrlError";
		}
	}

	@Override
	public final synchronized void start(String link) {
		super.start(link);
		resultUrl = null;
		url = null;
		worker = null;
		if (!TextUtils.isEmpty(link) && link.startsWith("moli-copyright://url=")) {

			statistics.startTime = System.currentTimeMillis();
			// The worker is assigned while this method still holds the lock. The task's run also
			// locks the proxy, so its owner.worker check only happens after this assignment.
			worker = new Thread(new CopyrightStartTask(this, link));
			worker.start();
		} else {
			resultUrl = "error://url=null";
		}
	}
	
	public final void reportStatistics() {
		if (statistics != null) {
			statistics.endTime = System.currentTimeMillis() / 1000;
			// Stays null when a P2P channel was started, because only the error and direct-url
			// paths set resultUrl.
			statistics.result = resultUrl;
			statistics.tag = "_moli_copyright";
			statistics.parserName = RecommendProxy.class.getSimpleName();
		}
	}

	@Override
	public final synchronized void stop(String link) {
		super.stop(link);
		// A worker still waiting for the lock will see the mismatch and leave the cleared state
		// alone.
		worker = null;
		P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
		if (playerDelegate != null && !TextUtils.isEmpty(url) && playerDelegate.isP2PUrl(url)) {
			playerDelegate.stopChannel(url);
		}
		resultUrl = null;
		url = null;
	}

	@Override
	public final Map getHeaders(String link) {
		// The stored result carries no times, so start and end are parsed again from the link. If
		// either fails to parse, the exception is swallowed and the method falls through,
		// returning null.
		if (TextUtils.equals("error://MoliCopyright", resultUrl)) {
            Map<String,String> parameters = RegexUtil.parseParams(link);
            
            try {
                long timeStart = Long.valueOf(parameters.get("start"));
                long timeEnd = Long.valueOf(parameters.get("end"));
                
                String startStr = ServerClock.format(timeStart,"HH:mm");
                String endStr = ServerClock.format(timeEnd,"HH:mm");
                // The percent-encoded template is decoded and filled with three values in this
                // order: start time, end time, end time, each formatted as HH:mm.
                String message = String.format(Uri.decode("%E5%BA%94%E7%89%88%E6%9D%83%E6%96%B9%E8%A6%81%E6%B1%82%EF%BC%8C%E8%AF%A5%E9%A2%91%E9%81%93%E4%BB%8E%25%73%E5%88%B0%25%73%E6%9A%82%E5%81%9C%E6%92%AD%E6%94%BE%EF%BC%8C%E6%95%AC%E8%AF%B7%25%73%E4%B9%8B%E5%90%8E%E7%BB%A7%E7%BB%AD%E8%A7%82%E7%9C%8B%EF%BC%81"), startStr,endStr,endStr);
                HashMap<String,String> headersMap = new HashMap<String,String>(1);
                headersMap.put("errorMessage", message);
                return headersMap;
            }
            catch (Exception e) {
            }
		}
		
		// Any other stored result, whether an error or a direct url, needs no headers.
		if (!TextUtils.isEmpty(resultUrl)) {
			return null;
		}
		
		P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
		if (playerDelegate != null && !TextUtils.isEmpty(url) && playerDelegate.isP2PUrl(url)) {
			return playerDelegate.getHttpHeader(url);
		} else {
			return null;
		}
	}
}
