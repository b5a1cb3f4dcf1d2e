/*
 * PluginFactory.create returns each name's PluginPackage as this type; its sync calls reload only
 * once a newer package file is in place.
 */
package com.belnovio.android.plugin;

/**
 * A plugin package the server can update: its version and download url come with the settings.
 */
public interface IPlugin {
	boolean isLoaded();

	/**
	 * Loads the installed package again.
	 */
	void reload();

	/**
	 * Brings the installed package to version, downloading it from url when it is older.
	 */
	void sync(long version, String url);
}
