/*
 * Checks that the home data survives a server outage. The first load, with the server up, returns
 * tiles and must leave a non-empty home file. After the server stops and the domains point at a
 * refused port, a forced load must still return a page with the same tile count, which can only
 * come from that file. The in-memory data is cleared before each load, so neither result can come
 * from the instance's memory.
 */
package com.jalronor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** Home data: fetched from the server and kept in home.json for when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataCacheTest {
	/**
	 * The callback stores the page, "none" for a null page, or "error N". The loop then idles the
	 * main looper up to 200 times with 20 ms sleeps, about 4 s, since the callback may be posted
	 * there. The assertion message shows the stored string when the result is not a HomePage.
	 */
	static HomePage load(boolean force) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		HomeDataCache.getInstance().load(new AsyncRequest() {
			public void RequestComplete(Object context, Object page) {
				result.set(page == null ? "none" : page);
			}

			public void RequestError(Object context, int errorId, String message) {
				result.set("error " + errorId);
			}
		}, null, force);
		for (int i = 0; i < 200 && result.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(String.valueOf(result.get()), result.get() instanceof HomePage);
		return (HomePage) result.get();
	}

	@Test
	public void withTheServerDownTheHomeDataComesFromTheSavedFile() throws Exception {
		AppHost host = new AppHost();
		host.startServer();
		HomeDataCache.getInstance().data = null;
		int tiles = load(true).getTileCount();
		host.stopServer();
		assertTrue(tiles > 0);
		// The first load must have written a non-empty file at the cache path, since the second
		// load depends on it.
		assertTrue(new File(HomeDataCache.getHomeFilePath()).length() > 0);

		// A port on which nothing listens any more.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		AppHost.pointSettingsAt("127.0.0.1:" + closed.getLocalPort());
		HomeDataCache.getInstance().data = null;
		HomePage page = load(true);
		assertNotNull(page);
		// An equal tile count ties the second page to what the first load saved.
		assertEquals(tiles, page.getTileCount());
	}
}
