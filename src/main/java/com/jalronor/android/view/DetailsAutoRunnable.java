/*
 * Deferred task for the details scroll view; when run, it has that view's adapter refresh its
 * holders.
 */
package com.jalronor.android.view;

final class DetailsAutoRunnable implements Runnable {
	final MoliFVideoDetailsScrollView view;

	DetailsAutoRunnable(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void run() {
		// Refreshes only while attached with an adapter.
		if (!this.view.attached || this.view.adapter == null) {
			return;
		}
		this.view.adapter.refreshHolders();
	}
}
