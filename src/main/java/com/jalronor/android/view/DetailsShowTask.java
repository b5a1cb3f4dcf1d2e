package com.jalronor.android.view;

import android.view.View;

final class DetailsShowTask implements Runnable {
	final MoliFVideoDetailsScrollView view;
	final View child;
	final boolean flag;

	DetailsShowTask(MoliFVideoDetailsScrollView scrollView, View view, boolean flag) {
		this.view = scrollView;
		this.child = view;
		this.flag = flag;
	}

	@Override
	public final void run() {
		// Runs only while focus is still held: the wait for layout ends, the focus frame shows
		// again and the scroll to the child is retried.
		if (!this.view.isFocusHeld()) {
			return;
		}
		this.view.waitingForLayout = false;
		if (this.view.focusedChild != null) {
			this.view.focusedChild.setVisibility(View.VISIBLE);
		}
		this.view.scrollToChild(this.child, this.flag);
	}
}
