/*
 * An empty RelativeLayout subclass that only forwards the three standard view constructors, so the
 * audio-only content can be declared and inflated from a layout.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * What the PlayerView shows instead of a picture while an audio-only item plays; its content
 * comes from the musicview layout.
 */
public class MusicView extends RelativeLayout {
	public MusicView(Context context) {
		super(context);
	}

	/**
	 * The inflater uses this two-argument form when the view is declared in XML.
	 */
	public MusicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
