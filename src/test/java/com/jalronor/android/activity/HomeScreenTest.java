/*
 * Drives the home screen of a full launch by key names through AppHost and checks what ends up in
 * front: the front window's visible texts, the focused view's description, the container type and
 * the front activity. The start helper always starts the server before sending the launcher
 * intent. Each test calls it once, except the restart test, which closes the host and makes a new
 * process and a new host before calling it again. The front and collect helpers read only shown
 * TextViews of host.window(), so when a popup or dialog is open its texts are the ones returned.
 * The moveTo helper bounds focus searches, so a missing tile fails with the focused view in the
 * message.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.view.PlayHistoryView;
import com.jalronor.android.view.player.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The home screen's jobs, driven with keys through HomeActivity as the start command drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class HomeScreenTest {
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * The cast holds only because the launcher intent ends with HomeActivity in front; any other
	 * front activity throws ClassCastException.
	 */
	HomeActivity start() throws Exception {
		host.startServer();
		return (HomeActivity) host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
	}

	void keys(String... keys) throws Exception {
		for (String key : keys)
			host.step(key);
	}

	/** The texts of the window in front, a popup or dialog where one is open. */
	List<String> front() {
		List<String> texts = new java.util.ArrayList<String>();
		collect(host.window(), texts);
		return texts;
	}

	/**
	 * Depth-first walk: a view that isn't shown cuts off its whole subtree, empty texts are
	 * skipped, and children are visited in index order, so the list follows the layout's order.
	 */
	static void collect(android.view.View view, List<String> out) {
		if (!view.isShown())
			return;
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
			out.add(((android.widget.TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), out);
	}

	/** Presses key until the focused view shows text, at most times times. */
	void moveTo(String key, String text, int times) throws Exception {
		// Focus is checked before each press, so no key is pressed when it already matches; with
		// times 4 the key goes 0 to 4 times, and if none match, the assert prints the focused
		// view.
		for (int i = 0; i < times && !host.focus().contains(text); i++)
			keys(key);
		assertTrue(host.focus(), host.focus().contains(text));
	}

	/**
	 * The travel feed's tile (act 1), under the football tile: right to it (the history tiles
	 * between take focus once they show a played feed), then down.
	 */
	void openTravelFeed() throws Exception {
		// Up to four right presses, because history tiles may sit between and take focus.
		moveTo("DPAD_RIGHT", "足球联赛第12轮集锦", 4);
		keys("DPAD_DOWN", "DPAD_CENTER");
	}

	@Test
	public void menuItemsDependOnTheContainerAndOnAnUpgrade() throws Exception {
		HomeActivity home = start();
		// The stand-in offers a newer version: the upgrade item stands in the version's place.
		keys("MENU");
		// The menu popup is the front window here, so the list holds only the five menu items,
		// compared in order.
		assertEquals(Arrays.asList("Recently played", "My feeds", "Refresh", "Upgrade now", "Settings"), front());
		keys("BACK");
		// After BACK the front window is the activity's own decor view again, so the menu popup
		// has closed.
		assertEquals(home.getWindow().getDecorView(), host.window());
		// A feed's panel refreshes its list instead of the home data.
		openTravelFeed();
		// The open feed panel changes the container type from 1, the value seen after closing it
		// below, to 2, and the menu's third item then reads Refresh list.
		assertEquals(2, home.containerLayout.getContainerType());
		keys("MENU");
		assertEquals(Arrays.asList("Recently played", "My feeds", "Refresh list", "Upgrade now", "Settings"), front());
		keys("BACK", "BACK");
		// Without a newer version the version check stands there.
		AppConfig.setConfig("config_upgrade_json", "{\"version\":1,\"msg\":\"\",\"url\":\"\"}");
		keys("MENU");
		assertEquals(Arrays.asList("Recently played", "My feeds", "Refresh", "Version", "Settings"), front());
	}

	@Test
	public void menuOpensSettingsAndTheUpgrade() throws Exception {
		HomeActivity home = start();
		// Four rights from the first menu item reach Settings, which opens an activity; three
		// reach the upgrade item, which opens a window over home instead.
		keys("MENU", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(host.front() instanceof SettingActivity);
		keys("BACK");
		assertTrue(host.front() instanceof HomeActivity);
		keys("MENU", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(host.window() != home.getWindow().getDecorView());
		assertTrue(front().toString(), front().contains("Upgrade now"));
	}

	@Test
	public void backClosesAnOpenPanelBeforeTheExitPopupAsks() throws Exception {
		HomeActivity home = start();
		openTravelFeed();
		keys("BACK");
		assertEquals(1, home.containerLayout.getContainerType());
		assertEquals(home.getWindow().getDecorView(), host.window());
		// Back first brings focus to the first tile, then asks.
		keys("BACK", "BACK");
		// Focus starts on OK, so right then centre picks Cancel and keeps the app, while BACK then
		// centre picks OK and exits.
		assertTrue(front().toString(), front().containsAll(Arrays.asList("OK", "Cancel")));
		// Cancel keeps the app; OK exits it.
		keys("DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(home.getWindow().getDecorView(), host.window());
		keys("BACK", "DPAD_CENTER");
		assertTrue(host.exited());
	}

	@Test
	public void startedByAnotherAppBackTwiceQuicklyExits() throws Exception {
		host.startServer();
		// A VIEW intent carrying appName starts the app as opened by another app, which replaces
		// the exit popup with the double-back toast.
		host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalronor://open?appName=partner"))
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
		host.toasts();
		keys("BACK");
		assertEquals(Arrays.asList("Press Back again to exit"), host.toasts());
		// The first press's window has passed: the next single press only warns again.
		keys("BACK");
		assertFalse(host.exited());
		keys("2xBACK");
		assertTrue(host.exited());
	}

	@Test
	public void tilesOpenTheirPanelsAndScreens() throws Exception {
		HomeActivity home = start();
		// The last tab's tiles: the Mine channel, all history, all follows, settings, an activity.
		keys("DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT");
		// From the tiles, up reaches the tab bar and four rights the last tab; centre selects it
		// and down goes back into its tiles.
		assertTrue(host.focus(), host.focus().contains("[我的]"));
		keys("DPAD_CENTER", "DPAD_DOWN");
		moveTo("DPAD_LEFT", "我的收藏", 3);
		keys("DPAD_CENTER");
		// The favourites open container type 4; all history and all follows open PlayHistoryView
		// types 26 and 14, the same values OldScreensTest passes as the HomeEvent extra.
		assertEquals(4, home.containerLayout.getContainerType());
		keys("BACK");
		moveTo("DPAD_RIGHT", "全部历史", 1);
		keys("DPAD_CENTER");
		assertEquals(26, ((PlayHistoryView) home.containerLayout.getCurrentView()).getType());
		keys("BACK");
		moveTo("DPAD_DOWN", "全部关注", 1);
		keys("DPAD_CENTER");
		assertEquals(14, ((PlayHistoryView) home.containerLayout.getCurrentView()).getType());
		keys("BACK");
		moveTo("DPAD_RIGHT", "搜索", 1);
		keys("DPAD_CENTER");
		assertTrue(host.front() instanceof SearchActivity);
		keys("BACK");
		moveTo("DPAD_UP", "设置", 1);
		keys("DPAD_CENTER");
		assertTrue(host.front() instanceof SettingActivity);
		keys("BACK");
		// A video tile of the first tab plays in the home player.
		keys("DPAD_UP", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER", "DPAD_DOWN");
		moveTo("DPAD_RIGHT", "足球联赛第12轮集锦", 4);
		keys("DPAD_CENTER");
		assertTrue(PlayerManager.getInstance().isPlaying());
		assertEquals("足球联赛第12轮集锦", PlayerManager.getInstance().getPlayItem().title);
	}

	@Test
	public void feedPanelPagesToItsLastPageAndFavouritesTheFeed() throws Exception {
		start();
		openTravelFeed();
		keys("DPAD_RIGHT");
		// Six downs walk the feed list past its first page of four, so titles from both pages are
		// on screen.
		for (int i = 0; i < 6; i++)
			keys("DPAD_DOWN");
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("雪山徒步纪录片") && texts.contains("草原自驾之旅"));
		// Two pages of four (asked by the panel and by the feed's play list): the second says
		// it is the last, so no third is asked for.
		for (String request : host.server.received())
			if (request.startsWith("/feed.aspx?fid=f_travel"))
				assertTrue(request, request.contains("pageid=0&") || request.contains("pageid=4&"));
		// Seven ups climb back from the list to the panel's favourite button.
		keys("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP");
		assertTrue(host.focus(), host.focus().contains("favoriteButton"));
		keys("DPAD_CENTER");
		assertTrue(FVideoFeedFavorite.hasFavorite("f_travel"));
		// The favourite is stored locally and also reported to the server's favfeed path with the
		// feed id.
		assertTrue(host.server.received().toString(), host.server.received().toString().contains("/favfeed.aspx?fid=f_travel"));
	}

	@Test
	public void aFavouriteFeedAndThePlayedFeedSurviveARestart() throws Exception {
		start();
		openTravelFeed();
		keys("DPAD_RIGHT", "DPAD_UP", "DPAD_CENTER");
		host.close();
		// newProcess between close and the new host leaves the second launch only what was
		// persisted, so the feed must come back from storage.
		AppHost.newProcess();
		host = new AppHost();
		HomeActivity home = start();
		// Menu: My feeds, the Mine channel with the followed feeds and the history.
		keys("MENU", "DPAD_RIGHT", "DPAD_CENTER");
		assertTrue(host.texts().toString(), host.texts().contains("旅行见闻"));
		keys("BACK", "MENU", "DPAD_CENTER");
		assertTrue(host.texts().toString(), host.texts().contains("旅行见闻"));
		// Back closes the list of played feeds; the next Back stays on the home screen.
		keys("BACK", "BACK");
		assertEquals(1, home.containerLayout.getContainerType());
	}
}
