package com.belnovio.android.plugin;

import java.util.HashMap;

/**
 * Holds the plugins by name ("dataplugin", "uiplugin", "video_parser", "P2P_Player").
 */
public final class PluginFactory {
	public static final String VIDEO_PARSER = "video_parser";
	public static final String DATA_PLUGIN = "dataplugin";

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

	/**
	 * Null while no data plugin has been loaded.
	 */
	public IDataPlugin getDataPlugin() {
		synchronized (plugins) {
			return (IDataPlugin) plugins.get(DATA_PLUGIN);
		}
	}

	/**
	 * The UI plugin of this screen; null while none has been loaded.
	 */
	public BaseUIPlugin getBaseUIPlugin(UIPluginManager.UIPluginType type) {
		return UIPluginManager.single().getPlugin(type);
	}

	/**
	 * The player screen's UI plugin where it hears about playback; null while none has been loaded.
	 */
	public IPlayerUIPlugin getPlayerUIPlugin() {
		BaseUIPlugin plugin = getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		return plugin instanceof IPlayerUIPlugin ? (IPlayerUIPlugin) plugin : null;
	}

	/**
	 * The plugin held under name, which the settings may update; null while none has been loaded.
	 */
	public IPlugin create(String name) {
		synchronized (plugins) {
			Object plugin = plugins.get(name);
			return plugin instanceof IPlugin ? (IPlugin) plugin : null;
		}
	}
}
