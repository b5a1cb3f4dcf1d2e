/*
 * The host app fills these hooks: database handles, native library loading, Samba dialogs and
 * download cache data. Every hook is abstract except CDN expansion and the ad action factory,
 * whose defaults return null. WebRequestTask and NetSharePlayHistory reach the hooks only through
 * Default and check it for null on every use, so the app must assign Default before those classes
 * need it.
 */
package com.belnovio.android.common;

import android.content.Context;

import com.belnovio.android.ads.AdActionFactory;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.SqlDatabase;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * What the library needs from the app it runs in: its database, its native player library, its
 * dialogs and its download cache. The app sets Default to its own subclass before the library is
 * used; while Default is null the library goes without these services.
 */
public abstract class BaseContentProvider
{
	/**
	 * Read without locking from pool threads, so assign it once at startup, before any request or
	 * history load runs.
	 */
	public static BaseContentProvider Default = null;

	/**
	 * A new handle on the app's database, which the caller closes; null when it cannot be opened.
	 */
	public abstract SqlDatabase getDB();

	/**
	 * Loads the native player library, which also holds the Samba client.
	 */
	public abstract void loadPlayerLibrary();

	/**
	 * The bundled smb.conf to copy for the Samba client, or null when there is none.
	 */
	public abstract InputStream getSmbConf();

	public abstract void showSambaErrorDialog(Context ctx, int error, Runnable onCompleted);

	public abstract void showSambaAuthoDialog(Context ctx, String path, SambaAuthorizeManager.SambaAuthorizeCallback callback);

	/**
	 * The local file of a downloaded item shared over UPnP.
	 */
	public abstract String getFilePathById(int id);

	/**
	 * The native handle of the download cache manager.
	 */
	public abstract int getCacheManager();

	/**
	 * Information on the download task taskid, read by the UPnP renderer as its first two
	 * entries; null when there is no such task.
	 */
	public abstract String[] getDownloading(int taskid);

	/**
	 * The CDN addresses to try in order for url. The default has no CDN, so callers use url
	 * itself.
	 */
	public ArrayList<String> convertCDNUrl(String url)
	{
		// WebRequestTask tries CDN hosts only when this returns more than one address. Null or a
		// single entry makes it fetch the plain url.
		return null;
	}

	/**
	 * A factory to use instead of the shared AdActionFactory; the default uses the shared one.
	 */
	public AdActionFactory getCustomAdActionFactory()
	{
		return null;
	}
}
