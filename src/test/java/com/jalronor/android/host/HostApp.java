/*
 * Starts one SNTP server for the whole JVM. Each time the application is created, it marks a new
 * app process and points the ntpserver setting at that server's loopback port before JalroNorApp's
 * own onCreate runs.
 */
package com.jalronor.android.host;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;
import com.jalronor.android.JalroNorApp;

import timeservice.SntpServer;

/**
 * The app as this machine runs it (robolectric.properties names it): before the app starts its
 * refresh thread, which asks for the time at once, the "ntpserver" setting points at the SNTP
 * stand-in on loopback. Each test starts the app as a new process (AppHost.newProcess).
 */
public class HostApp extends JalroNorApp {
	public static SntpServer sntp;

	@Override
	public void onCreate() {
		// Each test's application is a new process of the app.
		AppHost.newProcess();
		// The field is static, so every later application in the same JVM reuses the first server
		// and its port.
		if (sntp == null)
			sntp = SntpServer.start(0);
		Utility.setContext(this);
		BaseSetting.setConfig("ntpserver", "127.0.0.1:" + sntp.getPort());
		super.onCreate();
	}
}
