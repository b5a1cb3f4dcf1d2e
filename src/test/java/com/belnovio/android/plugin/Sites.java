/*
 * Keeps one SiteServer for the whole JVM and routes plain HTTP through it by setting the proxy
 * system properties on every start call. load syncs a plugin through PluginFactory from a URL
 * built by packageUrl.
 */
package com.belnovio.android.plugin;

import sitesservice.SiteServer;

/**
 * Test helper: the sites stand-in, reached as the start command reaches it (the JVM's HTTP proxy
 * properties), and plugins loaded from it as the settings' plugin list loads them.
 */
public final class Sites {
	private static SiteServer server;

	public static synchronized void start() {
		// The server is started once on a free port (0); later calls only reapply the proxy
		// properties.
		if (server == null) {
			server = SiteServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** The package URL of a plugin at version, as the settings name it. */
	public static String packageUrl(String name, long version) {
		return "http://plugins.sites.example/plugin/" + name + "-" + version + ".json";
	}

	/** Syncs the plugin at a version newer than any synced before, which loads it. */
	public static synchronized void load(String name) {
		// The current time in milliseconds serves as the version, so each load is newer than the
		// previous one.
		long version = System.currentTimeMillis();
		PluginFactory.single().create(name).sync(version, packageUrl(name, version));
	}
}
