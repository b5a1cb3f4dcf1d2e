/*
 * Focus listener that starts the tag view's paging when the focused index comes near the end.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.OnIndexChangedListener;

/** As the rows near the end of the tag's videos show, its next page is fetched. */
final class TagVideoFocusListener implements OnIndexChangedListener {
	final FVideoTagRelatedView view;

	TagVideoFocusListener(FVideoTagRelatedView view) {
		this.view = view;
	}

	@Override
	public final void onIndexChanged(int index) {
		// Example: with 20 real items, index 18 or 19 asks for the next page; the call is posted
		// rather than made inside this callback.
		if (index >= view.listAdapter.getRealItemCount() - 2)
			view.post(new Runnable() {
				@Override
				public void run() {
					FVideoTagRelatedView.loadNextPage(view);
				}
			});
	}
}
