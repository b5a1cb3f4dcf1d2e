/*
 * A single background loop that wakes about every 60 s. On each pass it checks clock sync,
 * refreshes settings when due, loads home data, syncs plugins soon after a settings refresh,
 * flushes statistics, updates time info, detects a day change, and keeps CommonService alive.
 * Timed steps compare against last-run timestamps that the constructor initialises. The running
 * checks between steps let a cleared flag end the loop without finishing the pass.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.SntpClient;
import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.feed.HomeDataCache;

import java.util.Calendar;

public final class CheckRefreshThread extends Thread {
	private boolean timeSynced;
	private boolean firstRun;
	private boolean running;
	private long lastCheck;
	private long lastRefreshTime;
	private long lastServiceCheck;
	private long lastDataSync;
	private long lastSettingRefresh;
	private int lastDay;
	private boolean paused;
	private boolean done;
	
	public static CheckRefreshThread instance;
	
	/** Starts the thread once per process; a thread that has ended is replaced. */
	public static synchronized void init() {
		if (instance == null || instance.isDone())
			new CheckRefreshThread(false).start();
	}	
	
	public final boolean isDone() {
		return done;
	}
	
	public final boolean isRunning() {
		return running;
	}

	
	public final void run() {
		super.run();
		DisplayUtil.initTimeInfo();
		long now = SntpClient.getNow();
		// If the device clock differs from SNTP time by more than an hour, later passes keep
		// re-checking until the gap is under an hour.
		if(Math.abs(System.currentTimeMillis() - now) > 60 * 60 * 1000)
			timeSynced = false;
		
		while (running) {
			try {
				// When paused, only the work inside this block is skipped; time info, the day
				// check and the service check below still run.
				if (!paused) {

					if (!timeSynced) {
						// The first pass never marks time as synced. A later pass that finds the
						// clock within an hour sets the flag and resets the analytics session
						// once.
						if (!firstRun
								&& Math.abs(System.currentTimeMillis()
										- SntpClient.getNow()) < 60 * 60 * 1000) {
							timeSynced = true;
							AnalyticsHelper.resetSession(Utility.getCurrentContext());
						}
					}
					
					if (!running)
						break;

					if (Utility.checkRealNetwork()) {
						int settingsRefreshInterval;
						// With no UI context open, settings refresh every 1380 s (23 min) by
						// default, and otherwise every 660 s (11 min).
						if (Utility.getContextSize() == 0) {
							settingsRefreshInterval = AppConfig.getConfigInt("setting_interval_service", 60 * 23);
						} else {
							settingsRefreshInterval = AppConfig.getConfigInt("setting_interval", 60 * 11);
						}

						if (((System.currentTimeMillis() - this.lastSettingRefresh)/1000) > settingsRefreshInterval) {
							Utility.LogD("my", "refresh setting");
							this.lastSettingRefresh = System.currentTimeMillis();
							AppConfig.refreshSettings(false);
						}
					}

					if (!running)
						break;

					HomeDataCache.getInstance().load(null, 0, false);

					if (!running)
						break;

					if (Utility.checkRealNetwork() && Utility.getContextSize() != 0) {
						long currentTime = System.currentTimeMillis();
						// Plugin sync runs only 60 to 180 s after a settings refresh, and at most
						// once per 60 s. With the 60 s sleep, this usually means the pass right
						// after a refresh, for example at about 61 s.
						if (((currentTime - this.lastSettingRefresh)/1000) > 60 && ((currentTime - this.lastSettingRefresh)/1000) < 180 
								&& ((currentTime - this.lastRefreshTime)/1000) > 60) {
							this.lastRefreshTime = currentTime;
							String[] plugins = { "dataplugin", "uiplugin", "video_parser", "P2P_Player" };
							for (int index = 0; index < plugins.length; ++index) {
							    int version = AppConfig.getConfigInt("plugin_version_" + plugins[index]);
								String pluginURL = AppConfig.getConfig("plugin_url_" + plugins[index]);
								// A plugin is synced only when its configured version is positive
								// and its URL contains that number as text, for example a URL
								// containing "12" for version 12.
								if (version > 0 && !Utility.stringIsEmpty(pluginURL)) 
									if (pluginURL.contains(String.valueOf(version))) {
										IPlugin plugin = PluginFactory.single().create(plugins[index]);
										if (plugin != null)
									    {
									      // An unloaded plugin is reloaded first, so sync runs
									      // against a loaded instance.
									      if (!plugin.isLoaded())
									        plugin.reload();
									      plugin.sync(version, pluginURL);
									    }
									}
							}
						}
					}

					if (!running)
						break;

					// Every 600 s, statistics are saved and flushed and ad logs are sent. Action
					// events are sent on every pass.
					if (((System.currentTimeMillis() - this.lastServiceCheck)/1000) > 10 * 60)
					{
						this.lastServiceCheck = System.currentTimeMillis();
						MoliStatHelper.saveActionEventsAsync();
						MoliStatHelper.flush(true);
						MoliLogHelper.sendAdLogs();
					}
					if (!running)
						break;
					
					MoliStatHelper.sendActionEvents();			
				}
			} catch (Exception e) {
				// The exception is logged and the loop carries on with the steps below.
				MoliLogHelper.log("CheckRefreshThread error:" + e.getMessage(), LogLevel.error_level, LogCategory.common);
			}
			
			if (!running)
				break;
  
			DisplayUtil.refreshTimeInfo();

			ObserverManager.getInstance().notify("notify_time_changed", null, DisplayUtil.getTimeInfo());

			Calendar calendar = Calendar.getInstance();
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			// lastDay starts at -1, so the first pass only records the day. A later change of day
			// of month refreshes data only when a UI context exists.
			if (lastDay != currentDay) {
				if (lastDay > 0 && Utility.getCurrentContext() != null)
					AppTracker.refreshOnResume();	
				lastDay = currentDay;
			}
			
			if (!running)
				break;

			AppInstaller.runOnUiThread(null);
			
			if (!running)
				break;

			// The service is started on the UI thread when no instance exists; otherwise
			// periodicTrack runs on this thread.
			if (CommonService.getInstance() == null) {
				Utility.runInUIThread(new StartServiceRunnable(this));
			} else {
				CommonService.getInstance().periodicTrack();
			}
			
			if (this.firstRun)
				this.firstRun = false;
			
			if (!running)
				break;
			
			try {
				// An interrupt only cuts this sleep short; the loop ends only when running is
				// false.
				sleep(60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Clearing instance and setting done lets init() start a replacement.
		instance = null;
		done = true;
	}
	
	/**
	 * With reset true, timestamps are zero, so every timed step is due on the first pass. With
	 * reset false they are now, so each step waits its full interval. The priority is 3, below the
	 * default of 5.
	 */
	public CheckRefreshThread(boolean reset) {
		super("CheckRefreshThread");
		timeSynced = true;
		firstRun = true;
		running = true;
		lastDay = -1;
		instance = this;
		this.setPriority(3);
		if (reset) {
			lastRefreshTime = 0;
			lastServiceCheck = 0;
			lastDataSync = 0;
			lastCheck = 0;
			lastSettingRefresh = 0;
		} else {
			long now = System.currentTimeMillis();
			lastRefreshTime = now;
			lastServiceCheck = now;
			lastDataSync = now;
			lastCheck = now;
			lastSettingRefresh = now;
		}
		paused = false;
		done = false;
		running = true;
	}	
}
