/*
 * Opens SettingActivity or SearchActivity straight from an intent, with the server running, and
 * works them with keys. The tests check AppConfig values, files on disk and the requests the
 * server logged. The requests helper counts logged paths by prefix, so a request can be matched by
 * its path alone or by its full query. The definition test ties the stored setting to
 * WebVideoSourceOrder, and the subtitle test ties the chosen size to a PlayerView inflated from
 * the full-screen layout.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belnovio.android.model.VideoDefinition;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSourceOrder;
import com.jalronor.android.view.player.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The settings rows and the search screen, driven with keys as the menu and the top bar open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class SettingsAndSearchTest {
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		host.close();
	}

	void keys(String... keys) throws Exception {
		for (String key : keys)
			host.step(key);
	}

	void start(Class<?> screen) throws Exception {
		host.startServer();
		host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/**
	 * Prefix match: "/search.aspx" counts every search, while a full query string counts only
	 * requests for that exact page.
	 */
	int requests(String path) {
		int count = 0;
		for (String request : host.server.received())
			if (request.startsWith(path))
				count++;
		return count;
	}

	@Test
	public void aChosenDefinitionIsStoredAndPicksTheSource() throws Exception {
		start(SettingActivity.class);
		// Clear cache, centre play, decoder, then the preferred definition: right picks the next.
		keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT");
		// The -1 default tells a missing value from any stored ordinal, and None is excluded too,
		// so a real definition was chosen.
		int chosen = AppConfig.getConfigInt("config_videodefinition", -1);
		assertTrue(chosen != -1 && chosen != VideoDefinition.VideoDefinition_None.ordinal());
		// The two sources differ only in the fifth argument: the wanted one gets the stored value,
		// and the other gets 2 when that value is 1 and 1 otherwise, so they never match; the
		// other is listed first, so list order alone can't pick the wanted one.
		WebVideoSource other = new WebVideoSource("http://a/1", "a", "a", 1, chosen == 1 ? 2 : 1, -1);
		WebVideoSource wanted = new WebVideoSource("http://a/1", "a", "a", 1, chosen, -1);
		ArrayList<PlaySource> sources = new ArrayList<PlaySource>();
		sources.add(other);
		sources.add(wanted);
		assertEquals(wanted, WebVideoSourceOrder.getPlaySource(sources, null, -1));
	}

	@Test
	public void theChosenSubtitleSizeShowsOnTheRowAndThePlayersSubtitles() throws Exception {
		host.startServer();
		// The index extra 1 opens the settings on the page whose last row holds the subtitle size.
		host.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("index", 1));
		// The playback page's last row; its dialog's third size.
		keys("7xDPAD_DOWN", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(host.focus(), host.focus().endsWith("Subtitles, Large]"));
		PlayerView player = (PlayerView) LayoutInflater.from(host.front()).inflate(R.layout.main_player_compatible, null)
				.findViewById(R.id.surface_view);
		player.showSubtitle(0, "line");
		// The full-screen player's layout gives 28sp; large is half as big again.
		assertEquals(42f, ((TextView) player.findViewById(R.id.subtitle_view)).getTextSize(), 0.01f);
	}

	@Test
	public void clearCacheEmptiesTheFolderAndFeedbackUploadsTheLogs() throws Exception {
		// A 4096-byte cache file and a log dump are written before the screen starts; centre twice
		// on the first row clears the cache, and the file is gone.
		File cache = new File(AppConfig.getCachePath(), "part.tmp");
		FileOutputStream out = new FileOutputStream(cache);
		out.write(new byte[4096]);
		out.close();
		File dump = new File(AppConfig.getAppLogPath(), "crash.dmp");
		out = new FileOutputStream(dump);
		out.write("trace".getBytes());
		out.close();
		start(SettingActivity.class);
		keys("DPAD_CENTER", "DPAD_CENTER");
		assertFalse(cache.exists());
		// Check for updates, the cache size, then feedback.
		for (int i = 0; i < 7; i++)
			keys("DPAD_DOWN");
		assertTrue(host.focus(), host.focus().contains("Feedback"));
		keys("DPAD_CENTER");
		// Exactly one upload names the dump, and the dump is deleted afterwards.
		assertEquals(1, requests("/log.aspx?f=crash.dmp"));
		assertFalse(dump.exists());
	}

	@Test
	public void searchPagesShowsHistoryFirstAndSendsNoEmptyKeyword() throws Exception {
		start(SearchActivity.class);
		assertTrue(host.texts().toString(), host.texts().contains("纪录片"));
		// Characters outside the allowed ones are dropped: no request for them alone, and the
		// keywords stay.
		keys("!!");
		assertEquals(0, requests("/search.aspx"));
		assertTrue(host.texts().toString(), host.texts().contains("纪录片"));
		keys("集锦");
		// The keyword travels as URL-encoded UTF-8, starting at pageid 0.
		assertEquals(1, requests("/search.aspx?keyword=%E9%9B%86%E9%94%A6&pageid=0"));
		keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
		// Nearing the end of the first page asks for the next one, and no page after the last.
		assertEquals(1, requests("/search.aspx?keyword=%E9%9B%86%E9%94%A6&pageid=4"));
		List<String> all = host.server.received();
		for (String request : all)
			if (request.startsWith("/search.aspx"))
				assertTrue(request, request.contains("pageid=0&") || request.contains("pageid=4&"));
		keys("DPAD_CENTER");
		assertTrue(host.front() instanceof PlayerActivity);
		// Three backs leave the player and the search screen; starting search again shows its
		// history with the last keyword first.
		keys("BACK", "BACK", "BACK");
		start(SearchActivity.class);
		List<String> texts = host.texts();
		// The chosen keyword, not a hot one, comes first.
		assertEquals(texts.toString(), "集锦", texts.get(texts.indexOf("You may want to search") + 1));
	}
}
