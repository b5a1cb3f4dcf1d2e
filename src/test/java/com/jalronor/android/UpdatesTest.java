/*
 * Checks what a fresh launch brings in from the local server, then the upgrade and app-install
 * paths. Before each test, launch resets NativeLibManager's load flags by reflection, nulls the
 * PlayerManager singleton and empties AppInstaller's pending list. It then starts the server and
 * launches through LauncherActivity, and tearDown closes the host afterwards. The tests read the
 * AppConfig values the launch stored and the intents recorded in host.sent.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.player.PlayerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** What the launch brings from the servers (settings, plugins, libraries, apps) and the upgrade. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class UpdatesTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own host.
	 */
	AppHost host = new AppHost();

	@Before
	public void launch() throws Exception {
		// Each test is a new process: no native library is loaded, no player made, no app pending.
		ReflectionHelpers.setStaticField(NativeLibManager.class, "ffmpegLoaded", false);
		ReflectionHelpers.setStaticField(NativeLibManager.class, "anchorLoaded", false);
		ReflectionHelpers.setStaticField(PlayerManager.class, "sInstance", null);
		AppInstaller.pendingApps.clear();
		host.startServer();
		host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class)));
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void launchAppliesSettingsLoadsPluginsAndLibrariesAndFetchesApps() throws Exception {
		// The settings response lands in AppConfig: its version, the index interval and one
		// plugin_url_ key per plugin naming that plugin's -1 json, after which the factory reports
		// each plugin loaded.
		assertEquals("3", AppConfig.getConfig("setting_version"));
		assertEquals("1380", AppConfig.getConfig("indexdata_interval"));
		for (String name : new String[] {"dataplugin", "uiplugin", "video_parser", "P2P_Player"}) {
			assertEquals("http://plugins.sites.example/plugin/" + name + "-1.json", AppConfig.getConfig("plugin_url_" + name));
			assertTrue(name, PluginFactory.single().create(name).isLoaded());
		}
		assertEquals("中国,北京,北京,电信", AppConfig.getConfig("config_ipinfo"));
		// The libraries were downloaded, checked and loaded, so the home player started.
		for (String lib : new String[] {"ffmpeg", "anchor3jni"}) {
			assertTrue(lib, new File(AppConfig.getLibDir(), NativeLibManager.libFileName(lib)).isFile());
			// The stored version is read with a default of 0, so a missing key fails the
			// comparison instead of throwing.
			assertEquals(201612021, AppConfig.getConfigInt(NativeLibManager.versionKey(lib), 0));
		}
		assertTrue(NativeLibManager.allLoaded() && PlayerManager.getInstance().isPlaying());
		// A newer version is shown by the banner; the server asks for no dialog at start.
		assertTrue(host.texts().contains("New version"));
		// Only the home window is open, so no upgrade dialog was stacked on it.
		assertEquals(1, host.windows().size());
		// The listed app is downloaded in the background and not installed unasked.
		File apk = new File(DisplayUtil.getApkDownloadDir(), "com.example.tvweather_3.apk");
		// Settles up to ten times until the apk passes 10240 bytes, giving the background download
		// time without an unbounded wait.
		for (int i = 0; i < 10 && apk.length() <= 10240; i++)
			host.settle();
		assertTrue(apk.length() > 10240);
		// host.sent holds the intents the app sent out; empty means no install was fired for the
		// downloaded app, and the list is printed if not.
		assertTrue(host.sent.toString(), host.sent.isEmpty());
	}

	@Test
	public void menuOffersTheNewerVersionAndInstallsItsApk() throws Exception {
		JSONObject offer = new JSONObject(AppConfig.getConfig("config_upgrade_json"));
		// The offer copied through toString and given the running version code is not an upgrade;
		// the copy leaves the stored offer unchanged for the steps below.
		assertFalse(UpgradeDialogHelper.checkUpgrade(new JSONObject(offer.toString()).put("version", Utility.getVersionCode()), true));
		host.step("MENU");
		for (int i = 0; i < 3; i++)
			host.step("DPAD_RIGHT");
		assertTrue(host.focus(), host.focus().contains("Upgrade now"));
		host.step("ENTER");
		assertTrue(host.texts().contains(offer.getString("msg")));
		host.step("ENTER");
		// The first sent intent is the install: the apk MIME type, a path ending in the package
		// name with version 2, and a file over 10 KiB, so a real download took place.
		Intent install = host.sent.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/com.jalronor.android_2.apk"));
		assertTrue(new File(install.getData().getPath()).length() > 10240);

		// Below the least version the server still supports, the offer can't be put off.
		assertTrue(UpgradeDialogHelper.checkUpgrade(offer.put("minVersion", 2), true));
		// With minVersion 2 checkUpgrade returned true; after settling, BACK leaves the message up
		// and no Later button is offered.
		host.settle();
		host.step("BACK");
		assertTrue(host.texts().contains(offer.getString("msg")));
		assertFalse(host.texts().contains("Later"));
	}

	@Test
	public void anAppItemInstallsAndOnceInstalledLaunches() throws Exception {
		// Settings version 3 is fetched directly to get its applist, whose first item is the app
		// the launch downloaded.
		JSONObject settings = new JSONObject(HttpRequest.httpRequestString(AppConfig.getSettingUrl(3)));
		AppItem item = AppItem.parseAppItems(settings.getJSONArray("applist")).get(0);
		// AppItemLauncher runs on the UI thread against the front activity; while the app is
		// missing it shows the item's info, and DPAD_CENTER then starts the install.
		Utility.runInUIThread(new AppItemLauncher(item, host.front()));
		host.settle();
		assertTrue(host.texts().contains(item.info));
		host.step("DPAD_CENTER");
		// Up to ten settles wait for the install intent to be recorded.
		for (int i = 0; i < 10 && host.sent.isEmpty(); i++)
			host.settle();
		assertTrue(host.sent.get(0).getData().getPath().endsWith("/com.example.tvweather_3.apk"));

		// The installer installed it: the item now launches the app.
		Utility.runInUIThread(new AppItemLauncher(item, host.front()));
		host.settle();
		assertEquals(new ComponentName(item.packageName, item.packageName + ".Main"), host.sent.get(1).getComponent());
	}
}
