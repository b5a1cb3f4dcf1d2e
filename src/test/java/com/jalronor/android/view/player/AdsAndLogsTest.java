/*
 * Exercises the app's ad, logging, stats and crash paths against a ContentServer on a free
 * loopback port. AppHost.pointSettingsAt aims the app's settings at that server before each test,
 * and the tests check outcomes by the request paths the server recorded. await advances the main
 * looper and sleeps between checks, because many of these sends finish on other threads. network
 * switches the shadow ConnectivityManager's active network between a connected Ethernet one and
 * none. tearDown closes the host and stops the server after each test.
 */
package com.jalronor.android.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.belnovio.android.log.LogStorage;
import com.belnovio.android.log.LogUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.PlaybackLauncher;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.PlayItem;

import contentservice.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Ads at their triggers, the ad and event logs, stats and the crash report, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class AdsAndLogsTest {
	Application app;
	ContentServer server;
	AppHost host = new AppHost();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = ContentServer.start(0);
		AppHost.pointSettingsAt("127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		host.close();
		server.stop();
	}

	/**
	 * Checks the condition up to 100 times, idling the looper and sleeping 50 ms after each miss,
	 * for about five seconds. met holds the last check, so the assertion fails only if all 100
	 * checks missed.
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
	 * Matches the start of the recorded path and query, so the parameter order in an expected
	 * prefix must match the app's.
	 */
	boolean received(String prefix) {
		return server.received().stream().anyMatch(r -> r.startsWith(prefix));
	}

	void network(boolean up) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports being offline.
		shadowOf(connectivity).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void playerShowsThePreRollAndThePauseAdAndTheAdOpensItsUrl() throws Exception {
		network(true);
		PlayItem item = new PlayItem();
		item.title = "clip";
		item.videoPath = "http://127.0.0.1:" + server.getPort() + "/video/1.mp4";
		PlaybackLauncher.getInstance().play(item);
		// play starts the player through an intent; the test takes that intent from the shadow
		// application and starts it through the host.
		Activity player = host.start(shadowOf(app).getNextStartedActivity());
		AdPlayerUI ui = (AdPlayerUI) player.findViewById(R.id.view_ad_layout).getParent();
		assertTrue(ui.adView.isShown());
		assertEquals(1, ui.slot.adId);
		// The ad shows a countdown text such as "Ad 15 s".
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("Ad \\d+ s")));
		assertTrue(received("/adlog.aspx?adid=1&ev=show"));
		assertTrue(received("/adlog.aspx?adid=1&res=1-1"));

		// Clicking the ad opens its page in a browser and logs the click.
		ui.adView.performClick();
		// The click's browser intent is the next one started after the player.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://shop.sites.example/item?id=1", browser.getDataString());
		await(() -> received("/adlog.aspx?adid=1&ev=click"));

		// A pause shows the pause ad; playing on hides it.
		host.step("DPAD_CENTER");
		// Ad 1 was the pre-roll; the pause swaps the slot to ad 2, and the next press leaves no
		// slot at all.
		assertEquals(2, ui.slot.adId);
		assertTrue(ui.adView.isShown());
		host.step("DPAD_CENTER");
		assertNull(ui.slot);
		assertEquals(View.GONE, ui.adView.getVisibility());
	}

	@Test
	public void aFailedLogIsStoredAndSentAgainWhenTheNetworkIsBack() throws Exception {
		// The network receiver (manifest) sets up the provider and sends what was kept offline.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Delivers the broadcast to its receiver on the main looper while the network is still up.
		shadowOf(Looper.getMainLooper()).idle();
		network(false);
		String log = "http://127.0.0.1:" + server.getPort() + "/adlog.aspx?adid=9&ev=show";
		// Sent while offline, the log is kept in LogStorage at index 0 and nothing reaches the
		// server.
		LogUtil.sendAdLog(log, false);
		await(() -> LogStorage.getLog(0) != null && LogStorage.getLog(0).size() == 1);
		assertFalse(received("/adlog.aspx"));

		network(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The second broadcast, now online, sends the kept log and empties its storage slot.
		await(() -> received("/adlog.aspx?adid=9&ev=show") && LogStorage.getLog(0) == null);
	}

	@Test
	public void aStatEventReachesTheStandIn() throws Exception {
		// recordActionValues puts the two values into the request as value and value1.
		MoliStatHelper.recordAction("click_menu_set", "");
		MoliStatHelper.recordActionValues("play_source", new String[] {"web", "7"});
		MoliStatHelper.saveActionEventsAsync();
		// sendActionEvents runs again on every poll until it returns true and both requests are
		// recorded, since the save before it is asynchronous.
		await(() -> MoliStatHelper.sendActionEvents() && received("/fresh?id=click_menu_set&value=&count=1&")
				&& received("/fresh?id=play_source&value=web&value1=7&count=1&"));
	}

	@Test
	public void aCrashGoesToTheCrashLogOrIsKeptForTheNextStart() throws Exception {
		Thread thread = new Thread("worker");
		// Calls the process's default handler directly, as an uncaught exception would. Online,
		// the crash is posted at once and no exception is kept.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, new IllegalStateException("boom"));
		assertTrue(received("/log2.aspx?f=crash&"));
		assertFalse(AppConfig.getHasException());

		// Offline, the crash is kept for the next start.
		network(false);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, new IllegalStateException("offline"));
		// Offline, the handler sets the flag and keeps the message text for the next start.
		assertTrue(AppConfig.getHasException());
		assertTrue(AppConfig.getExceptionString().contains("offline"));
	}
}
