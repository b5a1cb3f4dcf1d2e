/*
 * Drives the app under Robolectric on a 1920x1080 dp landscape television configuration. Each test
 * starts host.server, then brings an activity in front, either from an explicit Intent or, via
 * play, from the Intent that PlaybackLauncher recorded. It then presses keys through host.step and
 * checks the current item that the PlayerManager singleton reports. PlayerManager,
 * PlayerController, LiveChannelManager and the histories are static, so each assertion sees the
 * state that the keys before it left. tearDown closes the host after every test, whether it passed
 * or failed.
 */
package com.jalronor.android.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovio.android.plugin.RealSleepSystemClock;
import com.belnovio.android.plugin.Sites;
import com.jalronor.android.PlaybackLauncher;
import com.jalronor.android.R;
import com.jalronor.android.activity.HomeActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.WebPlayHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Full-screen playback from a tile, a search result and a play list; its menu, channel list and subtitles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class PlaybackTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh host, and tearDown
	 * closes that one.
	 */
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Each string goes to host.step unchanged and in order; how "2xBACK" or typed text is taken is
	 * up to host.step.
	 */
	void keys(String... keys) throws Exception {
		for (String key : keys)
			host.step(key);
	}

	/**
	 * Throws NullPointerException once the player is closed, because getInstance is then null, as
	 * the first test asserts.
	 */
	PlayItem playing() {
		return PlayerManager.getInstance().getCurrentItem();
	}

	String onStandIn(String path) {
		return "http://127.0.0.1:" + host.server.getPort() + path;
	}

	/** Plays what the launcher is given (as a detail screen does) and brings the player screen in front. */
	void play(Object item) throws Exception {
		// Robolectric only records a started Intent, so the player screen comes up only when
		// host.start gets that Intent; getNextStartedActivity gives null if nothing was started.
		PlaybackLauncher.getInstance().play(item);
		host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aTileVideoAndASearchResultPlayFullScreenAndBackStopsAndRecordsIt() throws Exception {
		host.startServer();
		host.start(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
		// Right along the first row (a recently watched feed may fill a tile on the way), then down.
		for (int i = 0; i < 5 && !host.focus().contains("电视直播"); i++)
			keys("DPAD_RIGHT");
		// The bounded loop above presses RIGHT at most five times; if 电视直播 was not reached, this
		// DOWN lands elsewhere and the next assertion fails.
		keys("DPAD_DOWN");
		assertTrue(host.focus(), host.focus().contains("城市宣传片"));
		keys("DPAD_CENTER");
		assertTrue(host.texts().toString(), host.front() instanceof PlayerActivity);
		// On the stand-in (a home page kept from an earlier run names the port it had then).
		assertTrue(playing().videoPath, playing().videoPath.matches("http://127\\.0\\.0\\.1:\\d+/media/9001\\.mp4"));
		int position = PlayerManager.getInstance().getCurrentPosition();
		keys("MENU");
		assertTrue(PlayerController.getInstance().getActivePanel().isMenuShowing());
		// The position must have grown since before MENU, so playback kept running while the menu
		// opened.
		assertTrue(PlayerManager.getInstance().getCurrentPosition() > position);
		keys("BACK", "2xBACK");
		assertTrue(host.front() instanceof HomeActivity);

		// Back on the tile: up to the first tab, to the search button, and a result.
		keys("DPAD_UP", "DPAD_UP", "DPAD_UP");
		assertTrue(host.focus(), host.focus().contains("Search"));
		keys("DPAD_CENTER", "旅行", "DPAD_DOWN", "DPAD_CENTER");
		// The cast throws unless the result is an FVideo; its id gives the expected URL, for
		// example id 9001 gives onStandIn("/media/9001.mp4").
		FVideo video = (FVideo) playing();
		assertEquals(onStandIn("/media/" + video.id + ".mp4"), video.videoPath);
		assertTrue(FVideoHistory.hasHistory(video.id));
		keys("2xBACK");
		// The player singleton is gone now, so playing() can't be called again in this test.
		assertNull(PlayerManager.getInstance());
		assertTrue(host.front().getClass().getSimpleName(), !(host.front() instanceof PlayerActivity));
	}

	/**
	 * Adds two sources, vd 2 then vd 3, named base/title_vd.mp4, so "e1" gives .../e1_2.mp4 and
	 * .../e1_3.mp4. Index 0, the vd 2 source, is selected, so e1_3 can only come from the
	 * definition switch.
	 */
	static PlayItem episode(String title, String base) {
		PlayItem item = new PlayItem();
		item.title = title;
		for (int vd = 2; vd <= 3; vd++) {
			PlaySource source = new PlaySource();
			source.url = base + "/" + title + "_" + vd + ".mp4";
			source.vd = vd;
			item.addSource(source);
		}
		item.setSourceIndex(0);
		return item;
	}

	@Test
	public void theMenuSwitchesTheDefinitionAndTheEpisode() throws Exception {
		host.mediaDuration = 600000;
		host.startServer();
		PlayList list = new PlayList();
		list.add(episode("e1", onStandIn("/media")));
		list.add(episode("e2", onStandIn("/media")));
		list.add(episode("e3", onStandIn("/media")));
		play(list);
		// Source, Episodes, Speed, Definition, Decoder: down to Definition, into its options, HD.
		keys("MENU", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_LEFT");
		assertTrue(host.focus(), host.focus().contains("[HD, Super HD]"));
		keys("DPAD_DOWN", "DPAD_CENTER");
		assertEquals(onStandIn("/media/e1_3.mp4"), playing().videoPath);
		// Back to the functions, up to Episodes, the second one.
		keys("DPAD_RIGHT", "DPAD_UP", "DPAD_UP", "DPAD_LEFT", "DPAD_DOWN", "DPAD_CENTER");
		assertEquals("e2", playing().title);
		// The previous-track key goes back to the first.
		keys("MEDIA_PREVIOUS");
		assertEquals("e1", playing().title);
		// A detail screen's episode plays in its collection's list: DOWN opens the video's lists at
		// 第1季 beside its episodes; 第2季's second episode plays, and the history records it.
		keys("BACK", "2xBACK");
		host.start(new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class).putExtra("webVideoId", 7001));
		keys("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "DPAD_CENTER");
		assertTrue(playing().videoPath, playing().videoPath.endsWith("/media/w7001_2_2.mp4"));
		keys("BACK", "2xBACK");
		assertEquals(7001202, WebPlayHistory.getHistory(7001).episodeId);
	}

	@Test
	public void aLiveChannelSwitchesInTheChannelListAndShowsItsGuide() throws Exception {
		host.mediaDuration = 600000;
		host.startServer();
		LiveChannelManager manager = LiveChannelManager.getInstance();
		// Sleeps up to 100 times 50 ms, about 5 s, until list 1 holds two channels; on timeout it
		// goes on, and get(0) throws if the list is still empty.
		for (int i = 0; i < 100 && manager.getPlayList(1, null).size() < 2; i++)
			Thread.sleep(50);
		play(manager.getPlayList(1, null).get(0));
		assertEquals(onStandIn("/live/cctv1/0.m3u8"), playing().videoPath);
		// OK opens the categories at the channel's and its channels at it; down to the next, OK plays it.
		keys("DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
		assertEquals("cctv5", ((LiveChannel) playing()).channelId);
		keys("BACK");
		// host.server.received lists the request paths; one of them must be cctv5's guide request.
		assertTrue(host.server.received().toString(), host.server.received().stream().anyMatch(r -> r.startsWith("/moli20/moli-tv/epg?channel=cctv5")));
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("Now: ")));
		// Its ad text is put on the scrolling line.
		ViewGroup scrolling = (ViewGroup) host.front().findViewById(R.id.s_subtitleContainer);
		assertEquals("本频道赛事直播由体育频道提供", ((TextView) scrolling.getChildAt(0)).getText().toString());
	}

	@Test
	@Config(shadows = RealSleepSystemClock.class)
	public void aSchemeChannelOfTheCataloguePlaysTheStreamThatTheP2PPluginResolves() throws Exception {
		host.startServer();
		Sites.load("P2P_Player");
		LiveChannelManager manager = LiveChannelManager.getInstance();
		for (int i = 0; i < 100 && manager.getPlayList(3, null).size() < 8; i++)
			Thread.sleep(50);
		// 河北卫视's source is hebtv://...; the player waits for the plugin off the UI thread.
		play(manager.getPlayList(3, null).get(0));
		// Idling the main looper runs what is queued on it between sleeps; the loop also ends
		// unprepared after about 5 s, which is why isPrepared is checked after it.
		for (int i = 0; i < 100 && !PlayerManager.getInstance().isPrepared(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fixed rather than built with onStandIn, because it is the URL the plugin resolves the
		// channel's source to.
		assertEquals("http://media.sites.example/channels/hebtv/hebei1/m3u8:2000k", playing().videoPath);
		assertTrue(PlayerManager.getInstance().isPrepared());
	}

	@Test
	public void aLocalVideoWithTwoSubtitlesPlaysTheChosenOne() throws Exception {
		// createNewFile returns false and leaves a file as it is when the file already exists;
		// that result is ignored.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
		dir.mkdirs();
		for (String name : new String[] {"film.mp4", "film.en.srt", "film.zh.srt"})
			new File(dir, name).createNewFile();
		PlayItem item = new PlayItem();
		item.title = "film";
		item.videoPath = new File(dir, "film.mp4").getAbsolutePath();
		item.playItemType = PlayItem.PlayItemType.Local;
		host.startServer();
		host.start(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
		PlaybackLauncher.getInstance().play(item);
		// play shows the subtitle dialog here; idling lets it appear before getLatestDialog reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog lists both subtitles and "none"; the second one is chosen and confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.DialogContentList);
		assertEquals(3, choices.getCount());
		// Position 1, id 1, no view; the assertion below expects this row to be film.zh.srt.
		choices.performItemClick(null, 1, 1);
		dialog.findViewById(R.id.DialogButton1).performClick();
		// Confirming starts the player, whose recorded Intent is launched here as in play().
		host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(new File(dir, "film.zh.srt").getAbsolutePath(), playing().subTitle);
	}
}
