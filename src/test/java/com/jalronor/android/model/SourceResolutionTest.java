/*
 * Drives WebVideoUrlParserManager for a fixed play item and records what its listener hears, in
 * arrival order: first the source list, then either a parse result or the string "failed".
 * urlParserComplete releases a one-shot latch that resolve waits on, so the assertions only run
 * once parsing has finished. Before each test, setUp gives Utility the application context and
 * loads the video_parser plugin through Sites.
 */
package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app source resolution: sourceinfo gives the video's sources, the parser plugin their urls. */
@RunWith(RobolectricTestRunner.class)
public class SourceResolutionTest {
	/**
	 * JUnit creates a new instance per test, so this list and the latch start fresh for each one.
	 */
	private final List<Object> heard = new ArrayList<Object>();
	private final CountDownLatch complete = new CountDownLatch(1);

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		Sites.start();
		Sites.load("video_parser");
	}

	private WebVideoUrlParserManager resolve(int videoId) throws Exception {
		WebVideoPlayItem item = new WebVideoPlayItem();
		item.videoId = videoId;
		item.collectionId = 1;
		item.episodeId = 3;
		item.episode = 1;
		WebVideoUrlParserManager manager = new WebVideoUrlParserManager(item, new WebVideoUrlParserManager.IUrlParserListener() {
			public boolean needParserAll() {
				return false;
			}

			public void urlParserRequestComplete(ArrayList urlParserItems, ArrayList sources) {
				heard.add(sources);
			}

			public void urlParserSuccess(WebVideoUrlParserManager.IUrlParserManagerSource playItem, UrlParserItemParseResult result) {
				heard.add(result);
			}

			public void urlParserFailed(WebVideoUrlParserManager.IUrlParserManagerSource playItem, UrlParserItemParseResult result) {
				heard.add("failed");
			}

			public void urlParserComplete(WebVideoUrlParserManager.IUrlParserManagerSource playItem) {
				complete.countDown();
			}
		});
		manager.start();
		// Fails the test if no completion arrives within 60 seconds, instead of letting it hang.
		assertTrue(complete.await(60, TimeUnit.SECONDS));
		return manager;
	}

	@Test
	public void theBestSourceGetsTheParsedUrlOfItsDefinition() throws Exception {
		resolve(101);
		// Index 0 is the list from urlParserRequestComplete and index 1 the result of the first
		// parse, so the order of the listener calls is part of what is checked.
		ArrayList sources = (ArrayList) heard.get(0);
		assertEquals(2, sources.size());
		UrlParserItemParseResult result = (UrlParserItemParseResult) heard.get(1);
		assertTrue(result.success);
		assertEquals("fun.tv", result.parserItem.getSiteName());
		assertEquals(4, result.result.size());
		// Only the first of the two sources is parsed: it takes HD and the parsed url, while the
		// second stays None.
		WebVideoSource hd = (WebVideoSource) sources.get(0);
		assertEquals(VideoDefinition.VideoDefinition_HD, hd.getParseResolution());
		assertEquals(WebVideoSource.WebVideoSourceStatus.Succeeded, hd.getParserStatus());
		assertTrue(hd.url, hd.url.startsWith("http://media.sites.example/fun/34_dvd.mp4?user=web_2.0.1.3&token="));
		assertEquals(WebVideoSource.WebVideoSourceStatus.None, ((WebVideoSource) sources.get(1)).getParserStatus());
	}

	@Test
	public void aVideoWithoutSourcesFails() throws Exception {
		// An id with no sources still reaches the listener: first an empty source list, then a
		// failure, then completion.
		resolve(404);
		assertEquals(0, ((ArrayList) heard.get(0)).size());
		assertEquals("failed", heard.get(1));
	}
}
