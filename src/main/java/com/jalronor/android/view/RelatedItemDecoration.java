/*
 * An item decoration that adds only a bottom offset to every row of the related list.
 */
package com.jalronor.android.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalronor.android.ErrorReporter;

/** A gap of 8 (design pixels) below each related video. */
final class RelatedItemDecoration extends RecyclerView.ItemDecoration {
	final FVideoChannelPlayerView view;

	RelatedItemDecoration(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
		// The gap is ErrorReporter.scale(8), the same for every child whatever its position.
		outRect.set(0, 0, 0, ErrorReporter.scale(8));
	}
}
