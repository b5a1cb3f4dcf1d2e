/*
 * Tracks the playback position against the length, jumps to the end on finish, and clears both on
 * destroy.
 */
package uiplugin;

import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;

/**
 * Stand-in for the UI plugin ("uiplugin"), a module from outside this tree, on the player screen.
 * It follows playback (the playing position against the length) and leaves keys, BACK, the
 * screen's exit and the end of the list to the player.
 */
public final class PlayerUIPlugin extends BaseUIPlugin implements IPlayerUIPlugin {
	private int position;
	private int max;

	@Override
	public boolean onPlayerEnd() {
		position = max;
		return false;
	}

	@Override
	public void onPlayerPositionChanged(int position, int max, Object extra) {
		this.position = position;
		this.max = max;
	}

	@Override
	public void onActivityDestory() {
		position = 0;
		max = 0;
	}
}
