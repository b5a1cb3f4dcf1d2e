/*
 * Asks the selection listener to load more once the new index is within 10 of the data's end. For
 * example, with 50 items, index 41 (50 - 41 = 9) triggers it and index 40 does not.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.OnIndexChangedListener;

final class VideoScrollListener implements OnIndexChangedListener {
	
	final FVideoDetailsScrollView scrollView;

	VideoScrollListener(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onIndexChanged(int newIndex) {
		if (scrollView.adapter.getDataCount() - newIndex < 10) {
			if (scrollView.selectionListener != null) {
				scrollView.selectionListener.onLoadMore();
			}
		}
	}

}
