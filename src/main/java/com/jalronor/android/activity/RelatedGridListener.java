/*
 * Only onReady acts, putting the related grid's selection on position 0. The chosen-item and range
 * callbacks are left empty.
 */
package com.jalronor.android.activity;

import android.widget.AdapterView;

import com.jalronor.android.view.widget.GridListener;

/** The related videos start at their first. */
final class RelatedGridListener implements GridListener {
	final WebVideoActivity activity;

	RelatedGridListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChosen(AdapterView adapterView, int position) {
	}

	@Override
	public final void onRangeChanged(int first, int last) {
	}

	@Override
	public final void onReady() {
		// Runs whenever the grid reports ready, so each new set of related videos starts with its
		// first cell selected.
		activity.relatedGridView.setSelection(0);
	}
}
