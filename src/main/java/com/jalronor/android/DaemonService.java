/*
 * Runs a loop thread from onCreate; running is true from onCreate until onDestroy, and it is
 * volatile so the loop thread sees the change.
 */
package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps CommonService running: while this service lives, a thread (DaemonLoopRunnable) starts it
 * again every 30 seconds when it is gone.
 */
public class DaemonService extends Service {
	volatile boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		Thread thread = new Thread(new DaemonLoopRunnable(this), "DaemonService");
		// A daemon thread does not keep the process's runtime alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	final void ensureCommonRunning() {
		// Null means CommonService was never created or has been destroyed.
		if (CommonService.getInstance() == null)
			startService(new Intent(this, CommonService.class));
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
