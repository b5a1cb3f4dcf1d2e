/*
 * Reuses all of PlayerController's session handling, keys and menu, and adds only a way to resize
 * itself. That lets the small player's overlay be sized to match the display area it covers.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The small player's controller: it shows the session's state over the video and covers the
 * player's display area, whose size follows the home player's style.
 */
public class OverlayPlayerController extends PlayerController {
	public OverlayPlayerController(Context context) {
		super(context);
	}

	public OverlayPlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlayPlayerController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setDisplaySize(int width, int height) {
		// The view must already have layout params, which it gets from being inflated into or
		// added to a parent. The existing params object is changed in place and then set again, so
		// its other fields, such as margins and rules, are kept.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		// setLayoutParams triggers a new layout pass, so the new width and height take effect.
		setLayoutParams(params);
	}
}
