/*
 * A started service whose static instance marks it alive for DaemonService; it also starts
 * DaemonService, so each keeps the other running.
 */
package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belnovio.android.util.Utility;

/**
 * The background service that tracks the device for the data plugin: screen on and off
 * (ScreenStateReceiver), and the change of weekday, checked each time the app's refresh thread
 * or the repeating "wakeup" alarm comes by (periodicTrack). DaemonService starts it again when it
 * is gone.
 */
public class CommonService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy, so null means the service is not running.
	 */
	private static CommonService instance = null;
	private ScreenStateReceiver screenReceiver;
	private WeekdayTimerTask weekdayTask;

	public static CommonService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		weekdayTask = new WeekdayTimerTask(this);
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
		startService(new Intent(this, DaemonService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Posted to the UI thread on every start command, not only the first.
		Utility.runInUIThread(new ServiceResumeRunnable(this));
		// The null check matters because START_STICKY lets the system restart the service with a
		// null intent.
		if (intent != null && "wakeup".equals(intent.getAction()))
			periodicTrack();
		return START_STICKY;
	}

	/** Reports a new weekday to the tracker once it has come. */
	public final void periodicTrack() {
		weekdayTask.run();
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate; the receiver is registered once per service
		// instance.
		unregisterReceiver(screenReceiver);
		instance = null;
		super.onDestroy();
	}
}
