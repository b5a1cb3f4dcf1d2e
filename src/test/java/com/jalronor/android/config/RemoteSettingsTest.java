/*
 * Applies settings payloads through ConfigApplyTask and reads them back through AppConfig. The
 * first test checks that a setting_version only replaces stored settings when it is higher. The
 * second makes every domain point at a closed port and checks that refreshSettings falls back to
 * the backupdomain server and takes its settings.
 */
package com.jalronor.android.config;

import static org.junit.Assert.assertEquals;

import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.Utility;
import com.jalronor.android.host.AppHost;

import contentservice.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** The server settings: which version is applied, and the backup domains' config. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void onlyANewerSettingVersionReplacesTheStoredSettings() {
		// Version 5 stores 600. Version 4 is lower and leaves 600. Version 6 is higher and stores
		// 800.
		new ConfigApplyTask("{\"setting\":{\"setting_version\":5,\"indexdata_interval\":\"600\"}}").run();
		new ConfigApplyTask("{\"setting\":{\"setting_version\":4,\"indexdata_interval\":\"700\"}}").run();
		assertEquals("600", AppConfig.getConfig("indexdata_interval"));
		new ConfigApplyTask("{\"setting\":{\"setting_version\":6,\"indexdata_interval\":\"800\"}}").run();
		assertEquals("800", AppConfig.getConfig("indexdata_interval"));
		assertEquals(6, AppConfig.getConfigInt("setting_version", 0));
	}

	@Test
	public void whenTheSettingsServerIsDownABackupDomainNamesAnother() throws Exception {
		Sites.start();
		ContentServer server = ContentServer.start(0);
		// Binding port 0 and closing at once gives a port where connections are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AppHost.pointSettingsAt("127.0.0.1:" + closed.getLocalPort());
		AppConfig.setConfig("backupdomain", "127.0.0.1:" + server.getPort());
		// The refresh finishes in the background, so the loop polls up to 100 × 100 ms, about 10
		// s, until setting_version leaves 0.
		AppConfig.refreshSettings(true);
		for (int i = 0; i < 100 && AppConfig.getConfigInt("setting_version", 0) == 0; i++)
			Thread.sleep(100);
		server.stop();
		assertEquals("127.0.0.1:" + server.getPort(), AppConfig.getConfig("serverdomain"));
		assertEquals(3, AppConfig.getConfigInt("setting_version", 0));
	}
}
