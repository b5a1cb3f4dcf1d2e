/*
 * Exercises native library downloads against a local content server. The first test fetches the
 * library config, changes one entry's md5 and runs two downloads through
 * NativeLibManager.downloadLib, waiting on a latch that each onFinished call counts down. The
 * second test launches the whole app through AppHost and walks the menu to the settings row that
 * downloads the libraries again. It then counts the server's requests to show that two presses
 * lead to one config fetch and two zips.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.LibData;

import contentservice.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The native libraries' zips from the library config: unpacked and checked against its md5. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {
	@Test
	public void aLibraryWhoseMd5DiffersIsRefused() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		ContentServer server = ContentServer.start(0);
		// The port is read back from the running server rather than fixed, and the settings host
		// is pointed at it so the AppConfig URLs reach this server.
		AppHost.pointSettingsAt("127.0.0.1:" + server.getPort());
		JSONObject config = HttpRequest.httpRequestJSONObject(AppConfig.getLibConfigUrl());
		// Only anchor3jni's expected md5 is replaced, with a well-formed 32-hex-digit value;
		// ffmpeg keeps the served one, so one download should pass and the other fail only on the
		// checksum.
		config.getJSONObject("anchor3jni").put("md5", "0123456789abcdef0123456789abcdef");
		LibData good = new LibData(config, "ffmpeg");
		LibData bad = new LibData(config, "anchor3jni");
		// The count of 2 covers one onFinished per download, the refused one included, so the
		// await returns only once both have ended; otherwise it times out after 10 seconds and the
		// assert fails.
		final CountDownLatch finished = new CountDownLatch(2);
		LibDownloadListener listener = new LibDownloadListener() {
			public void onProgress(LibData libData, int progress) {
			}

			public void onFinished(LibData libData) {
				finished.countDown();
			}
		};
		NativeLibManager.downloadLib(good, listener);
		NativeLibManager.downloadLib(bad, listener);
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		server.stop();

		// A good library is marked downloaded with no error and its file on disk hashes to the
		// config's md5; the refused one carries exactly the error text checked below.
		assertTrue(good.isDownloadedSuccess() && !good.hasError());
		assertEquals(good.md5, MD5Util.getFileMD5Checksum(new File(good.downloadedFilePath)));
		assertFalse(bad.isDownloadedSuccess());
		assertTrue(bad.hasError());
		assertEquals("md5 is not matched", bad.errorMessage);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
	public void theSettingsRowDownloadsAndLoadsTheLibrariesAgainAfterTheLaunch() throws Exception {
		AppHost host = new AppHost();
		host.startServer();
		host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
		// The launch alone already loads both libraries, so the final allLoaded check follows a
		// second download rather than a first load.
		assertTrue(NativeLibManager.allLoaded());
		final List<String> ready = new ArrayList<String>();
		// Each notify_lib_ready notice appends its name, so one entry at the end means the two
		// presses led to exactly one ready notice.
		ObserverManager.getInstance().addObserver("notify_lib_ready", new MRObserver() {
			public void notify(String name, Object sender, Object data) {
				ready.add(name);
			}
		});
		// The menu's settings, then its last row.
		for (String key : new String[] {"MENU", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "8xDPAD_DOWN"})
			host.step(key);
		assertTrue(host.focus(), host.focus().contains("Download player libraries"));
		// Requests before this index belong to the launch; only later ones are counted, so launch
		// traffic can't raise the totals.
		int asked = host.server.received().size();
		press(host, KeyEvent.KEYCODE_DPAD_CENTER);
		// Polls up to 100 times at 20 ms, about 2 seconds, until the updating flag is set, so the
		// second press arrives while the update runs.
		for (int i = 0; i < 100 && !NativeLibManager.updating; i++)
			Thread.sleep(20);
		// A second press while the update runs starts nothing more.
		press(host, KeyEvent.KEYCODE_DPAD_CENTER);
		host.settle();
		int config = 0, zips = 0;
		for (String request : host.server.received().subList(asked, host.server.received().size())) {
			// A config request matches the libupgrade path and a zip the /res/ prefix; with two
			// libraries, one config and two zips mean the second press added nothing.
			config += request.startsWith("/moli20/moli-tv/libupgrade") ? 1 : 0;
			zips += request.startsWith("/res/") ? 1 : 0;
		}
		assertEquals(1, config);
		assertEquals(2, zips);
		for (String lib : new String[] {"ffmpeg", "anchor3jni"})
			assertTrue(lib, new File(AppConfig.getLibDir(), NativeLibManager.libFileName(lib)).isFile());
		assertTrue(NativeLibManager.allLoaded());
		assertEquals(1, ready.size());
		host.close();
	}

	/**
	 * Sends a down event and then an up event straight to the front window's dispatchKeyEvent,
	 * without going through step.
	 */
	static void press(AppHost host, int code) {
		host.window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		host.window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}
}
