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
		// Does nothing until ready; sections are reset before content shows and the child appears.
		if (!this.view.isReady()) {
			return;
		}
		MoliFVideoDetailsScrollView.resetSectionViews(this.view);
		if (this.view.contentView != null) {
			this.view.contentView.setVisibility(View.VISIBLE);
		}
		this.view.showView(this.child, this.flag);
	}
}
