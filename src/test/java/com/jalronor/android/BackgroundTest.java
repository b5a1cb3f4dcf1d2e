/*
 * Starts each background job the way the platform would: a service start intent, a system
 * broadcast, the application's own refresh thread, a push message, or an activity hosted by
 * AppHost. Each test then checks the job's visible effect. setUp starts a ContentServer on a free
 * port and points the settings at it. tearDown stops the server and resets the SNTP offset, so a
 * time shift never leaks into later tests.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belnovio.android.context.BaseAppContext;
import com.belnovio.android.model.AppInvoke;
import com.belnovio.android.net.util.SntpClient;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.host.HostApp;
import com.jalronor.android.partner.yk.YKService;
import com.umeng.message.PushAgent;

import contentservice.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The background jobs, each from its start: the application, a broadcast or an intent. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	Application app;
	ContentServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = ContentServer.start(0);
		AppHost.pointSettingsAt("127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		server.stop();
		HostApp.sntp.setOffset(0);
	}

	/**
	 * 100 rounds of 50 ms allow about 5 s. met keeps the last result, so the condition is not
	 * called again after the loop; this matters because tracked() removes what it reads.
	 */
	static void await(BooleanSupplier condition) throws Exception {
		boolean met = false;
		for (int i = 0; i < 100 && !(met = condition.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(met);
	}

	/**
	 * Removes the AppTracker entry and returns its keys as text such as [1m_m...], or an empty
	 * string when there is none. Because the entry is removed, the next call sees only events
	 * added since. The read runs while holding the lock on actionEvents.
	 */
	static String tracked() {
		synchronized (MoliStatHelper.actionEvents) {
			HashMap values = (HashMap) MoliStatHelper.actionEvents.remove("AppTracker");
			return values == null ? "" : values.keySet().toString();
		}
	}

	@Test
	public void commonServiceTracksTheScreenForTheDataPlugin() throws Exception {
		Sites.start();
		Sites.load("dataplugin");
		// The wakeup alarm starts the service, as the platform creates it from the alarm's intent.
		ServiceController<CommonService> controller = Robolectric.buildService(CommonService.class,
				new Intent(app, CommonService.class).setAction("wakeup")).create().startCommand(0, 1);
		CommonService service = controller.get();
		assertEquals(service, CommonService.getInstance());
		// Starting CommonService also starts DaemonService, which comes first in the queue of
		// started services.
		assertEquals(new Intent(app, DaemonService.class).getComponent(), shadowOf(app).getNextStartedService().getComponent());
		try {
			// Drops any tracking left from the start, so the waits below see only the screen
			// events.
			tracked();
			// Screen off starts the tracker's period (1), screen on ends it (2).
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			await(() -> tracked().startsWith("[1m_m"));
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			await(() -> tracked().startsWith("[2m_m"));
		} finally {
			// The service is destroyed even when a wait fails.
			controller.destroy();
		}
	}

	@Test
	public void refreshThreadTicksEachMinuteAndRestartsTheService() throws Exception {
		// The application started the thread; a tick tells the time and starts CommonService.
		CheckRefreshThread thread = CheckRefreshThread.instance;
		// The thread exists because the application started it when Robolectric created the app;
		// this test never starts it.
		assertTrue(thread != null && thread.isAlive());
		CountDownLatch ticked = new CountDownLatch(1);
		MRObserver observer = (name, sender, data) -> ticked.countDown();
		ObserverManager.getInstance().addObserver("notify_time_changed", observer);
		// With the queue cleared, the CommonService start found below must come from this tick.
		shadowOf(app).clearStartedServices();
		for (int i = 0; i < 100 && ticked.getCount() > 0; i++) {
			// The thread sleeps between ticks. Interrupting it only while it is TIMED_WAITING cuts
			// that sleep short, for up to 100 tries of 100 ms.
			if (thread.getState() == Thread.State.TIMED_WAITING)
				thread.interrupt();
			ticked.await(100, TimeUnit.MILLISECONDS);
		}
		// The observer is removed before the assert, so a failure does not leave it registered.
		ObserverManager.getInstance().removeObserver(observer);
		assertEquals(0, ticked.getCount());
		// peekNextStartedService leaves the intent queued, so every poll checks the same first
		// start.
		await(() -> {
			Intent started = shadowOf(app).peekNextStartedService();
			return started != null && CommonService.class.getName().equals(started.getComponent().getClassName());
		});
	}

	@Test
	public void theClockComesFromTheSntpAnswer() {
		// A two-hour offset (7,200,000 ms). getNow must differ from the wall clock by that offset,
		// within 1 s of slack for the time between the two reads.
		HostApp.sntp.setOffset(2 * 3600 * 1000L);
		long offset = SntpClient.getNow() - System.currentTimeMillis();
		assertTrue(String.valueOf(offset), Math.abs(offset - 2 * 3600 * 1000L) < 1000);
	}

	@Test
	public void ykServiceFetchesThePluginAndReportsItsState() throws Exception {
		Sites.start();
		// The log URL points at the local ContentServer, whose received list is searched for the
		// report. The plugin URL is the dataplugin package at version 7.
		Intent intent = new Intent(app, YKService.class).putExtra("logUrl", "http://127.0.0.1:" + server.getPort() + "/log.aspx")
				.putExtra("logUrlArg", "f=yk").putExtra("pluginUrl", Sites.packageUrl("dataplugin", 7));
		YKService service = Robolectric.buildService(YKService.class, intent).create().startCommand(0, 1).get();
		// A success is reported as state=1, and the package is stored in the app's yk dir as
		// dataplugin-7.json.
		await(() -> server.received().stream().anyMatch(r -> r.startsWith("/log.aspx?f=yk&state=1")));
		assertTrue(new File(app.getDir("yk", 0), "dataplugin-7.json").exists());
		// A plugin that is not there is reported with its error.
		service.onStartCommand(intent.putExtra("pluginUrl", Sites.packageUrl("no_such_plugin", 7)), 0, 2);
		await(() -> server.received().stream().anyMatch(r -> r.startsWith("/log.aspx?f=yk&state=-1&error=")));
		service.onDestroy();
	}

	@Test
	public void pushRegistersWithAnAliasAndAClickBroadcastsTheMessage() throws Exception {
		PushMessageHelper push = PushMessageHelper.getInstance();
		// Registration finishes asynchronously, so the test waits for the alias flag before
		// reading the registration id.
		await(() -> push.aliasRegistered);
		assertNotNull(push.getRegistrationId());
		String body = "{\"title\":\"news\",\"id\":7}";
		// A clicked push carries body, and the helper rebroadcasts it as
		// <package>.intent.action.MESSAGE with the body in EXTRA_KEY_MSG.
		app.sendBroadcast(new Intent(PushAgent.ACTION_PUSH).putExtra("body", body).putExtra("click", true));
		String message = app.getPackageName() + ".intent.action.MESSAGE";
		await(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> message.equals(i.getAction()) && body.equals(i.getStringExtra("EXTRA_KEY_MSG"))));
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
	public void clearingTheCacheFromTheSettingsEmptiesItsFolder() throws Exception {
		// The cache entry is written under its type, and getCachePath gives the file it went to.
		CacheManager.writeCache("http://x/list", "[1,2]", CacheType.WebVideoData);
		File cached = new File(CacheManager.getCachePath("http://x/list", CacheType.WebVideoData));
		assertTrue(cached.exists());
		AppHost host = new AppHost();
		try {
			host.start(new Intent(app, com.jalronor.android.activity.SettingActivity.class));
			// The first row clears the cache once its dialog is confirmed.
			host.step("DPAD_CENTER");
			assertTrue(host.texts().toString(), host.texts().contains(app.getString(R.string.confirm_clear_cache)));
			// The second center press confirms. The file is gone at once, and the cleaner then
			// reports that the process should be killed.
			host.step("DPAD_CENTER");
			assertFalse(cached.exists());
			assertTrue(CacheCleaner.shouldKillProcess());
		} finally {
			host.close();
		}
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAppThatOpensThisOneGetsItsCallbackOnExitWithoutConfirmation() throws Exception {
		AppHost host = new AppHost();
		try {
			// The view URI names the caller: packageName and callBackClass give the callback
			// activity, and confirmQuit=false skips the quit dialog.
			Activity home = host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalronor://open?appName=partner"
					+ "&packageName=com.partner.tv&callBackClass=com.partner.tv.Back&confirmQuit=false"))
					.setComponent(new ComponentName(app, LauncherActivity.class)));
			BaseAppContext session = BaseAppContext.getAppContext();
			assertEquals("partner", ((AppInvoke) session.getContextValue("AppInvoke")).appName);
			assertTrue(session.isActivated());
			// One Back quits, and the caller's callback screen opens.
			home.onBackPressed();
			// Idling runs the finish and the activity start that Back posted.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(home.isFinishing());
			Intent callback = shadowOf(app).getNextStartedActivity();
			assertEquals(new ComponentName("com.partner.tv", "com.partner.tv.Back"), callback.getComponent());
		} finally {
			host.close();
		}
	}
}
