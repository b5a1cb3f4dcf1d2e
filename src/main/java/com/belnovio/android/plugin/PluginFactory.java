/*
 * Two maps, each locked on itself: packages holds one PluginPackage per name, created on first
 * create, and plugins holds the entry object each package last loaded. sync fetches a newer
 * package file, reload instantiates its entry class, and install stores the result, also
 * registering a uiplugin as the Player screen's UI plugin and restarting a P2P player.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the plugins by name ("dataplugin", "uiplugin", "video_parser", "P2P_Player"). A plugin's
 * package is a small JSON file ({name, version, entry}) kept in the app's plugins folder; loading
 * it creates the entry class it names, which implements the plugin's type.
 */
public final class PluginFactory {
	public static final String VIDEO_PARSER = "video_parser";
	public static final String DATA_PLUGIN = "dataplugin";
	public static final String UI_PLUGIN = "uiplugin";
	public static final String P2P_PLAYER = "P2P_Player";

	private static final PluginFactory INSTANCE = new PluginFactory();

	private final HashMap plugins = new HashMap();
	private final HashMap packages = new HashMap();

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
	 * Null while no P2P player plugin has been loaded.
	 */
	public IP2PPlayer getP2PPlayer() {
		synchronized (plugins) {
			return (IP2PPlayer) plugins.get(P2P_PLAYER);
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
		// A Player plugin that does not implement IPlayerUIPlugin yields null here, while
		// getBaseUIPlugin still returns it.
		return plugin instanceof IPlayerUIPlugin ? (IPlayerUIPlugin) plugin : null;
	}

	/**
	 * The package of the plugin named name, which the settings' plugin list loads and updates.
	 */
	public IPlugin create(String name) {
		// Repeated calls with one name return the same PluginPackage, so its loaded entry and its
		// monitor are shared.
		synchronized (packages) {
			PluginPackage pkg = (PluginPackage) packages.get(name);
			if (pkg == null) {
				pkg = new PluginPackage(name);
				packages.put(name, pkg);
			}
			return pkg;
		}
	}

	/** Puts the plugin's entry object in place of the one loaded before, which is let go. */
	void install(String name, Object plugin) {
		Object old;
		synchronized (plugins) {
			// Only the put holds the lock; destroy and init below run outside it, so the getters
			// are not blocked while a plugin starts.
			old = plugins.put(name, plugin);
		}
		if (UI_PLUGIN.equals(name)) {
			UIPluginManager.single().setPlugin(UIPluginManager.UIPluginType.Player, (BaseUIPlugin) plugin);
		}
		// The replaced P2P player is destroyed before the new one's init runs.
		if (old instanceof IP2PPlayer) {
			((IP2PPlayer) old).destroy();
		}
		if (plugin instanceof IP2PPlayer) {
			((IP2PPlayer) plugin).init();
		}
	}

	/**
	 * One plugin's package in the plugins folder (NAME.json) and the entry object loaded from it.
	 */
	static final class PluginPackage implements IPlugin {
		private final String name;
		private Object entry;

		PluginPackage(String name) {
			this.name = name;
		}

		private File file() {
			return new File(new File(BaseSetting.getAppDataPath(), "plugins"), name + ".json");
		}

		/** The package's JSON when it is this plugin's, else null. */
		private JSONObject read(File file) {
			try {
				JSONObject json = new JSONObject(Utility.readFile(file.getAbsolutePath()));
				// A file whose name field differs or that lacks entry counts as absent, as does
				// any failure to read or parse it.
				return name.equals(json.optString("name")) && json.has("entry") ? json : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		public synchronized boolean isLoaded() {
			return entry != null;
		}

		@Override
		public synchronized void reload() {
			// With no valid package file, the previously loaded entry, if any, stays installed.
			JSONObject json = read(file());
			if (json == null) {
				return;
			}
			try {
				// forName resolves through this class's own loader, and newInstance needs a public
				// no-argument constructor; any Throwable from loading, creating or installing is
				// only logged.
				entry = Class.forName(json.getString("entry")).newInstance();
				PluginFactory.single().install(name, entry);
			} catch (Throwable e) {
				Utility.LogE("PluginFactory", "cannot load " + name + ": " + e);
			}
		}

		@Override
		public synchronized void sync(long version, String url) {
			File file = file();
			JSONObject installed = read(file);
			// With version 3 installed, sync(3, url) and sync(2, url) return at once, while
			// sync(5, url) downloads.
			if (installed != null && installed.optLong("version") >= version) {
				return;
			}
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			JSONObject json = HttpRequest.downloadFile(url, tmp.getAbsolutePath()) ? read(tmp) : null;
			// The downloaded file must name this plugin and carry exactly the requested version; a
			// file claiming 4 when 5 was asked for is thrown away.
			if (json != null && json.optLong("version") == version && tmp.renameTo(file)) {
				reload();
			}
			tmp.delete();
		}
	}
}
