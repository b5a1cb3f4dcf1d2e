package com.belnovio.android.plugin;

/**
 * Loads the native library behind LuaEngine.
 */
public final class LuaLibManager {
	private static final String LIB_NAME = "luaengine";

	/**
	 * Throws UnsatisfiedLinkError when the library cannot be found.
	 */
	public static boolean loadLib() {
		System.loadLibrary(LIB_NAME);
		return true;
	}
}
