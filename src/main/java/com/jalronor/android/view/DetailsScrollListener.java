/*
 * Watches index changes in the details list and asks the view's callback to load more items when
 * the index nears the end.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.OnIndexChangedListener;

final class DetailsScrollListener implements OnIndexChangedListener {
	final MoliFVideoDetailsScrollView view;

	DetailsScrollListener(MoliFVideoDetailsScrollView detailsScrollView) {
		this.view = detailsScrollView;
	}

	@Override
	public final void onIndexChanged(int index) {
		// Loads more once fewer than 10 items remain, e.g. index 91 of 100.
		if (this.view.adapter.getRealItemCount() - index < 10) {
			// The trigger repeats on every later index change within the last 10.
			if (this.view.callback == null) {
				return;
			}
			this.view.callback.onTrigger();
		}
	}
}
