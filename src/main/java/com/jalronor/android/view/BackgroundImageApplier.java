/*
 * Puts a loaded bitmap on a view's background on the UI thread. It does this only if the view's
 * tag still equals the URL the loader fetched. Otherwise it recycles the bitmap and falls back to
 * a solid colour resource.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.jalronor.android.R;

final class BackgroundImageApplier implements Runnable
{
	final BackgroundImageLoader parentTask;
	final Bitmap bitmap;
	
	BackgroundImageApplier(BackgroundImageLoader parentTask, Bitmap bitmap)
	{
		this.parentTask = parentTask;
		this.bitmap = bitmap;
	}
	
	public final void run()
	{
		// The tag check drops the result when the view has since been tagged with a different URL.
		if (parentTask.url.equals(parentTask.targetView.getTag()))
		{
			BitmapDrawable drawable = new BitmapDrawable(parentTask.targetView.getResources(), bitmap);
			// View.setBackground exists only from API 16, so older levels need
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16)
				parentTask.targetView.setBackgroundDrawable(drawable);
			else
				parentTask.targetView.setBackground(drawable);
		}
		else
		{
			if (bitmap != null)
				bitmap.recycle();
			parentTask.targetView.setBackgroundColor(parentTask.targetView.getContext().getResources().getColor(R.color.poster_bg1));
		}
	}

}
