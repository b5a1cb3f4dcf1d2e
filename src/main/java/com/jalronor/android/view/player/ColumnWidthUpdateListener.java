/*
 * Per-frame step of a column width animation: the animated value becomes the column's layout
 * width.
 */
package com.jalronor.android.view.player;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.jalronor.android.view.OptListView;

/**
 * Gives a menu column each width of its width animation.
 */
final class ColumnWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PlayerMenu menu;
	final OptListView column;

	ColumnWidthUpdateListener(PlayerMenu menu, OptListView column) {
		this.menu = menu;
		this.column = column;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.LayoutParams params = column.getLayoutParams();
		// The animator must produce Integer values, or this cast fails.
		params.width = (Integer) animation.getAnimatedValue();
		// The params are set back so the new width is applied in the next layout pass.
		column.setLayoutParams(params);
	}
}
