/*
 * Process-wide static helpers that the rest of the app calls without an instance. Activities
 * register themselves through addContext and removeContext, and the network, package and TV
 * queries read the stored application context, returning null, false or 0 when none is set. UI
 * work goes through one lazily built main-looper Handler and background work through one cached
 * thread pool. Parsing, URL, file and XML helpers catch their failures and return null, false or a
 * default instead of throwing. Platform answers such as the TV check and the library type are
 * worked out once and cached.
 */
package com.belnovio.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.common.LibType;
import com.belnovio.android.net.util.Reachability;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared helpers: the application context and the stack of live activities, UI and background
 * threads, lenient parsing, file, network and package queries, and debug logging.
 */
public class Utility
{
	/** Debug mode: turns on LogD and the debug-only features. Set by DebugEnableRunnable. */
	public static boolean DEBUG = false;
	/** App name that launched this session ("self" when started directly). */
	public static String LAUNCHER_APP = null;
	/** Random id of the current launch, sent with analytics events. */
	public static String SESSIONID_APP = null;
	/** Set once the app has reported its first activation. */
	public static boolean ACTIVATED = false;

	/**
	 * Compared with isMusicExt's argument ignoring case; entries have no leading dot.
	 */
	private static final String[] MUSIC_EXTS = { "mp3", "wma", "wav", "aac", "flac", "ape", "ogg", "m4a", "amr", "mid", "midi", "ra" };
	/**
	 * Extensions getSubTitles accepts, also without dots and compared ignoring case.
	 */
	private static final String[] SUBTITLE_EXTS = { "srt", "ass", "ssa", "smi", "sub" };

	/**
	 * Application context read by every system-service lookup here; null until setContext or the
	 * first addContext.
	 */
	private static Context sContext = null;
	/** Live activities, oldest first; the last one is the current context. */
	private static final List<Context> sContextList = new CopyOnWriteArrayList<Context>();
	/**
	 * Created on first use by getMainHandler, under the class lock.
	 */
	private static Handler sMainHandler = null;
	/**
	 * Cached pool: idle threads are reused and new ones made when all are busy, so tasks never
	 * wait in a queue.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	/**
	 * Filled by the first getLibType call and kept for the process.
	 */
	private static LibType sLibType = null;
	/**
	 * Null until isTV first runs with a context, then fixed for the process.
	 */
	private static Boolean sIsTV = null;
	/** Whether the user last used touch (true) or keys (false). */
	private static boolean sTouchMode = false;

	// ---- contexts ----

	public static Context getContext()
	{
		return sContext;
	}

	/**
	 * Replaces the application context outright, unlike addContext, which fills it only when
	 * empty.
	 */
	public static void setContext(Context context)
	{
		sContext = context;
	}

	public static void addContext(Context context)
	{
		// Null and an already listed context are ignored, so each activity appears once.
		if (context == null || sContextList.contains(context))
			return;
		sContextList.add(context);
		// The first registered context fills sContext with its application context, which outlives
		// any one activity.
		if (sContext == null)
			sContext = context.getApplicationContext();
	}

	public static void removeContext(Context context)
	{
		// Removing a context that was never added does nothing.
		sContextList.remove(context);
	}

	/** The shared list itself; callers iterate over a copy. */
	public static List<Context> getContextList()
	{
		// Iterating it sees a snapshot, and add or remove on the returned list changes the
		// registry itself.
		return sContextList;
	}

	public static int getContextSize()
	{
		return sContextList.size();
	}

	/** The most recently added live activity, or null when none is left. */
	public static Context getCurrentContext()
	{
		// Copying first makes the emptiness check and the get see the same contents even if
		// another thread removes an activity in between.
		List<Context> list = new ArrayList<Context>(sContextList);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public static boolean hasContextFinishing()
	{
		for (Context context : sContextList)
		{
			// Only Activity instances can be finishing; other contexts in the list are skipped.
			if (context instanceof Activity && ((Activity) context).isFinishing())
				return true;
		}
		return false;
	}

	// ---- threads ----

	public static synchronized Handler getMainHandler()
	{
		// Built on the main looper, so posted runnables run on the UI thread whichever thread
		// first asked for it.
		if (sMainHandler == null)
			sMainHandler = new Handler(Looper.getMainLooper());
		return sMainHandler;
	}

	public static boolean isInUIThread()
	{
		// True only on the main thread; a background thread with its own looper gives false.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Runs at once on the UI thread, otherwise posts it there. */
	public static void runInUIThread(Runnable runnable)
	{
		// On the UI thread the runnable has finished before this returns; elsewhere this returns
		// at once.
		if (isInUIThread())
			runnable.run();
		else
			getMainHandler().post(runnable);
	}

	public static void postInUIThread(Runnable runnable, long delayMillis)
	{
		// Always posts, even from the UI thread, so the runnable runs no sooner than delayMillis
		// later.
		getMainHandler().postDelayed(runnable, delayMillis);
	}

	/** Off the UI thread it runs at once; on it, it goes to a pooled background thread. */
	public static void runInBackground(Runnable runnable)
	{
		// Off the UI thread the caller blocks until the runnable has finished; no pool thread is
		// used there.
		if (isInUIThread())
			sExecutor.execute(runnable);
		else
			runnable.run();
	}

	/** Always runs on a pooled background thread and returns at once. */
	public static void runInBackgroundAsync(Runnable runnable)
	{
		sExecutor.execute(runnable);
	}

	// ---- logging ----

	public static void LogD(String tag, String msg)
	{
		// Debug lines are dropped unless DEBUG is set; String.valueOf turns a null message into
		// "null".
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg)
	{
		// Errors are logged whatever DEBUG says.
		Log.e(tag, String.valueOf(msg));
	}

	// ---- strings and parsing ----

	public static boolean stringIsEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static String checkNullString(String s)
	{
		return s == null ? "" : s;
	}

	/** Quotes doubled, for a value put between quotes in SQL text. */
	public static String getDBString(String s)
	{
		// Example: O'Neil becomes O''Neil; null becomes an empty string.
		return checkNullString(s).replace("'", "''");
	}

	public static String bytesToString(byte[] bytes)
	{
		// Decodes as UTF-8 regardless of the platform default.
		return bytes == null ? null : new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
	}

	/** A Number or its text, or null when the value is not a number. */
	private static Number toNumber(Object value)
	{
		// Number inputs pass through unchanged, so a Double 3.9 stays 3.9 until converted.
		if (value instanceof Number)
			return (Number) value;
		if (value == null)
			return null;
		try
		{
			// BigDecimal accepts trimmed text such as " 42 ", "-3.5" or "1e3"; anything else,
			// including "", throws and gives null.
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e)
		{
			return null;
		}
	}

	public static int parseInt(Object value)
	{
		// Text that is not a number gives 0.
		return parseInt(value, 0);
	}

	public static int parseInt(Object value, int defValue)
	{
		Number n = toNumber(value);
		// Decimals truncate toward zero: "3.9" gives 3 and "-3.9" gives -3.
		return n == null ? defValue : n.intValue();
	}

	public static long parseLong(Object value)
	{
		Number n = toNumber(value);
		// Null or non-numeric input gives 0, as in parseFloat below.
		return n == null ? 0 : n.longValue();
	}

	public static float parseFloat(Object value)
	{
		Number n = toNumber(value);
		return n == null ? 0 : n.floatValue();
	}

	public static boolean parseBoolean(Object value)
	{
		return parseBoolean(value, false);
	}

	/** Booleans, "true"/"false" in any case and numbers (non-zero is true); else the default. */
	public static boolean parseBoolean(Object value, boolean defValue)
	{
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value != null)
		{
			// The words are checked before numbers: "TRUE" gives true, "0" false, "2.5" true, and
			// "yes" the default.
			String s = value.toString().trim();
			if (s.equalsIgnoreCase("true"))
				return true;
			if (s.equalsIgnoreCase("false"))
				return false;
		}
		Number n = toNumber(value);
		return n == null ? defValue : n.doubleValue() != 0;
	}

	/** JSON text as JSONObject or JSONArray (or a plain value); null when empty or malformed. */
	public static Object parseJSONObject(String json)
	{
		if (stringIsEmpty(json))
			return null;
		try
		{
			// nextValue picks the type from the first character, so "[1]" gives a JSONArray and
			// "42" a number.
			return new JSONTokener(json).nextValue();
		} catch (Exception e)
		{
			return null;
		}
	}

	public static JSONObject toJSONObject(Map map)
	{
		return new JSONObject(map);
	}

	/** Seconds as "mm:ss", or "h:mm:ss" from one hour up. */
	public static String getTimeString(int seconds)
	{
		// Negative input shows as 00:00.
		if (seconds < 0)
			seconds = 0;
		// Example: 3725 seconds gives h=1, m=62%60=2, s=5, shown as "1:02:05"; 125 gives "02:05".
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}

	// ---- urls ----

	/** URL-encodes in UTF-8 (form encoding); null stays null. */
	public static String encode(String s)
	{
		try
		{
			// Form encoding: a space becomes "+", not "%20".
			return s == null ? null : URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e)
		{
			return s;
		}
	}

	/** URL-decodes in UTF-8; text that is not validly encoded comes back unchanged. */
	public static String decode(String s)
	{
		try
		{
			// "+" decodes to a space; a malformed escape such as "%zz" throws and the input is
			// returned as it was.
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		} catch (Exception e)
		{
			return s;
		}
	}

	/** Like JavaScript encodeURI: escapes everything except the characters a URI may contain. */
	public static String encodeURI(String s)
	{
		// Example: "a b/ä" becomes "a%20b/%C3%A4"; letters, digits and the listed characters stay
		// as they are.
		return Uri.encode(s, ";/?:@&=+$,-_.!~*'()#");
	}

	/** Adds a query string ("a=1&b=2") with '?' or '&' as the URL needs. */
	public static String appendUrlQuery(String url, String query)
	{
		if (stringIsEmpty(query))
			return url;
		if (stringIsEmpty(url))
			return query;
		// A URL already ending in '?' or '&' takes the query directly, so no empty parameter is
		// made.
		if (url.endsWith("?") || url.endsWith("&"))
			return url + query;
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	public static String getDomain(String url)
	{
		// Also null when the text has no host part.
		return url == null ? null : Uri.parse(url).getHost();
	}

	public static boolean isHttpUrl(String url)
	{
		if (url == null)
			return false;
		String s = url.toLowerCase();
		return s.startsWith("http://") || s.startsWith("https://");
	}

	/**
	 * Blocks the calling thread for up to 10 seconds to connect and 10 per read; any failure gives
	 * null.
	 */
	public static Bitmap GetBitmapByUrl(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try
			{
				// decodeStream gives null for data that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally
			{
				in.close();
			}
		} catch (Exception e)
		{
			return null;
		} finally
		{
			// The connection is released on every path.
			if (conn != null)
				conn.disconnect();
		}
	}

	// ---- files ----

	/** Joins two path parts with exactly one '/'. */
	public static String combinePath(String path1, String path2)
	{
		// Example: "a/" and "/b" give "a/b", as do "a" and "b"; an empty first part returns the
		// second, or "" for null.
		if (stringIsEmpty(path1))
			return checkNullString(path2);
		if (stringIsEmpty(path2))
			return path1;
		boolean end = path1.endsWith("/"), start = path2.startsWith("/");
		if (end && start)
			return path1 + path2.substring(1);
		return end || start ? path1 + path2 : path1 + "/" + path2;
	}

	public static boolean isFileExists(String path)
	{
		// Null or empty paths count as missing without touching the file system.
		return !stringIsEmpty(path) && new File(path).exists();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file)
	{
		deleteFile(file, true);
	}

	/** Deletes a file or folder; a folder's content goes first when recursive. */
	public static void deleteFile(File file, boolean recursive)
	{
		if (file == null || !file.exists())
			return;
		// Children go first because a folder must be empty for delete to succeed.
		if (recursive && file.isDirectory())
		{
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					deleteFile(child, true);
		}
		// delete's result is ignored, so a file that cannot be removed is left in place without
		// notice.
		file.delete();
	}

	/** Empties a folder but keeps it. */
	public static void clearFolder(String path)
	{
		// A path that is not a folder gives null from listFiles and nothing happens.
		File[] children = new File(path).listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child, true);
	}

	/** Moves a file into place, replacing the target. */
	public static boolean RenameFile(String from, String to)
	{
		File target = new File(to);
		// Deleting first lets renameTo succeed where an existing target would block it.
		if (target.exists())
			target.delete();
		return new File(from).renameTo(target);
	}

	public static boolean copyFile(String source, String target)
	{
		// Existing target files are overwritten.
		return copyFile(source, target, true);
	}

	/** Copies a file, or a folder with its content; an existing target file is kept unless overwrite. */
	public static boolean copyFile(String source, String target, boolean overwrite)
	{
		File src = new File(source), dst = new File(target);
		if (src.isDirectory())
		{
			// Folder copies create the target folder and keep going after a failed child; the
			// result is false if any child failed.
			dst.mkdirs();
			boolean ok = true;
			File[] children = src.listFiles();
			if (children != null)
				for (File child : children)
					ok &= copyFile(child.getAbsolutePath(), new File(dst, child.getName()).getAbsolutePath(), overwrite);
			return ok;
		}
		// A missing source, or an existing target with overwrite false, returns false without
		// writing.
		if (!src.exists() || (dst.exists() && !overwrite))
			return false;
		try
		{
			InputStream in = new FileInputStream(src);
			try
			{
				copyStream(in, dst);
			} finally
			{
				in.close();
			}
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/** Writes the stream to the file, creating its folder. */
	private static void copyStream(InputStream in, File target) throws java.io.IOException
	{
		// Missing parent folders are created, so targets in new folders work.
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		// FileOutputStream truncates an existing file, so the target is replaced, not appended to.
		OutputStream out = new FileOutputStream(target);
		try
		{
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
		} finally
		{
			out.close();
		}
	}

	/** Writes the text as UTF-8, replacing the file. */
	public static boolean saveFile(String path, String content)
	{
		try
		{
			// Null content writes an empty file.
			copyStream(new ByteArrayInputStream(checkNullString(content).getBytes("UTF-8")), new File(path));
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/** The file's text (UTF-8), or null when it cannot be read. */
	public static String readFile(String path)
	{
		try
		{
			InputStream in = new FileInputStream(path);
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0)
					out.write(buffer, 0, len);
				// The whole file is buffered before decoding, so multibyte characters split across
				// reads stay intact.
				return out.toString("UTF-8");
			} finally
			{
				in.close();
			}
		} catch (Exception e)
		{
			return null;
		}
	}

	/** Extracts every entry of the zip into the folder. */
	public static boolean unZipFile(String zipPath, String folder)
	{
		try
		{
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
			try
			{
				ZipEntry entry;
				// Canonical paths resolve "..", so each entry's real location can be compared with
				// the folder.
				String root = new File(folder).getCanonicalPath();
				while ((entry = in.getNextEntry()) != null)
				{
					File file = new File(folder, entry.getName());
					String path = file.getCanonicalPath();
					// An entry resolving outside the folder, such as "../x", stops extraction and
					// returns false; entries already written stay.
					if (!path.equals(root) && !path.startsWith(root + File.separator))
						throw new java.io.IOException("Entry outside target folder: " + entry.getName());
					// For files, copyStream reads only up to the end of the current entry, where
					// ZipInputStream reports end of stream.
					if (entry.isDirectory())
						file.mkdirs();
					else
						copyStream(in, file);
				}
			} finally
			{
				in.close();
			}
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	public static boolean isMusicExt(String ext)
	{
		// A null ext gives false, since equalsIgnoreCase(null) is false.
		for (String e : MUSIC_EXTS)
			if (e.equalsIgnoreCase(ext))
				return true;
		return false;
	}

	/**
	 * Subtitle files beside the video whose names start with the video's name, followed by the
	 * "none" label as the last choice.
	 */
	public static String[] getSubTitles(String videoPath, String noneLabel)
	{
		ArrayList<String> result = new ArrayList<String>();
		File video = new File(videoPath);
		String base = video.getName();
		int dot = base.lastIndexOf('.');
		// Only the last extension is cut: "movie.en.mkv" gives base "movie.en"; a name starting
		// with its only dot keeps it.
		if (dot > 0)
			base = base.substring(0, dot);
		File[] files = video.getParentFile() == null ? null : video.getParentFile().listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				String name = file.getName();
				int d = name.lastIndexOf('.');
				// Example: beside "movie.mkv", "movie.srt" and "movie.en.ASS" match, "other.srt"
				// does not.
				if (file.isFile() && d > 0 && name.startsWith(base))
					for (String e : SUBTITLE_EXTS)
						if (e.equalsIgnoreCase(name.substring(d + 1)))
							result.add(file.getAbsolutePath());
			}
		}
		// Sorting before the label is added keeps that label last.
		Collections.sort(result);
		result.add(noneLabel);
		return result.toArray(new String[result.size()]);
	}

	// ---- xml ----

	/** Parses XML text; null when empty or malformed. */
	public static Document getDocument(String xml)
	{
		if (stringIsEmpty(xml))
			return null;
		try
		{
			// Any parse failure, including an IOException, gives null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e)
		{
			return null;
		}
	}

	/** The first element with this tag anywhere in the document, or null. */
	public static Node getNode(Document document, String name)
	{
		// Tag names match exactly; "*" would match any element.
		NodeList list = document == null ? null : document.getElementsByTagName(name);
		return list == null || list.getLength() == 0 ? null : list.item(0);
	}

	// ---- network ----

	private static NetworkInfo getActiveNetwork()
	{
		Context context = getContext();
		if (context == null)
			return null;
		// getActiveNetworkInfo gives null when no network is active, which both checks treat as
		// offline.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** A network link is connected. */
	public static boolean checkRealNetwork()
	{
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/**
	 * A network is connected, and a mobile one only where playing over mobile data is allowed:
	 * settings row 5019 stores "NetworkConfig" true (the default) for "no".
	 */
	public static boolean checkNetwork()
	{
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected())
			return false;
		return info.getType() != ConnectivityManager.TYPE_MOBILE || !BaseSetting.getConfigBoolean("NetworkConfig", true);
	}

	/**
	 * The WiFi address while WiFi is on, else the first IPv4 address of an active, non-loopback
	 * interface, or null.
	 */
	public static InetAddress getCurrentIp()
	{
		// The WiFi address from Reachability wins over every interface.
		InetAddress wifi = Reachability.getInstance().getWifiIp();
		if (wifi != null)
			return wifi;
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				// Down and loopback interfaces are skipped; interfaces are taken in the order the
				// system lists them.
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress addr : Collections.list(ni.getInetAddresses()))
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress())
						return addr;
			}
		} catch (Exception e)
		{
		}
		// Also reached when enumeration throws or no interface has an IPv4 address.
		return null;
	}

	/** An IPv4 address from the little-endian int that WifiManager gives. */
	public static InetAddress intToInet(int ip)
	{
		// Lowest byte first: 0x0100A8C0 gives bytes C0 A8 00 01, that is 192.168.0.1.
		byte[] bytes = { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) };
		try
		{
			// getByAddress throws only for a wrong array length, which four bytes never are.
			return InetAddress.getByAddress(bytes);
		} catch (Exception e)
		{
			return null;
		}
	}

	// ---- ui ----

	/** Shows the dialog; a window that is already gone is ignored. */
	public static void showDialog(Dialog dialog)
	{
		if (dialog == null)
			return;
		try
		{
			// show() throws when the dialog's window is gone; that is swallowed so callers need no
			// check.
			dialog.show();
		} catch (Exception e)
		{
		}
	}

	public static void onTouchORKeyEvent(boolean touch)
	{
		sTouchMode = touch;
	}

	public static void isViewInTouchMode(boolean touchMode)
	{
		sTouchMode = touchMode;
	}

	// ---- platform and package ----

	/** A TV: television UI mode (as the manager or the configuration gives it), the TV/leanback feature, or no touchscreen. */
	public static boolean isTV()
	{
		if (sIsTV == null)
		{
			Context context = getContext();
			// Without a context the answer is true and is not cached, so a later call with a
			// context decides again.
			if (context == null)
				return true;
			UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			PackageManager pm = context.getPackageManager();
			// Any one of the five tests is enough; a device without a touchscreen counts as a TV.
			sIsTV = (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
					|| (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
					|| pm.hasSystemFeature("android.software.leanback")
					|| pm.hasSystemFeature("android.hardware.type.television")
					|| !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
		}
		return sIsTV;
	}

	/** Aliyun (YunOS) sets a yunos version or runs the "lemur" VM. */
	public static boolean isAliYunOS()
	{
		String vm = System.getProperty("java.vm.name");
		return (vm != null && vm.toLowerCase().contains("lemur")) || !stringIsEmpty(System.getProperty("ro.yunos.version"));
	}

	/** The standard app: this build is the JalroNor product. */
	public static AppType getAppType()
	{
		// Always this one value; nothing here reads the device or the build.
		return AppType.JalroNor;
	}

	/** Picked from the CPU: x86, 64-bit ARM or ARMv7 with NEON, ARMv7, else ARMv6. */
	public static synchronized LibType getLibType()
	{
		if (sLibType == null)
		{
			String abi = String.valueOf(Build.CPU_ABI);
			// Checked in order: "x86_64" matches x86 too, and arm64 ABIs use the ARMv7Neon
			// library.
			if (abi.startsWith("x86"))
				sLibType = LibType.X86;
			else if (abi.startsWith("arm64"))
				sLibType = LibType.ARMv7Neon;
			else if (abi.equals("armeabi-v7a"))
			{
				// "neon" or "asimd" among the listed CPU features selects the NEON library; an
				// unreadable file falls back to ARMv7.
				String cpuinfo = readFile("/proc/cpuinfo");
				sLibType = cpuinfo != null && (cpuinfo.contains("neon") || cpuinfo.contains("asimd")) ? LibType.ARMv7Neon : LibType.ARMv7;
			} else
				sLibType = LibType.ARMv6;
		}
		return sLibType;
	}

	public static String getLibSuffix()
	{
		// Suffix of the cached library type.
		return getLibType().suffix;
	}

	private static PackageInfo getPackageInfo()
	{
		Context context = getContext();
		try
		{
			// Flags 0 fetch only the basic fields, which include the version code and name.
			return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public static int getVersionCode()
	{
		PackageInfo info = getPackageInfo();
		// Without package info the code is 0.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName()
	{
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The version name with the version code, as reported in logs and stats: "1.0.1". */
	public static String getMoliVersionName()
	{
		// Example: name "2.3" with code 45 gives "2.3.45"; without package info the result is
		// ".0".
		return getVersionName() + "." + getVersionCode();
	}

	public static boolean isAppInstalled(String packageName)
	{
		Context context = getContext();
		if (context == null || stringIsEmpty(packageName))
			return false;
		try
		{
			// Any installed package resolves; NameNotFoundException means it is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** Opens the system installer for the apk. */
	public static void installApk(File apk, Context context)
	{
		// A null context falls back to the application context, which needs the NEW_TASK flag
		// below to start an activity.
		if (context == null)
			context = getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** This app's process is in the foreground. */
	public static boolean isTopRunning()
	{
		Context context = getContext();
		if (context == null)
			return false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The own process is found by pid; if it is missing from the list the answer is false.
		if (processes != null)
			for (ActivityManager.RunningAppProcessInfo p : processes)
				if (p.pid == android.os.Process.myPid())
					return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		return false;
	}

	/** The home screen (a launcher) is the top task. */
	public static boolean isHome()
	{
		Context context = getContext();
		if (context == null)
			return false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
			return false;
		String top = tasks.get(0).topActivity.getPackageName();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Every app that answers the HOME intent counts as a launcher, so any of them on top gives
		// true.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY))
			if (info.activityInfo != null && top.equals(info.activityInfo.packageName))
				return true;
		return false;
	}
}
