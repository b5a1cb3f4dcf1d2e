/*
 * A single HashMap keyed by UIPluginType, locked on itself for every read and write. setPlugin is
 * package-private, so code outside this package can only read it; PluginFactory.install fills the
 * Player entry.
 */
package com.belnovio.android.plugin;

import java.util.HashMap;

/**
 * Holds the UI plugins by the screen they serve, as PluginFactory loads them. While a screen has
 * none, getPlugin returns null and the screen takes its own built-in path.
 */
public final class UIPluginManager {
	/**
	 * The screens a UI plugin can serve.
	 */
	public static enum UIPluginType {
		Player
	}

	private static final UIPluginManager INSTANCE = new UIPluginManager();

	private final HashMap plugins = new HashMap();

	private UIPluginManager() {
	}

	public static UIPluginManager single() {
		return INSTANCE;
	}

	/**
	 * Null while no plugin for this screen has been loaded.
	 */
	public BaseUIPlugin getPlugin(UIPluginType type) {
		synchronized (plugins) {
			return (BaseUIPlugin) plugins.get(type);
		}
	}

	/**
	 * Storing null clears the screen's plugin, sending that screen back to its built-in path.
	 */
	void setPlugin(UIPluginType type, BaseUIPlugin plugin) {
		synchronized (plugins) {
			plugins.put(type, plugin);
		}
	}
}
