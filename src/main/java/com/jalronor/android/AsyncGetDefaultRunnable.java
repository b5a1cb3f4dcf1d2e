package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.config.AppConfig;

final class AsyncGetDefaultRunnable implements Runnable {
	
	@Override
	public final void run() {
		synchronized(FavoriteSyncManager.class) {
			try {
				HttpRequest.asyncGet(AppConfig.getClearPlaylogUrl());
			} catch (Exception e) {}
		}
	}
	
}
