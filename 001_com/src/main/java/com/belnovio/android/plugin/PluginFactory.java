package com.belnovio.android.plugin;

import java.util.HashMap;

/**
 * Holds the plugins by name ("dataplugin", "uiplugin", "video_parser", "P2P_Player").
 */
public final class PluginFactory {
	public static final String VIDEO_PARSER = "video_parser";

	private static final PluginFactory INSTANCE = new PluginFactory();

	private final HashMap plugins = new HashMap();

	private PluginFactory() {
	}

	public static PluginFactory single() {
		return INSTANCE;
	}

	/**
	 * Null while no parser plugin has been loaded.
	 */
	public IVideoParser getParserPlugin() {
		synchronized (plugins) {
			return (IVideoParser) plugins.get(VIDEO_PARSER);
		}
	}
}
