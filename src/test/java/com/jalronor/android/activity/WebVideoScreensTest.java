/*
 * Drives the channel page, the video detail and the category list end to end through AppHost. Each
 * test starts the local content server and builds the intent a catalogue tile would send with
 * tileIntent. It then starts that activity, presses keys, and checks the texts on screen, the
 * focused view, the requests the server received and the item handed to the player. Play history
 * and favourites are written through the app's own model classes, so the detail screen reads them
 * as an earlier session would have left them. tearDown closes the host after every test, so no
 * activity, service or open port carries into the next test.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnovio.android.plugin.Sites;
import com.jalronor.android.R;
import com.jalronor.android.TransferDataHandler;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.view.player.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel page, the video detail and the category list, each opened by the intent that its
 * catalogue tile makes the app send (TransferDataHandler), and driven with keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class WebVideoScreensTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own host and activity
	 * stack.
	 */
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		// Destroys services and activities newest first and stops the server; without it the app's
		// process-wide popups and the listening port would outlive the test.
		host.close();
	}

	/** What a tile of type Activity opens: the intent TransferDataHandler builds from its arg. */
	static Intent tileIntent(String activity, String extras) {
		final List<Intent> intents = new ArrayList<Intent>();
		// The wrapper's startActivity only records the intent, so the handler's target is not
		// launched here. The extras are URI-encoded so that the JSON's braces, quotes and
		// non-ASCII title survive inside the query-style arg string.
		TransferDataHandler.handle(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public void startActivity(Intent intent) {
				intents.add(intent);
			}
		}, new TransferData(15, null, "activity=com.jalronor.android.activity." + activity + "&extras=" + Uri.encode(extras)));
		// If the handler started nothing, get(0) throws IndexOutOfBoundsException, which fails the
		// test on its first line.
		return intents.get(0);
	}

	/**
	 * Each step also settles the loopers and follows any started activity, so the next key reaches
	 * whichever screen is then in front.
	 */
	void keys(String... keys) throws Exception {
		for (String key : keys)
			host.step(key);
	}

	/**
	 * Counts received requests that contain the fragment as a plain substring. For example, after
	 * requests for page=1 and page=2, requests("page=2") is 1.
	 */
	int requests(String part) {
		int n = 0;
		for (String request : host.server.received())
			n += request.contains(part) ? 1 : 0;
		return n;
	}

	@Test
	public void categoryFiltersItsVideosAndPagesToTheEnd() throws Exception {
		host.startServer();
		host.start(tileIntent("WebVideoListActivity", "{\"cid\":1,\"title\":\"影视\"}"));
		// 27 videos: the first page (20) shows to its end, so the second is asked for at once.
		assertTrue(host.texts().toString(), host.texts().contains("27 of 27 videos"));
		// Exactly one request for page 2 shows that reaching the end of page 1 asked for the next
		// page once, not again on every later layout.
		assertEquals(1, requests("videolist?_channel=1&page=2&"));
		keys("DPAD_DOWN");
		assertTrue(host.texts().toString(), host.texts().contains("5 of 5 videos"));
		// The filter value is sent URI-encoded, so the count matches on its encoded form.
		assertEquals(1, requests("&type=" + Uri.encode("剧情")));
		assertFalse(host.texts().contains("笑声满屋"));
		// Goes back up out of the filter, right into the grid, then down to its last row.
		keys("DPAD_UP", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
		assertTrue(host.focus(), host.focus().startsWith("CustomGridView"));
		// 27 videos fill two pages (20 + 7), so reaching the bottom must not ask for a third.
		assertEquals(0, requests("page=3"));
		keys("DPAD_CENTER");
		assertTrue(host.front() instanceof WebVideoActivity);
	}

	@Test
	public void detailKeepsItsFavouriteAndResumesWhereItStopped() throws Exception {
		host.startServer();
		// The saved history puts episode 3 of collection 1 at position 12000, which the detail's
		// Resume button and the player must pick up.
		WebPlayHistory history = new WebPlayHistory();
		history.videoId = 7001;
		history.collectionId = 1;
		history.episodeId = 7001103;
		history.number = 3;
		history.title = "第3集";
		history.position = 12000;
		history.duration = 2700;
		WebPlayHistory.save(history);
		Intent detail = tileIntent("WebVideoActivity", "{\"webVideoId\":7001}");
		host.start(detail);
		assertTrue(host.focus(), host.focus().contains("Resume") && host.focus().contains("第1季第3集"));
		// Three moves right land on the Favourite button, and CENTER toggles it.
		keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(host.focus(), host.focus().contains("Favourite"));
		assertNotNull(MyFavorite.getFavoriteByWebVideoId(7001, VideoDataType.WebVideo));
		keys("BACK");
		// Starting the same intent again builds a new detail activity, which must read the
		// favourite back from storage.
		Activity again = host.start(detail);
		assertTrue(host.texts().contains("Favourite"));
		// The star search slides in over it with the star's videos.
		keys("DPAD_UP", "DPAD_CENTER");
		assertTrue(host.texts().toString(), host.texts().contains("4 videos"));
		// BACK closes the star search, DOWN returns to the play row, and CENTER plays.
		keys("BACK", "DPAD_DOWN", "DPAD_CENTER");
		assertTrue(host.front() instanceof PlayerActivity);
		PlayItem item = PlayerManager.getInstance().getPlayItem();
		// The media path is built from video id, collection and episode number: 7001, 1 and 3 give
		// w7001_1_3.
		assertTrue(item.videoPath, item.videoPath.endsWith("/media/w7001_1_3.mp4"));
		assertEquals(12000, item.position);
		// The detail stays alive under the player, so BACK returns to it.
		assertFalse(again.isFinishing());
		// The last episode watched to its end is what Play plays again, from its start.
		keys("BACK");
		history.collectionId = 2;
		history.episodeId = 7001210;
		history.number = 10;
		history.title = "第10集";
		history.position = 2700000;
		WebPlayHistory.save(history);
		host.start(detail);
		keys("DPAD_CENTER");
		assertTrue(host.front() instanceof PlayerActivity);
		item = PlayerManager.getInstance().getPlayItem();
		assertTrue(item.videoPath, item.videoPath.endsWith("/media/w7001_2_10.mp4"));
		// The new history entry sits at its end, so playback starts from 0 rather than from the
		// saved position.
		assertEquals(0, item.position);
	}

	@Test
	public void aSiteVideoPlaysTheStreamItsPageIsParsedTo() throws Exception {
		host.startServer();
		// Loads the parser plugin, without which the site page could not be turned into a stream
		// address.
		Sites.load("video_parser");
		host.start(tileIntent("WebVideoActivity", "{\"webVideoId\":7201}"));
		keys("DPAD_CENTER");
		PlayItem item = PlayerManager.getInstance().getPlayItem();
		assertTrue(item.videoPath, item.videoPath.startsWith("http://media.sites.example/fun/34_dvd.mp4?"));
		// Playing, not only handed a path, shows that the parsed stream reached the player and was
		// prepared.
		assertTrue(PlayerManager.getInstance().isPlaying());
	}

	@Test
	public void channelPageOpensChannelsFiltersAndPlays() throws Exception {
		host.startServer();
		// Opens the channel page at type 1, index 0, whose nav is expected to hold focus with its
		// labels.
		host.start(tileIntent("FVideoChannelActivity", "{\"type\":1,\"index\":0}"));
		assertTrue(host.focus(), host.focus().contains("资讯") && host.focus().contains("戏曲"));
		keys("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN");
		// The nav 新闻 keeps the channel's news videos only.
		assertTrue(host.texts().toString(), host.texts().contains("3 videos"));
		assertFalse(host.texts().contains("科技周报"));
		// DOWN goes to the video drawn below, and the white frame is on the one that plays.
		keys("DPAD_RIGHT", "DPAD_DOWN");
		// The private indicatorView is the frame drawn over the current item. Its centre is moved
		// from the parent's coordinates into the list's by subtracting the list's position, and
		// then findChildViewUnder names the framed row.
		RecyclerView list = (RecyclerView) host.front().findViewById(R.id.CenterRecyclerView);
		View frame = ReflectionHelpers.getField(list, "indicatorView");
		View framed = list.findChildViewUnder(frame.getX() - list.getX() + frame.getWidth() / 2, frame.getY() - list.getY() + frame.getHeight() / 2);
		List<String> texts = new ArrayList<String>();
		// The framed row's texts are collected before CENTER, because playback changes the screen.
		AppHost.collect(framed, texts, true);
		keys("DPAD_CENTER");
		assertTrue(PlayerManager.getInstance().isPlaying());
		// The title the player got must be among the framed row's texts, tying the frame to what
		// plays.
		assertTrue(texts.toString(), texts.contains(PlayerManager.getInstance().getPlayItem().title));
		// Back to the page; its empty channel suggests the feeds SpecifyFeeds names.
		keys("BACK", "DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
		assertTrue(host.texts().toString(), host.texts().contains("This channel has no videos yet. You may like:"));
		// The empty channel asks for its suggested feeds exactly once.
		assertEquals(1, requests("/SpecifyFeeds.aspx"));
	}
}
