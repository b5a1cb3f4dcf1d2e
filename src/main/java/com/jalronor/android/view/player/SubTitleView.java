/*
 * A TextView that keeps one line per track number in a SparseArray and rebuilds its whole text on
 * every change.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

/**
 * Subtitle lines over the video, one per track, shown in track order. setSubtitleText replaces a
 * track's line and an empty text removes it. The lines show at the subtitle size of the settings
 * (config_subtitle_size, setting 5010): a part of the text size that the layout gives.
 */
public class SubTitleView extends TextView {
	/** The subtitle sizes small, medium and large. */
	private static final float[] SIZES = {0.75f, 1f, 1.5f};

	private final SparseArray<String> lines = new SparseArray<String>();
	/**
	 * Read once at construction, so the layout's size stays the base and repeated setTextSize
	 * calls do not compound.
	 */
	private final float layoutSize = getTextSize();

	public SubTitleView(Context context) {
		super(context);
	}

	public SubTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setSubtitleText(int trackNum, String text) {
		// Empty or null text removes the track's line. Because the SparseArray is ordered by key,
		// setting tracks 2 and 0 puts track 0's line above track 2's.
		if (Utility.stringIsEmpty(text))
			lines.remove(trackNum);
		else
			lines.put(trackNum, text);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0)
				builder.append('\n');
			builder.append(lines.valueAt(i));
		}
		// The setting is read on every change and must be 0 to 2. For example, a 40 px layout size
		// at setting 2 gives 60 px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutSize * SIZES[AppConfig.getConfigInt("config_subtitle_size", 1)]);
		setText(builder.toString());
	}

	public final void clear() {
		lines.clear();
		// Only the text is cleared; the size stays as the last change set it.
		setText("");
	}
}
