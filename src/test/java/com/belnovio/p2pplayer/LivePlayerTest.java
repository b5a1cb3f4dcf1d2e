package com.belnovio.p2pplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.BasePlaySource;
import com.belnovio.android.plugin.IP2PPlayer;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.RealSleepSystemClock;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.Utility;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The live modules 002-004 through the P2P_Player plugin as the player calls it:
 * IP2PPlayer.startChannel(playSource) waits for the module and sets the source's url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class LivePlayerTest {
	private static final String MEDIA = "http://media.sites.example/";
	private IP2PPlayer player;

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		Sites.start();
		Sites.load("P2P_Player");
		player = PluginFactory.single().getP2PPlayer();
	}

	private BasePlaySource play(String url) {
		BasePlaySource source = new BasePlaySource();
		source.originalUrl = url;
		assertEquals(source, player.startChannel(source));
		return source;
	}

	@Test
	public void eachResolverTurnsItsSchemeUrlIntoTheSitesStreamUrl() {
		String[][] cases = {
				{"moli-proxy-hdp://http://hdp.sites.example/hdp?id=sports", MEDIA + "hdp/sports.m3u8"},
				{"hebtv://http://www.hebtv.com/live/hbws.html", MEDIA + "channels/hebtv/hebei1/m3u8:2000k"},
				{"moli2-gansutv-v1://id=5", MEDIA + "gstv/5.m3u8"},
				{"moli2-guangdongtv-v1://id=8", MEDIA + "grtn/8.m3u8"},
				{"moli2-guangdongtv-v2://id=gdtv1", MEDIA + "palapala/gdtv1.m3u8"},
				{"cditv://http://www.cditv.cn/live/cdtv1.html", MEDIA + "cditv/cdtv1.flv"},
				{"moli-qqlive://id=2000", MEDIA + "qqlive/2000.m3u8"},
				{"moli-recommend://type=1&streamid=7", MEDIA + "letv/cctv7.m3u8"},
				{"moli-copyright://url=" + Uri.encode("moli-qqlive://id=2000") + "&start=1&end=2", MEDIA + "qqlive/2000.m3u8"},
				{"http://gslb.tv.sohu.com/live?cid=3", "http://gslb.tv.sohu.com/live?cid=3"},
				{"http://other.example/plain.m3u8", "http://other.example/plain.m3u8"},
		};
		BaseSetting.setConfig("config_p2pparse_sohuexpiretime", "00:00-00:00");
		for (String[] c : cases) {
			assertEquals(c[0], c[1], play(c[0]).url);
		}
		String gxtv = play("gxtv://http://www.gxtv.cn/live/news.html").url;
		assertTrue(gxtv, gxtv.matches("http://zb\\.gxtv\\.cn/live/nn_live3\\.flv\\?wsSecret=[0-9a-f]{32}&wsTime=[0-9a-f]+"));
		assertTrue(play("HENantv://http://media.sites.example/henan/hntv.m3u8").url.matches("http://media\\.sites\\.example/henan/hntv\\.m3u8\\?\\d+"));

		BasePlaySource sichuan = play("sichuantv://url=" + Uri.encode("rtmp://live.sctv.example/live/sctv1") + "&pageurl="
				+ Uri.encode("http://www.sctv.example/live") + "&swfurl=" + Uri.encode("http://www.sctv.example/p.swf"));
		assertEquals("rtmp://live.sctv.example/live/sctv1", sichuan.url);
		assertTrue(String.valueOf(sichuan.getContextValue("httpHeader")).contains("\"rtmp_pageurl\":\"http:\\/\\/www.sctv.example\\/live\""));
	}

	@Test
	public void cntvPlaylistIsServedRewrittenByTheLocalProxy() throws Exception {
		String url = play("http://vtime.cntv.cloudcdn.net:8000/live/cctv1.m3u8").url;
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		String playlist = HttpRequest.httpRequestString(url);
		assertTrue(playlist, playlist.startsWith("#EXTM3U\n"));
		assertTrue(playlist, playlist.contains("\nhttp://vtime.cntv.cloudcdn.net:8000/live/cctv1-0.ts\n"));
	}

	@Test
	public void errorAnswersGiveTheModulesErrorResults() throws Exception {
		assertEquals("error://htmlStr=null", play("moli-qqlive://id=404").url);
		assertEquals("error://htmlStr=null", play("moli-recommend://type=1&streamid=404").url);
		assertEquals("error://json=null", play("moli2-gansutv-v1://id=404").url);
		assertEquals("error://proxy=null", play("moli-proxy-hdp://http://hdp.sites.example/hdp?id=404").url);
		assertEquals("error://ApiServer&ChannelId=null", play("hebtv://http://www.hebtv.com/live/none.html").url);
		assertEquals("error://pageurl=null", play("sichuantv://url=rtmp%3A%2F%2Fa").url);
		JSONObject log = player.getLog("moli-qqlive://id=404");
		assertEquals("success", log.getString("result"));
		assertEquals("error://htmlStr=null", log.getString("parsedURL"));
	}

	/** Answers one request of pages with a page whose "url" is url. */
	private static void answer(ServerSocket pages, String url) throws Exception {
		try (Socket socket = pages.accept()) {
			Scanner request = new Scanner(socket.getInputStream(), "UTF-8");
			while (!request.nextLine().isEmpty()) {
			}
			socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n{\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aChannelStartedWhileTheLastOneLoadsGetsItsOwnStream() throws Exception {
		try (ServerSocket pages = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			String page = "moli-proxy-hdp://http://127.0.0.1:" + pages.getLocalPort() + "/hdp?id=";
			BasePlaySource first = new BasePlaySource();
			first.originalUrl = page + "first";
			new Thread(() -> player.startChannel(first)).start();
			Thread.sleep(500);
			BasePlaySource second = new BasePlaySource();
			second.originalUrl = page + "second";
			Thread secondStart = new Thread(() -> player.startChannel(second));
			secondStart.start();
			// The first channel's page answers only after the second has been asked for.
			Thread.sleep(500);
			answer(pages, MEDIA + "first.m3u8");
			Thread.sleep(1000);
			answer(pages, MEDIA + "second.m3u8");
			secondStart.join();
			assertEquals(MEDIA + "second.m3u8", second.url);
		}
	}

	@Test
	public void copyrightWindowsBlock() {
		long now = System.currentTimeMillis() / 1000;
		String inWindow = "moli-copyright://url=" + Uri.encode("moli-qqlive://id=2000") + "&start=" + (now - 60) + "&end=" + (now + 60);
		assertEquals("error://MoliCopyright", play(inWindow).url);
		assertTrue(String.valueOf(player.getHttpHeader(inWindow).get("errorMessage")).length() > 0);

		// A live channel listed for the check is blocked while ChannelStatus.aspx answers status 1.
		BaseSetting.setConfig("config_p2pparse_check_copyright_channel", "7,9");
		for (String cid : new String[] {"7", "9"}) {
			BasePlaySource live = new BasePlaySource();
			live.originalUrl = "moli-qqlive://id=2000";
			live.putContextInfo("st", "live");
			live.putContextInfo("cid", cid);
			player.startChannel(live);
			assertEquals(cid.equals("7") ? "error://MoliCopyright" : MEDIA + "qqlive/2000.m3u8", live.url);
		}

		BaseSetting.setConfig("config_p2pparse_sohuexpiretime", "00:00-23:59");
		assertEquals("error://site=sohu&msg=expiretime", play("http://gslb.tv.sohu.com/live?cid=3").url);
	}
}
