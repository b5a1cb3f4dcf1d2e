/*
 * Calls each video-page parser directly against the sites server. It checks the URLs returned for
 * each VideoDefinition and the ParserException codes for 404 pages, then runs the same work
 * through the asynchronous entry of VideoParserPlugin. parse asserts canHandle first, so a parser
 * that refuses a page fails at the assert, not inside parse. The plugin path waits on a latch that
 * the callback releases, with a 60 second limit.
 */
package com.belnovio.videoparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video page parsers 005-007 against the sites stand-in, by definition. */
@RunWith(RobolectricTestRunner.class)
public class VideoParserTest {
	private static final String MEDIA = "http://media.sites.example/";

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		Sites.start();
	}

	private static Map<VideoDefinition, String> parse(VideoParser parser, String page) {
		assertTrue(page, parser.canHandle(Uri.parse(page)));
		return parser.parse(Uri.parse(page));
	}

	@Test
	public void funshionParsersQueryTheMp4sByDefinition() {
		String page = "http://www.fun.tv/vplay/g-12.v-34/";
		Map<VideoDefinition, String> funshion = parse(new FunshionParser(), page);
		Map<VideoDefinition, String> funTv = parse(new FunTvParser(), page);
		// Each site clarity name maps to one definition: tv to SD, dvd to HD, hd to HD2 and sdvd
		// to 720P. The expected file is fun/34_<clarity>.mp4, where 34 is the v-34 of the page
		// URL.
		String[][] clarities = {{"tv", "VideoDefinition_SD"}, {"dvd", "VideoDefinition_HD"}, {"hd", "VideoDefinition_HD2"}, {"sdvd", "VideoDefinition_720P"}};
		for (String[] c : clarities) {
			VideoDefinition vd = VideoDefinition.valueOf(c[1]);
			// Only the prefix up to token= is compared; whatever follows is not checked.
			String mp4 = MEDIA + "fun/34_" + c[0] + ".mp4?user=web_2.0.1.3&token=";
			assertTrue(funshion.get(vd), funshion.get(vd).startsWith(mp4));
			assertTrue(funTv.get(vd), funTv.get(vd).startsWith(mp4));
		}
		// Each parser returns exactly these four definitions and nothing else.
		assertEquals(4, funshion.size());
		assertEquals(4, funTv.size());
	}

	@Test
	public void otherSitesParsersGiveTheirStreamsByDefinition() {
		// Page 999 maps to numbered playlists: SD gives -1, HD gives -2 and HD2 gives -4.
		Map<VideoDefinition, String> v17173 = parse(new Video17173Parser(), "http://17173.tv.sohu.com/v/999.html");
		assertEquals("http://v.17173.com/api/999-1.m3u8", v17173.get(VideoDefinition.VideoDefinition_SD));
		assertEquals("http://v.17173.com/api/999-2.m3u8", v17173.get(VideoDefinition.VideoDefinition_HD));
		assertEquals("http://v.17173.com/api/999-4.m3u8", v17173.get(VideoDefinition.VideoDefinition_HD2));

		assertEquals(MEDIA + "ifeng/01abc.mp4", parse(new IfengParser(), "http://v.ifeng.com/news/01abc.shtml").get(VideoDefinition.VideoDefinition_SD));

		Map<VideoDefinition, String> kankan = parse(new KankanParser(), "http://vod.kankan.com/v/01/123456.shtml");
		// The expected file name is the upper-case MD5 of "123456\t78", where 123456 is the page
		// id. key (32 hex digits) and key1 (digits) are checked only for shape.
		String gcid = MD5Util.getMD5String("123456\t78").toUpperCase();
		assertTrue(kankan.get(VideoDefinition.VideoDefinition_SD), kankan.get(VideoDefinition.VideoDefinition_SD)
				.matches("http://media\\.sites\\.example:80/kankan/" + gcid + "\\.mp4\\?key=[0-9a-f]{32}&key1=\\d+"));

		// hunantv parses on beta builds only
		String hunan = "http://www.hunantv.com/v/2/1/f/555.html";
		// Under the default version name, the parser throws error code 17.
		try {
			new HunanTvParser().parse(Uri.parse(hunan));
			fail();
		} catch (ParserException e) {
			assertEquals(17, e.getErrorCode());
		}
		// A version name ending in -beta enables the parser, and the same page now gives the -1,
		// -2 and -3 mp4s for SD, HD and HD2.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0-beta";
		Map<VideoDefinition, String> hunantv = parse(new HunanTvParser(), hunan);
		assertEquals(MEDIA + "hunantv/555-1.mp4", hunantv.get(VideoDefinition.VideoDefinition_SD));
		assertEquals(MEDIA + "hunantv/555-2.mp4", hunantv.get(VideoDefinition.VideoDefinition_HD));
		assertEquals(MEDIA + "hunantv/555-3.mp4", hunantv.get(VideoDefinition.VideoDefinition_HD2));
	}

	@Test
	public void siteErrorsGiveParserException() {
		// cases and parsers are parallel arrays; cases[i][0] labels any failure of parsers[i].
		String[][] cases = {{"17173", "http://17173.tv.sohu.com/v/404.html"}, {"ifeng", "http://v.ifeng.com/news/404.shtml"},
				{"kankan", "http://vod.kankan.com/v/01/404.shtml"}, {"fun", "http://www.fun.tv/vplay/g-1.v-404/"}};
		VideoParser[] parsers = {new Video17173Parser(), new IfengParser(), new KankanParser(), new FunshionParser()};
		for (int i = 0; i < parsers.length; i++) {
			try {
				parsers[i].parse(Uri.parse(cases[i][1]));
				fail(cases[i][0]);
			} catch (ParserException e) {
				// Only a positive error code is required, so each parser may use its own.
				assertTrue(cases[i][0], e.getErrorCode() > 0);
			}
		}
	}

	/** Parses page through the video_parser plugin; the results, or the failure. */
	private static Object[] parseThroughPlugin(final String page) throws Exception {
		// outcome holds the result list or the exception, whichever callback fires. The latch
		// countDown and await make that write visible to the test thread.
		final Object[] outcome = new Object[1];
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		IParseSource source = new IParseSource() {
			public String getParseSource() {
				return page;
			}

			public VideoDefinition getParseResolution() {
				return VideoDefinition.VideoDefinition_SD;
			}
		};
		new VideoParserPlugin().asyncParse2(source, new IVideoParserCallback() {
			public void parseFailed(IParseSource s, ParserException exception) {
				outcome[0] = exception;
				done.countDown();
			}

			// The single-result callback does not count down. If only it fired, the 60 second
			// await would fail.
			public void parseSuccess(IParseSource s, IParseResult result, boolean streamUrl) {
			}

			public void parseSuccess2(IParseSource s, List results, boolean streamUrl) {
				outcome[0] = results;
				done.countDown();
			}
		}, null);
		// A missing callback fails the test after 60 seconds instead of hanging it.
		assertTrue(done.await(60, java.util.concurrent.TimeUnit.SECONDS));
		return outcome;
	}

	@Test
	public void pluginAnswersWithTheFirstParserThatTakesThePage() throws Exception {
		// The fun page gives four results with 720P first, so the best definition leads the list.
		List results = (List) parseThroughPlugin("http://www.fun.tv/vplay/g-12.v-34/")[0];
		assertEquals(4, results.size());
		IParseResult best = (IParseResult) results.get(0);
		assertEquals(VideoDefinition.VideoDefinition_720P, best.getDefine());
		assertTrue(best.getVideoUrl().startsWith(MEDIA + "fun/34_sdvd.mp4"));
		assertNotNull(best.getExtraInfo());

		// A page no parser can read fails with the first parser's error. Any other page goes to
		// the parsers that take every host, whose empty patterns find no id in it.
		assertEquals(9, ((ParserException) parseThroughPlugin("http://www.fun.tv/vplay/g-1.v-404/")[0]).getErrorCode());
		// The generic failure carries code 6, and its message names the
		// ArrayIndexOutOfBoundsException it wraps.
		ParserException generic = (ParserException) parseThroughPlugin("http://www.cditv.cn/live/cdtv1.html")[0];
		assertEquals(6, generic.getErrorCode());
		assertTrue(generic.getMessage(), generic.getMessage().contains("ArrayIndexOutOfBoundsException"));
	}
}
