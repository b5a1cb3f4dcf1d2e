/*
 * hasMethod lets a caller test a name before callMethod; callMethod and getData return plain
 * Object, which the caller casts.
 */
package com.belnovio.android.plugin;

/**
 * The data plugin ("dataplugin"): named methods and numbered data items that the app asks for
 * before it falls back to its own defaults.
 */
public interface IDataPlugin {
	boolean hasMethod(String name);

	/**
	 * Calls the named method with args; null when it has no answer.
	 */
	Object callMethod(String name, Object[] args);

	/**
	 * The data item with this id (e.g. 10007, 10008: log urls); null when the plugin has none.
	 */
	Object getData(int id, Object arg);
}
