/*
 * RecyclerView decoration that gives every item the same right and bottom offset.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.ErrorReporter;

/** A gap of 12 (design pixels) right of and below each row of a video list. */
final class SpacingDecoration extends RecyclerView.ItemDecoration {
	final View view;

	SpacingDecoration(View view) {
		this.view = view;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
		// Left and top stay 0, so the gap falls only after each item, and both sides use
		// scale(12), so the two gaps always match.
		outRect.set(0, 0, ErrorReporter.scale(12), ErrorReporter.scale(12));
	}
}
