package com.belnovio.android.player;

import java.io.File;

/**
 * Stand-in for loading the player's native engine (the ffmpeg and anchor3jni libraries, and a
 * native library resource), which can't be had: the libraries are the device's Android builds and
 * this host can't map them. load takes the place of System.load for them: a library file that is
 * there and can be read counts as loaded; any other path fails as System.load does.
 */
public final class NativeEngine {
	private NativeEngine() {
	}

	public static void load(String path) {
		File file = new File(path);
		// Only existence and readability are checked; unlike System.load, nothing is linked, so a
		// native method whose library is loaded only this way still throws UnsatisfiedLinkError
		// when called.
		if (!file.isFile() || !file.canRead()) {
			throw new UnsatisfiedLinkError("Can't load library: " + path);
		}
	}
}
