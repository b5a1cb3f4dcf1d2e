/*
 * Follows the app's session lifetime from static state that activity callbacks update.
 * onAppCreated starts a session once. onAppResume cancels a pending exit, reports activation and
 * decides whether to refresh data. onAppPause schedules AppExitTask 30 seconds later, so a resume
 * within that window keeps the session going. onAppExit reports the session length and clears all
 * dates so the next create starts a new session.
 */
package com.jalronor.android;

import android.content.Context;
import android.util.Log;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.PrefsStore;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.Date;

/** @name 应用状态跟踪类 */
public final class AppTracker {
	/**
	 * Non-null while a session is open; onAppCreated acts only when it is null.
	 */
	private static Date startDate = null;
	private static Date resumeDate = null;
	private static Date pauseDate = null;
	/**
	 * One shared instance, so removeCallbacks in onAppResume cancels exactly the task that
	 * onAppPause posted.
	 */
	private static Runnable pauseStopRunnable = new AppExitTask();
	
	
	public static Date getStartDate() {
		return startDate;
	}
	
	/**
	 * Only the first call after start or exit does anything: it posts AppStartTask 500 ms later
	 * and reports code 0 to the data plugin. Any plugin failure is caught and printed.
	 */
	public static void onAppCreated(Context context) {
		Utility.LogD("alive", "onCreated:" + context.getClass().getName());
		if(startDate == null) {
			startDate = new Date();
			Utility.postInUIThread(new AppStartTask(), 500);
			Log.i("AppTracker", "app start");
			try {
				IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
				if(dataPlugin != null && dataPlugin.hasMethod("apptracker"))
					dataPlugin.callMethod("apptracker", new Object[] { 0, 0, AppConfig.isDuokanDevice() });
			} catch(Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void refreshOnResume() {
		Utility.postInUIThread(new AliveEventReporter(), 200);
		Utility.runInBackground(new ResumeRefreshTask());
	}
	
	public static void onAppResume(Context context) {
		Utility.getMainHandler().removeCallbacks(pauseStopRunnable);
		// The "alive" action is recorded only on the first resume while ACTIVATED is still false.
		if(Utility.ACTIVATED == false) {
			MoliStatHelper.recordAction("alive", "true");
		}
		Utility.ACTIVATED = true;
		Utility.LogD("alive", "set mActived true");
		Utility.LogD("alive", "onResume:" + context.getClass().getName());
		Date now = new Date();
		// A refresh happens on the first resume, when the clock has moved back, when the day of
		// month has changed, or when the last pause came after the last resume and lasted more
		// than 30 s. For example, a pause at 10:00:00 and a resume at 10:00:45 gives 45 > 30, so a
		// refresh runs.
		if(resumeDate == null || now.getTime() < resumeDate.getTime() || now.getDate() != resumeDate.getDate() 
				|| (pauseDate != null && pauseDate.getTime() > resumeDate.getTime() && ((now.getTime() - pauseDate.getTime())/1000) > 30)) {
			refreshOnResume();
		}
		resumeDate = now;

		// The provider is created on first use; the cast assumes Default holds an
		// AppServiceProvider.
		if(BaseContentProvider.Default == null)
			BaseContentProvider.Default = new AppServiceProvider();
		((AppServiceProvider)BaseContentProvider.Default).onResume(context);

	}
	
	private static long lastSyncTime = 0;
	
	/**
	 * Stores the service date only when it has changed. SyncServiceTask is posted at most once per
	 * 1800 s (30 min), and because lastSyncTime starts at 0 the first call always posts it.
	 */
	public static void syncServiceDate() {
		String localServiceDate = PrefsStore.getString(Utility.getContext(), "shared_jalronor", "key_service_date");
		String serviceDate = DisplayUtil.getServiceDate();
		if(Utility.stringIsEmpty(localServiceDate) || !serviceDate.equals(localServiceDate)) {
			PrefsStore.setString(Utility.getContext(), "shared_jalronor", "key_service_date", serviceDate);
		}
		if(((System.currentTimeMillis() - lastSyncTime) / 1000) > 30 * 60) {
			lastSyncTime = System.currentTimeMillis();
			Utility.postInUIThread(new SyncServiceTask(), 200);
		}
	}
		

	public static void onAppPause(Context context) {
		Utility.LogD("alive", "onPause:" + context.getClass().getName());
		pauseDate = new Date();
		Utility.getMainHandler().postDelayed(pauseStopRunnable, 30 * 1000);
	}
	
	public static void onAppExit() {
		Log.i("AppTracker", "app exit");
		try {
			IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
			if(dataPlugin != null && dataPlugin.hasMethod("apptracker")) {
				// Duration is in whole seconds. If startDate is null, the exception thrown here is
				// caught below, and the dates are still cleared.
				int duration = (int)((new Date().getTime() - startDate.getTime()) / 1000);
				dataPlugin.callMethod("apptracker", new Object[] { 3, duration, AppConfig.isDuokanDevice() });
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
		pauseDate = null;
		resumeDate = null;
		startDate = null;
	}
	
	
}
