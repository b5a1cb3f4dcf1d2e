/*
 * loadLib and sync build the same path, libs/ in the app data folder plus
 * System.mapLibraryName("luaengine"), so the file sync stores is the one loadLib prefers. sync
 * never loads it; loadLib picks it up the next time it is called.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;

import org.json.JSONObject;

/**
 * Loads the native library behind LuaEngine.
 */
public final class LuaLibManager {
	private static final String LIB_NAME = "luaengine";

	/**
	 * Loads the copy that sync downloaded when there is one, else the one that came with the app.
	 * Throws UnsatisfiedLinkError when the library cannot be found.
	 */
	public static boolean loadLib() {
		File file = new File(new File(BaseSetting.getAppDataPath(), "libs"), System.mapLibraryName(LIB_NAME));
		if (file.exists()) {
			System.load(file.getAbsolutePath());
		} else {
			System.loadLibrary(LIB_NAME);
		}
		return true;
	}

	/**
	 * Takes the "luaengine" entry ({version, url, md5}) of the native library config: when its
	 * version is newer than the one recorded, downloads the library into the app's libs folder,
	 * checks its md5 and records the version. Blocks; a null config or entry does nothing.
	 */
	public static void sync(JSONObject config) {
		JSONObject info = config == null ? null : config.optJSONObject(LIB_NAME);
		if (info == null) {
			return;
		}
		int version = Utility.parseInt(info.opt("version"));
		String url = info.optString("url", "");
		String md5 = info.optString("md5", "");
		String versionKey = LIB_NAME + "_version";
		// Needs a strictly newer version plus both url and md5: with 2 recorded, version 3
		// proceeds and version 2 returns.
		if (version <= BaseSetting.getConfigInt(versionKey, 0) || Utility.stringIsEmpty(url) || Utility.stringIsEmpty(md5)) {
			return;
		}
		File dir = new File(BaseSetting.getAppDataPath(), "libs");
		dir.mkdirs();
		File file = new File(dir, System.mapLibraryName(LIB_NAME));
		File tmp = new File(dir, file.getName() + ".tmp");
		// Each step runs only if the one before succeeded, and the version is recorded last, so a
		// failed sync is tried again next time.
		if (HttpRequest.downloadFile(url, tmp.getAbsolutePath()) && md5.equalsIgnoreCase(MD5Util.getFileMD5Checksum(tmp))
				&& tmp.renameTo(file)) {
			BaseSetting.setConfig(versionKey, String.valueOf(version));
		}
		// Clears a failed download; after a successful rename there is no .tmp file left.
		tmp.delete();
	}
}
