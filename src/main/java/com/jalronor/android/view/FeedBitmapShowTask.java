package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

final class FeedBitmapShowTask implements Runnable {
	final FeedImageLoadTask task;
	final Bitmap bitmap;

	FeedBitmapShowTask(FeedImageLoadTask imageLoadTask, Bitmap _bitmap) {
		this.task = imageLoadTask;
		this.bitmap = _bitmap;
	}

	@Override
	public final void run() {
		// The cover's tag must still equal this URL, else nothing is changed; the view must be
		// attached, otherwise the cover is hidden and the bitmap not set.
		if (!this.task.url.equals(this.task.view.coverImage.getTag())) {
			return;
		}
		if (this.task.view.isDetached()) {
			this.task.view.coverImage.setVisibility(View.GONE);
			return;
		}
		this.task.view.coverImage.setVisibility(View.VISIBLE);
		this.task.view.coverImage.setImageBitmap(this.bitmap);
	}
}
