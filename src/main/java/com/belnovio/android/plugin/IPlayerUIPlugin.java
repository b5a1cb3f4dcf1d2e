package com.belnovio.android.plugin;

/**
 * What the player's UI plugin (the BaseUIPlugin of UIPluginManager.UIPluginType.Player) hears
 * about playback.
 */
public interface IPlayerUIPlugin {
	/**
	 * The list has played to its end. True when the plugin goes on itself, so the player screen
	 * stays open.
	 */
	boolean onPlayerEnd();

	/**
	 * The playing position against the length of the progress bar (both in milliseconds).
	 */
	void onPlayerPositionChanged(int position, int max, Object extra);
}
