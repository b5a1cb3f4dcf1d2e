/*
 * Deferred step that, only while the details view is attached, selects the stored index in its
 * recycler view and makes that view visible.
 */
package com.jalronor.android.view;

import android.view.View;

final class DetailsShowRunnable implements Runnable {
	final MoliFVideoDetailsScrollView view;
	final int index;

	DetailsShowRunnable(MoliFVideoDetailsScrollView detailsScrollView, int index) {
		this.view = detailsScrollView;
		this.index = index;
	}

	@Override
	public final void run() {
		if (this.view.attached) {
			this.view.recyclerView.setSelectedPosition(this.index);
			this.view.recyclerView.setVisibility(View.VISIBLE);
			// Focus moves to the recycler only if tempFocusView still holds it, so focus that has
			// moved elsewhere in the meantime is left alone.
			if (this.view.tempFocusView.isFocused()) {
				this.view.recyclerView.requestFocus();
			}
		}
	}
}
