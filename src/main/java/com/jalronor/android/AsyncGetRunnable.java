package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.config.AppConfig;

final class AsyncGetRunnable implements Runnable {
	final String key;
	final int pageIndex;
	final int pageSize;
	
	AsyncGetRunnable(String key, int pageIndex, int pageSize) {
		this.key = key;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	@Override
	public final void run() {
		synchronized(FavoriteSyncManager.class) {
			try {
				HttpRequest.asyncGet(AppConfig.getPlayUrl(key, pageIndex, pageSize));
			} catch (Exception e) {}
		}
	}
	
}
