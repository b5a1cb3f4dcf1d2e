/*
 * All settings live in the one private "config" preferences file, except three per-process caches:
 * the install id, whether this run created that id, and whether the native libraries are bundled.
 * The identity getters feed getSimpleArguments and getArgumentsWithoutRegion, which URL-encode
 * each value into the query string the servers receive. The folder getters derive paths from the
 * private files directory and create subfolders when first asked. Every method reaches the Context
 * through Utility.getContext on each call, so results change once the context is set.
 */
package com.belnovio.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.UUID;

/**
 * The settings store. Every setting is text kept under its name in the "config" shared
 * preferences, whether the user changed it or the server sent it; the typed getters parse that
 * text and fall back to the given default. Also gives the identity of this install that goes with
 * every request, and the app's folders. Before the context is set, reads give the defaults and
 * writes are dropped.
 */
public class BaseSetting
{
	/**
	 * Private mode, so only this app reads the file. Changing the name would leave every stored
	 * setting behind in the old file.
	 */
	private static final String PREFS_NAME = "config";
	private static final int PAGE_SIZE = 20;

	/**
	 * Needed only by the instance method isSplitScreen; every other member is static. The
	 * constructor is protected so the class can be subclassed.
	 */
	public static final BaseSetting instance = new BaseSetting();

	/**
	 * Filled once by getMyUUID under the class lock and never cleared within the process.
	 */
	private static String sUUID = null;
	/**
	 * Becomes true only when getMyUUID generates a fresh id in this process, so it is false again
	 * after a restart.
	 */
	private static boolean sNewUser = false;
	/**
	 * Boxed so that null means "not checked yet". hasDefaultLibs leaves it null while there is no
	 * context, so a later call repeats the check.
	 */
	private static Boolean sHasDefaultLibs = null;

	protected BaseSetting()
	{
	}

	/**
	 * Looked up on every call rather than cached, so settings start working as soon as Utility has
	 * a context.
	 */
	private static SharedPreferences getPrefs()
	{
		Context context = Utility.getContext();
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	// ---- settings ----

	/** The stored text, or null when the setting was never stored. */
	public static String getConfig(String key)
	{
		return getConfig(key, null);
	}

	public static String getConfig(String key, String defaultValue)
	{
		SharedPreferences prefs = getPrefs();
		return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
	}

	/** Stores value under key; a null value removes the setting. */
	public static void setConfig(String key, String value)
	{
		SharedPreferences prefs = getPrefs();
		// Without a context the write is dropped, not queued for later.
		if (prefs == null)
			return;
		// apply writes to disk in the background, but getConfig sees the new value immediately.
		if (value == null)
			prefs.edit().remove(key).apply();
		else
			prefs.edit().putString(key, value).apply();
	}

	public static int getConfigInt(String key)
	{
		return getConfigInt(key, 0);
	}

	/** The stored number, or defaultValue when there is none or it is not a number. */
	public static int getConfigInt(String key, int defaultValue)
	{
		// Example: a stored "42" gives 42, while "4x" or a missing setting gives defaultValue.
		return Utility.parseInt(getConfig(key), defaultValue);
	}

	public static boolean getConfigBoolean(String key)
	{
		return getConfigBoolean(key, false);
	}

	/** "true"/"false" or a number (non-zero is true); anything else gives defaultValue. */
	public static boolean getConfigBoolean(String key, boolean defaultValue)
	{
		// Example: "1" or "true" gives true, "0" gives false, and "yes" gives defaultValue.
		return Utility.parseBoolean(getConfig(key), defaultValue);
	}

	/** Whether the home screen shows the player and the feed side by side. Off by default. */
	public boolean isSplitScreen()
	{
		return getConfigBoolean("config_splitscreen", false);
	}

	// ---- identity ----

	/**
	 * The id of this install, made the first time it is asked for and kept in the settings.
	 */
	public static synchronized String getMyUUID()
	{
		// Synchronized so that two threads asking at once cannot each generate and store a
		// different id.
		if (sUUID == null)
		{
			String uuid = getConfig("config_uuid");
			// An empty stored value counts as missing and is replaced. Without a context a random
			// id is still made and cached for this run, but it cannot be stored.
			if (Utility.stringIsEmpty(uuid))
			{
				uuid = UUID.randomUUID().toString();
				setConfig("config_uuid", uuid);
				sNewUser = true;
			}
			sUUID = uuid;
		}
		return sUUID;
	}

	/** True in the run of the app that first made this install's id. */
	public static boolean isNewUser()
	{
		// Forces the id lookup first, because sNewUser is set only as a side effect of it.
		getMyUUID();
		return sNewUser;
	}

	/** The device's Android id, or the install id when the device has none. */
	public static String getDeviceID()
	{
		Context context = Utility.getContext();
		// An empty ANDROID_ID, or no context at all, falls back to the install id.
		String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return Utility.stringIsEmpty(id) ? getMyUUID() : id;
	}

	/** The signed-in user's id, empty when nobody is signed in. */
	public static String getUserID()
	{
		return getConfig("config_userid", "");
	}

	public static String getPackageName()
	{
		Context context = Utility.getContext();
		return context == null ? "" : context.getPackageName();
	}

	/** The market the app was published to, from the UMENG_CHANNEL meta-data; empty if unset. */
	public static String getMarketChannel()
	{
		Context context = Utility.getContext();
		if (context != null)
		{
			try
			{
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// GET_META_DATA is required, or metaData comes back null. String.valueOf is used
				// because a numeric meta-data value is returned as a number rather than a String.
				if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
					return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			} catch (PackageManager.NameNotFoundException e)
			{
			}
		}
		return "";
	}

	/** The app variant, as named to the server. */
	public static String getAppArg()
	{
		return Utility.getAppType().name();
	}

	/** The business group the server put this install in ("bus" setting); empty if none. */
	public static String getBus()
	{
		return getConfig("bus", "");
	}

	/** From the version name: one containing "dev" is a Dev build, "beta" a Beta build. */
	public static BuildType getBuildType()
	{
		// Order matters: a version name containing both words, such as "1.2-beta-dev", counts as
		// Dev.
		String version = Utility.getVersionName().toLowerCase();
		if (version.contains("dev"))
			return BuildType.Dev;
		if (version.contains("beta"))
			return BuildType.Beta;
		return BuildType.Official;
	}

	/** Items per page of paged server lists. */
	public static int getPageSize()
	{
		return PAGE_SIZE;
	}

	/** Whether the APK ships the native player libraries for this CPU itself. */
	public static synchronized boolean hasDefaultLibs()
	{
		if (sHasDefaultLibs == null)
		{
			Context context = Utility.getContext();
			// Returns without caching, so a call made after the context is set performs the real
			// check.
			if (context == null)
				return false;
			String dir = context.getApplicationInfo().nativeLibraryDir;
			// Example: if getLibSuffix returns "_v7neon", this looks for libffmpeg_v7neon.so in
			// the install's native library folder.
			sHasDefaultLibs = dir != null && new File(dir, System.mapLibraryName("ffmpeg" + Utility.getLibSuffix())).exists();
		}
		return sHasDefaultLibs;
	}

	// ---- request arguments ----

	/**
	 * The query arguments that identify this install and app to the servers:
	 * "version=..&uuid=..&deviceid=..&userid=..&app=..&market=..&os=..&model=..&devicetype=..".
	 * The region is not among them; callers that need it add "&region=".
	 */
	public static String getArgumentsWithoutRegion()
	{
		// The parameters come in this order: version, uuid and app from getSimpleArguments, then
		// deviceid, userid, market, os, model and devicetype. Every value is URL-encoded except
		// devicetype, which is always "tv" or "mobile".
		return getSimpleArguments()
				+ "&deviceid=" + Utility.encode(getDeviceID())
				+ "&userid=" + Utility.encode(getUserID())
				+ "&market=" + Utility.encode(getMarketChannel())
				+ "&os=" + Utility.encode(Build.VERSION.RELEASE)
				+ "&model=" + Utility.encode(Build.MODEL)
				+ "&devicetype=" + (Utility.isTV() ? "tv" : "mobile");
	}

	/**
	 * Returns exactly the string from getArgumentsWithoutRegion; no region is added here.
	 */
	public static String getArguments()
	{
		return getArgumentsWithoutRegion();
	}

	/** The short form: "version=..&uuid=..&app=..". */
	public static String getSimpleArguments()
	{
		return "version=" + Utility.encode(Utility.getMoliVersionName())
				+ "&uuid=" + Utility.encode(getMyUUID())
				+ "&app=" + Utility.encode(getAppArg());
	}

	// ---- folders ----

	/** The app's private files folder; empty before the context is set. */
	public static String getAppFilePath()
	{
		Context context = Utility.getContext();
		return context == null ? "" : context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Same folder as getAppFilePath; every named subfolder below is created inside it.
	 */
	public static String getAppDataPath()
	{
		return getAppFilePath();
	}

	public static String getCachePath()
	{
		Context context = Utility.getContext();
		return context == null ? "" : context.getCacheDir().getAbsolutePath();
	}

	public static String getAppLogPath()
	{
		return getFolder("log");
	}

	public static String getAdLogFolder()
	{
		return getFolder("adlog");
	}

	public static String getAdResFolder()
	{
		return getFolder("adres");
	}

	/** The folder the UPnP media server serves. */
	public static String getWebDir()
	{
		return getFolder("web");
	}

	public static String getUserPath()
	{
		return getFolder("user");
	}

	/** A folder under the app data folder, made if missing. */
	private static String getFolder(String name)
	{
		// Without a context there is no base folder, so "" is returned and nothing is created.
		if (Utility.stringIsEmpty(getAppDataPath()))
			return "";
		File folder = new File(Utility.combinePath(getAppDataPath(), name));
		// The path is returned whether or not mkdirs succeeds.
		if (!folder.exists())
			folder.mkdirs();
		return folder.getAbsolutePath();
	}
}
