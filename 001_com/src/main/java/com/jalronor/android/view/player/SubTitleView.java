package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.belnovio.android.util.Utility;

/**
 * Subtitle lines over the video, one per track, shown in track order. setSubtitleText replaces a
 * track's line and an empty text removes it.
 */
public class SubTitleView extends TextView {
	private final SparseArray<String> lines = new SparseArray<String>();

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
		setText(builder.toString());
	}

	public final void clear() {
		lines.clear();
		setText("");
	}
}
