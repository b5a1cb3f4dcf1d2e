/*
 * UI-thread step that sets the bitmap decoded by a CoverImageLoader on the player's cover image,
 * reaching the player through the loader's parent PlayerReadyTask.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;

final class CoverImageApplier implements Runnable
{
	final CoverImageLoader parentTask;
	final Bitmap bitmap;
	
	CoverImageApplier(CoverImageLoader parentTask, Bitmap bitmap)
	{
		this.parentTask = parentTask;
		this.bitmap = bitmap;
	}
	
	public final void run()
	{
		parentTask.parentTask.playerView.coverImage.setImageBitmap(bitmap);
	}

}
