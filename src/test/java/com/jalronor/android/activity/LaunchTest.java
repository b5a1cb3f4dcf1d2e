/*
 * Starts the app through LauncherActivity with MAIN or VIEW intents, as the platform would, and
 * checks the activity that ends up in front. launcherIntent names LauncherActivity explicitly, so
 * each test sees what it passes on to HomeActivity: the launch extra, the tab and tile texts, the
 * first focus and the query parameters copied into extras.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.jalronor.android.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The app starts as the platform starts it: launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class LaunchTest {
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		host.close();
	}

	Intent launcherIntent(String action) {
		return new Intent(action).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class));
	}

	@Test
	public void launchShowsTheStandInsTabsAndTilesOnTheHomeScreen() throws Exception {
		host.startServer();
		Activity front = host.start(launcherIntent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(front instanceof HomeActivity);
		// A launcher start arrives with launch set to 1; the extras bundle is printed if it
		// doesn't.
		assertEquals(front.getIntent().getExtras().toString(), 1, front.getIntent().getIntExtra("launch", 0));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐", "影视", "少儿", "生活")));
		assertTrue(texts.toString(), texts.contains("新闻速递"));
	}

	@Test
	public void dpadKeysMoveFocusAcrossTheTiles() throws Exception {
		host.startServer();
		host.start(launcherIntent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Focus starts on the first tile of the first tab.
		assertTrue(host.focus(), host.focus().contains("新闻速递"));
		host.step("DPAD_RIGHT");
		assertTrue(host.focus(), host.focus().contains("电影预告"));
		// Up leaves the tiles for the selected tab; down comes back to the tile that was left.
		host.step("DPAD_UP");
		assertTrue(host.focus(), host.focus().contains("[推荐]"));
		host.step("DPAD_DOWN");
		assertTrue(host.focus(), host.focus().contains("电影预告"));
		host.step("DPAD_LEFT");
		assertTrue(host.focus(), host.focus().contains("新闻速递"));
	}

	@Test
	public void viewIntentQueryParametersBecomeExtras() throws Exception {
		host.startServer();
		// The query keys come in mixed case: APPNAME arrives as appName and SearchType as
		// searchType, while an unknown key passes through as written; values stay strings, so 2
		// arrives as "2".
		Intent view = launcherIntent(Intent.ACTION_VIEW).setData(Uri.parse("jalronor://open?APPNAME=partner&SearchType=2&other=x"));
		Activity front = host.start(view);
		assertTrue(front instanceof HomeActivity);
		Intent intent = front.getIntent();
		assertEquals("partner", intent.getStringExtra("appName"));
		assertEquals("2", intent.getStringExtra("searchType"));
		assertEquals("x", intent.getStringExtra("other"));
		// Another app that starts this one marks it as the root of the task.
		assertEquals(1, intent.getIntExtra("isRoot", 0));
	}
}
