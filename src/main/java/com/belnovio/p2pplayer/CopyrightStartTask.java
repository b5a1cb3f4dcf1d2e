package com.belnovio.p2pplayer;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

final class CopyrightStartTask implements Runnable {
	final CopyrightProxy owner;
	final String url;
	
	CopyrightStartTask(CopyrightProxy proxy, String link) {
		
		owner = proxy;
		url = link;
	}
	
	@Override
	public final void run() {
		
		// A worker that stop or a newer start has replaced leaves the proxy as it is.
		synchronized (owner) {
			if (Thread.currentThread() != owner.worker)
				return;

			try
			{
				// strip only the scheme; the "url=" key is parsed with the rest
				String urlPart = url.substring("moli-copyright://".length());
			
				Map<String,String> parameters = RegexUtil.parseParams(urlPart);
				owner.url = Uri.decode(parameters.get("url"));
			
				// Stays true unless the time window matched. A missing or non-numeric start or end
				// throws, is swallowed, and leaves it true.
				boolean p2pUrlError = true;
				try {
					long timeStart = Long.valueOf(parameters.get("start"));
					long timeEnd = Long.valueOf(parameters.get("end"));
					long currentTime = ServerClock.now();
					// Strict bounds. With start=100 and end=200, now=150 is blocked, while now=100
					// or now=200 goes on to the P2P check.
					if (timeStart < currentTime && timeEnd > currentTime) {
						//当前处于版权限制时段
						owner.resultUrl = "error://MoliCopyright";
						p2pUrlError = false;
					}
				}
				catch (Exception e) {
				
				}
			
				if (p2pUrlError) {
					P2PPlayerDelegate playerDelegate = P2PPlayerDelegate.getInstance();
					if (playerDelegate != null && !TextUtils.isEmpty(owner.url) && playerDelegate.isP2PUrl(owner.url)) {
					
						playerDelegate.startChannel(owner.url);
					} else {
						owner.resultUrl = TextUtils.isEmpty(owner.url)?"error://proxy=null":owner.url;
						owner.url = null;
					}
				}
			
				owner.reportStatistics();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			
				owner.resultUrl = "error://Throwable";
			}
		}
	}
}
