/*
 * Checks that applying a settings payload with a plugin list makes PluginFactory load every plugin
 * named in it. The list names four plugins at one version, each with the package address Sites
 * gives, and is applied through ConfigApplyTask as server settings are. The factory must then hand
 * out the parser, P2P player, data and player-UI plugins, with the UI plugin shared with
 * UIPluginManager. A sync to an older version must keep the loaded parser instance, and an unknown
 * name must stay unloaded.
 */
package com.jalronor.android.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.util.Utility;
import com.belnovio.p2pplayer.P2PPlayerDelegate;
import com.belnovio.videoparser.VideoParserPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings' plugin list loads each plugin the program uses from its package. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadingTest {
	@Before
	public void setUp() {
		// The application context is set before any setting or plugin code runs, and Sites is
		// started before any package address is built.
		Utility.setContext(RuntimeEnvironment.getApplication());
		Sites.start();
	}

	@Test
	public void settingsPluginListLoadsEachPlugin() throws Exception {
		// The current time is used as the version so that it is larger than a version stored
		// earlier in the same JVM.
		long version = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		for (String name : new String[] {"dataplugin", "uiplugin", "video_parser", "P2P_Player"}) {
			list.put(new JSONObject().put("name", name).put("version", version).put("url", Sites.packageUrl(name, version)));
		}
		// The assertions right after rely on run() having loaded every plugin before it returns.
		new ConfigApplyTask(new JSONObject().put("plugin", list).toString()).run();

		PluginFactory factory = PluginFactory.single();
		assertTrue(factory.getParserPlugin() instanceof VideoParserPlugin);
		assertTrue(factory.getP2PPlayer() instanceof P2PPlayerDelegate);
		assertSame(factory.getP2PPlayer(), P2PPlayerDelegate.getInstance());
		assertNotNull(factory.getDataPlugin());
		assertNotNull(factory.getPlayerUIPlugin());
		assertSame(factory.getPlayerUIPlugin(), UIPluginManager.single().getPlugin(UIPluginManager.UIPluginType.Player));
		for (int i = 0; i < list.length(); i++) {
			assertTrue(factory.create(list.getJSONObject(i).getString("name")).isLoaded());
		}

		// An older version is not downloaded again, and a package that is not there loads nothing.
		IPlugin parser = factory.create("video_parser");
		// The parser instance is kept so that identity can show the sync to version - 1 replaced
		// nothing.
		Object loaded = factory.getParserPlugin();
		parser.sync(version - 1, Sites.packageUrl("video_parser", version - 1));
		assertSame(loaded, factory.getParserPlugin());
		IPlugin unknown = factory.create("no_such_plugin");
		unknown.sync(version, Sites.packageUrl("no_such_plugin", version));
		assertFalse(unknown.isLoaded());
	}
}
