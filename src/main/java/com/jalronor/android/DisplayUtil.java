/*
 * Keeps lazily read screen metrics in static fields: the getters call ensureInitialized, which
 * reads them through the app context until a size is known, and every scale helper goes through
 * scaleWidth or scaleHeight. Toasts are posted to the UI thread with the application context.
 * Clock text is cached until it is refreshed, and the download folder is found or made on external
 * storage.
 */
package com.jalronor.android;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Environment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen helpers. Layout numbers in the code are pixels of a 1920x1080 design screen; the scale
 * methods turn them into pixels of the real screen. Also holds the clock text, the download folder
 * and the shared toasts.
 */
public final class DisplayUtil {
	/** Size of the design screen that the layout numbers are written for. */
	private static final float DESIGN_WIDTH = 1920f;
	private static final float DESIGN_HEIGHT = 1080f;

	// String ids, pinned to these numbers by res/values/public.xml.
	private static final int STRING_NETWORK_CONNECTERROR = 2131362043;
	private static final int STRING_LOADING_FAILED = 2131362232;
	private static final int STRING_LISTLOADCOMPLETE = 2131362006;
	private static final int STRING_LISTLOADCOMPLETE_PHONE = 2131362007;

	/**
	 * True only once both dimensions have been read as positive.
	 */
	private static boolean initialized = false;
	/**
	 * 0 until the display metrics are read; until then, scaling yields 0 for any input.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Decided in initialize; false until then.
	 */
	private static boolean lowMemory = false;
	/**
	 * Null until the first refresh; getTimeInfo fills it on demand.
	 */
	private static String timeInfo = null;

	/** Set once a light exercise record has been saved. */
	public static volatile boolean lightExerciseChanged = false;

	// ---- setup ----

	/**
	 * Reads the screen size and the memory class through the app context. Without a context, or
	 * while the display reports no size yet, it stays uninitialised and a later call tries again.
	 */
	public static synchronized void initialize() {
		Context context = Utility.getContext();
		if (context == null)
			return;
		// A missing ActivityManager leaves lowMemory false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The platform's low-RAM flag, or a heap of 64 MB or less per app.
		lowMemory = am != null && (am.isLowRamDevice() || am.getMemoryClass() <= 64);
		// The metrics are read before the check below, which decides whether later calls retry.
		updateMetrics();
		initialized = screenWidth > 0 && screenHeight > 0;
	}

	public static void ensureInitialized() {
		// This method is not synchronized itself, so two threads may both call initialize; that
		// method is synchronized, and a second run only re-reads the same values.
		if (!initialized)
			initialize();
	}

	public static void init() {
		ensureInitialized();
	}

	/** True once the screen size is known; asks again while it is not. */
	public static boolean isReady() {
		ensureInitialized();
		return initialized;
	}

	/** Re-reads the screen size, which changes with rotation or a new display mode. */
	public static synchronized void updateMetrics() {
		Context context = Utility.getContext();
		if (context == null)
			return;
		// The sizes follow the current orientation, so width and height swap on rotation.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	// ---- screen size and scaling ----

	public static int getScreenWidth() {
		ensureInitialized();
		return screenWidth;
	}

	public static int getScreenHeight() {
		ensureInitialized();
		return screenHeight;
	}

	/** Design pixels to screen pixels by the width ratio, e.g. 90 gives 60 on a 1280 wide screen. */
	public static int scaleWidth(int px) {
		// The product is an int before the float division: 100 on a 1280 wide screen is 128000 /
		// 1920 = 66.67, which rounds to 67.
		return Math.round(px * getScreenWidth() / DESIGN_WIDTH);
	}

	/** Design pixels to screen pixels by the height ratio. */
	public static int scaleHeight(int px) {
		// For instance, 90 on a 720 high screen gives 90 * 720 / 1080 = 60.
		return Math.round(px * getScreenHeight() / DESIGN_HEIGHT);
	}

	/**
	 * This alias and the ones below all scale by width, never by height.
	 */
	public static int scale(int px) {
		return scaleWidth(px);
	}

	public static int scaleSize(int px) {
		return scaleWidth(px);
	}

	public static int scalePx(int px) {
		return scaleWidth(px);
	}

	public static int getScaledSize(int px) {
		return scaleWidth(px);
	}

	/** Despite the name, it takes design pixels like scale. */
	public static int dpToPx(int px) {
		return scaleWidth(px);
	}

	/** A 1080p screen or larger. */
	public static boolean isHighResolution() {
		// The int width is compared with 1920f, so a width of exactly 1920 counts.
		return getScreenWidth() >= DESIGN_WIDTH;
	}

	public static boolean isLowMemory() {
		ensureInitialized();
		return lowMemory;
	}

	public static boolean isLowEndDevice() {
		return isLowMemory();
	}

	/**
	 * Phones and tablets keep a system bar at the bottom of the screen, so windows anchored to the
	 * bottom edge are lifted; a TV has none.
	 */
	public static boolean needsBottomOffset() {
		return !Utility.isTV();
	}

	// ---- views ----

	/** Whether view is parent itself or lies anywhere below it. */
	public static boolean isDescendant(View parent, View view) {
		// A null parent never contains anything, not even a null view.
		if (parent == null)
			return false;
		while (view != null) {
			if (view == parent)
				return true;
			ViewParent viewParent = view.getParent();
			// The walk stops at the first parent that is not a View, such as the window's root, or
			// at a null parent.
			view = viewParent instanceof View ? (View) viewParent : null;
		}
		return false;
	}

	public static boolean containsView(View parent, View view) {
		return isDescendant(parent, view);
	}

	/**
	 * Paints the text with a gradient from startColor to endColor, left to right for orientation
	 * 0 and top to bottom otherwise. Both colours 0 means no gradient was set.
	 */
	public static void applyGradient(int startColor, int endColor, int orientation, TextView view) {
		// A null view or an unset pair of colours leaves the current shader in place.
		if (view == null || (startColor == 0 && endColor == 0))
			return;
		TextPaint paint = view.getPaint();
		Shader shader;
		// A horizontal gradient spans the measured width of the whole text. A vertical one spans a
		// single line height, so with CLAMP every line past the first takes endColor.
		if (orientation == 0)
			shader = new LinearGradient(0, 0, paint.measureText(view.getText().toString()), 0,
					startColor, endColor, Shader.TileMode.CLAMP);
		else
			shader = new LinearGradient(0, 0, 0, view.getLineHeight(), startColor, endColor, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		view.invalidate();
	}

	// ---- messages ----

	/** A short toast, shown on the UI thread. A null context falls back to the app context. */
	public static void showToast(Context context, final String message) {
		// The application context outlives the screen, so a toast posted after the screen closes
		// still shows.
		final Context target = context != null ? context.getApplicationContext() : Utility.getContext();
		// An empty message, or no context at all, shows nothing.
		if (target == null || Utility.stringIsEmpty(message))
			return;
		// Posted to the UI thread because a toast must be made and shown on a thread with a
		// looper, and callers may be on any thread.
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(int resId) {
		Context context = Utility.getContext();
		if (context != null)
			showToast(context, context.getString(resId));
	}

	public static void showMessage(int resId) {
		showToast(resId);
	}

	public static void showNetworkError() {
		showToast(STRING_NETWORK_CONNECTERROR);
	}

	public static void showNoNetworkHint() {
		showNetworkError();
	}

	/**
	 * For a failed request: WebRequest's connection, timeout, I/O and DNS error ids (2, 3, 4, 7)
	 * show the network message, any other code the load failure.
	 */
	public static void showRequestError(int errorCode) {
		switch (errorCode) {
		case 2:
		case 3:
		case 4:
		case 7:
			showNetworkError();
			break;
		// Any other code, including 0 and negative values, shows the load failure.
		default:
			showToast(STRING_LOADING_FAILED);
		}
	}

	public static void showError(int errorCode) {
		showRequestError(errorCode);
	}

	/** A grid was pushed down past its last row with nothing more to load: the whole list is shown. */
	public static void notifyScrollIdle(Context context) {
		// TV and phone have different wording, picked by Utility.isTV.
		if (context != null)
			showToast(context, context.getString(Utility.isTV() ? STRING_LISTLOADCOMPLETE
					: STRING_LISTLOADCOMPLETE_PHONE));
	}

	// ---- clock ----

	/** The local time as the status bar shows it, e.g. "09:05". */
	public static String getCurrentTimeText() {
		// A new formatter is made per call, so no formatter instance is shared across threads; the
		// default locale and time zone apply.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}

	/** Today's date, e.g. "2016-03-08", kept to notice a new day. */
	public static String getServiceDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	public static void initTimeInfo() {
		refreshTimeInfo();
	}

	/** Takes the clock text that getTimeInfo hands out until the next refresh. */
	public static void refreshTimeInfo() {
		// Until the next call, getTimeInfo returns this text even as the minutes pass.
		timeInfo = getCurrentTimeText();
	}

	public static String getTimeInfo() {
		if (timeInfo == null)
			refreshTimeInfo();
		return timeInfo;
	}

	// ---- files ----

	/**
	 * The download folder on external storage, the one AppInstaller.clearOldDownloads cleans, made
	 * if missing. Empty when the storage cannot be written; callers then use the app's files folder.
	 */
	public static String getApkDownloadDir() {
		try {
			File root = Environment.getExternalStorageDirectory();
			// All four checks must pass; storage that is unmounted or read-only falls through to
			// the empty answer.
			if (root != null && root.exists() && root.canRead() && root.canWrite()) {
				// The canonical path resolves links; getCanonicalPath can throw IOException, which
				// the catch below handles.
				File dir = new File(root.getCanonicalPath() + "/download/.jalronor");
				if (dir.isDirectory() || dir.mkdirs())
					return dir.getAbsolutePath();
			}
		} catch (Exception e) {
			// Any exception is only printed, and the method still returns empty.
			e.printStackTrace();
		}
		return "";
	}

	public static String getDownloadDir() {
		return getApkDownloadDir();
	}

	public static String getDownloadPath() {
		return getApkDownloadDir();
	}

	/** A log or dump file worth sending: a file with content. */
	public static boolean isUploadReady(File file) {
		// Empty files are skipped, as are directories and missing files.
		return file != null && file.isFile() && file.length() > 0;
	}
}
