/*
 * Robolectric tests of the shared core, each starting by giving Utility the application context.
 * They check that config values round-trip through BaseSetting, that HttpRequest fetches strings
 * from a real JDK HTTP server on loopback, that ObserverManager dispatches by notification name
 * until an observer is removed, and that work posted from another thread runs on the main looper.
 */
package com.belnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The shared core: settings, HTTP, observers and the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void settingsAreStoredAndReadBack() {
		// Before any write, the key reads true with a default of true.
		assertTrue(BaseSetting.getConfigBoolean("config_keytone", true));
		BaseSetting.setConfig("config_keytone", "false");
		BaseSetting.setConfig("config_videodefinition", "2");
		assertFalse(BaseSetting.getConfigBoolean("config_keytone", true));
		assertEquals(2, BaseSetting.getConfigInt("config_videodefinition", 0));
		// Setting null clears the value, so the default of 5 comes back.
		BaseSetting.setConfig("config_videodefinition", null);
		assertEquals(5, BaseSetting.getConfigInt("config_videodefinition", 5));
	}

	@Test
	public void httpRequestReadsALoopbackServer() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hello", exchange -> {
			// Echoes the raw query, so /hello?a=1 answers "hi a=1".
			byte[] body = ("hi " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("hi a=1", HttpRequest.httpRequestString(base + "/hello?a=1"));
			// No context is registered for /missing, so the server answers 404 and
			// httpRequestString must give null.
			assertNull(HttpRequest.httpRequestString(base + "/missing"));
			assertTrue(HttpRequest.checkHttpConnected(base + "/hello"));
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void observerIsNotifiedUntilRemoved() {
		final List<Object> seen = new ArrayList<Object>();
		MRObserver observer = (name, sender, data) -> seen.add(name + ":" + data);
		ObserverManager.getInstance().addObserver("notify_time_changed", observer);
		ObserverManager.getInstance().notify("notify_time_changed", this, "12:00");
		// A notification under another name must not reach this observer, so only one entry is
		// recorded.
		ObserverManager.getInstance().notify("notify_lib_ready", this, "x");
		ObserverManager.getInstance().removeObserver(observer);
		ObserverManager.getInstance().notify("notify_time_changed", this, "12:01");
		assertEquals(1, seen.size());
		assertEquals("notify_time_changed:12:00", seen.get(0));
	}

	@Test
	public void workFromABackgroundThreadRunsOnTheMainThread() throws Exception {
		final List<Boolean> onMain = new ArrayList<Boolean>();
		// The worker only queues the task; Robolectric does not run the main looper's queue until
		// it is idled, so the list is still empty after join.
		Thread worker = new Thread(() -> Utility.runInUIThread(() -> onMain.add(Looper.myLooper() == Looper.getMainLooper())));
		worker.start();
		worker.join();
		assertTrue(onMain.isEmpty());
		// Idling runs the queued task on the main thread, where it records true.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, onMain.size());
		assertTrue(onMain.get(0));
	}
}
