/*
 * Most methods pass their arguments straight to DisplayUtil, so scaling, screen size and toasts
 * behave exactly as DisplayUtil's do. screenWidth and getScreenWidth make the same call, and so do
 * screenHeight and getScreenHeight. The class's own logic is small: the no-code reportError shows
 * a fixed string id, report opens the loading popup only for MRBaseActivity contexts, and the
 * definition badge lookup ignores its argument.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.jalronor.android.activity.MRBaseActivity;

/**
 * Second name of the screen and message helpers used by some screens: scaling, screen size and
 * error toasts are DisplayUtil's. Adds the loading popup and the definition badge lookup.
 */
public final class ErrorReporter {
	// R.string.loading_failed, pinned to this number by res/values/public.xml.
	private static final int STRING_LOADING_FAILED = 2131362232;

	public static int scale(int px) {
		return DisplayUtil.scale(px);
	}

	public static int scaleSize(int px) {
		return DisplayUtil.scaleSize(px);
	}

	/** Design pixels to screen pixels by the height ratio. */
	public static int scaleVertical(int px) {
		return DisplayUtil.scaleHeight(px);
	}

	public static int getScreenWidth() {
		return DisplayUtil.getScreenWidth();
	}

	public static int getScreenHeight() {
		return DisplayUtil.getScreenHeight();
	}

	public static int screenWidth() {
		return DisplayUtil.getScreenWidth();
	}

	public static int screenHeight() {
		return DisplayUtil.getScreenHeight();
	}

	public static boolean isDescendant(View parent, View view) {
		return DisplayUtil.isDescendant(parent, view);
	}

	public static void showNetworkError() {
		DisplayUtil.showNetworkError();
	}

	/** Data could not be loaded and there is no error code to tell why. */
	public static void reportError() {
		// Shows the fixed loading-failed text, while reportError(int) hands its code to
		// DisplayUtil.showRequestError instead.
		DisplayUtil.showToast(STRING_LOADING_FAILED);
	}

	public static void reportError(int errorCode) {
		DisplayUtil.showRequestError(errorCode);
	}

	/**
	 * Shows the loading popup on the screen that starts a request; the request's callback gets the
	 * same context to dismiss it. Other contexts show nothing.
	 */
	public static void report(Context context) {
		// Any other Context, including the application context or null, fails the instanceof
		// check, so a caller without a screen gets no popup and no error.
		if (context instanceof MRBaseActivity)
			((MRBaseActivity) context).showLoadingPopupSafely();
	}

	/**
	 * Drawable of the corner badge for a video definition code (VideoDefinition.intValue), or 0
	 * for no badge. The resources hold no definition badges, so every code gives 0 and the badge
	 * stays hidden.
	 */
	public static int getDefinitionIconRes(int definition) {
		return 0;
	}
}
