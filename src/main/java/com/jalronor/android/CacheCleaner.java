/*
 * Static entry points around the cache folder path from AppConfig: an empty path means there is no
 * cache, isValid may create the folder, and clear raises a flag that is read through
 * shouldKillProcess.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;

/**
 * Looks after the app's cache folder: the periodic clean-up at start, the user's "clear cache"
 * (after which the process ends with its last screen, so no memory cache outlives the files), and
 * the checks of the folder's storage. Also answers for the versions of the native libraries.
 */
public final class CacheCleaner {
	/** Below this many free bytes on the cache's storage, space counts as low. */
	private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

	/**
	 * Once set, it stays set for the rest of the process; it is volatile so a value set on one
	 * thread is seen on others.
	 */
	private static volatile boolean killProcess = false;

	private CacheCleaner() {
	}

	/** Removes expired cache files when the clean-up interval has passed, and old app downloads. */
	public static void cleanUp() {
		CacheManager.cleanCache();
		AppInstaller.clearOldDownloads();
	}

	/** Deletes everything in the cache folder; the process then ends when its last screen closes. */
	public static void clear() {
		// The flag is raised even when there is no folder to clear.
		if (!isEmpty())
			Utility.clearFolder(AppConfig.getCachePath());
		killProcess = true;
	}

	public static boolean shouldKillProcess() {
		return killProcess;
	}

	/** True when there is no cache folder at all, e.g. its storage is not mounted. */
	public static boolean isEmpty() {
		return Utility.stringIsEmpty(AppConfig.getCachePath());
	}

	/** True when the cache folder exists, or can be made, and can be written. */
	public static boolean isValid() {
		if (isEmpty())
			return false;
		File dir = new File(AppConfig.getCachePath());
		// Creating the folder is a side effect of this check; a folder that cannot be written or
		// created gives false.
		return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}

	public static boolean isSpaceLow() {
		// The limit is 50 MB, that is 52,428,800 bytes; an invalid folder never counts as low.
		return isValid() && new File(AppConfig.getCachePath()).getUsableSpace() < MIN_FREE_SPACE;
	}

	/** The setting that holds the installed version of the named native library. */
	public static String getConfigKey(String libName) {
		return NativeLibManager.versionKey(libName);
	}

	/** The version of the native libraries that came with the app. */
	public static int getVersion() {
		return NativeLibManager.getLibVersion();
	}
}
