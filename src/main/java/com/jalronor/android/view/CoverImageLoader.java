/*
 * Background task that decodes the current video's cover from its local image cache path. On
 * success it posts a CoverImageApplier to the UI thread.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class CoverImageLoader implements Runnable
{
	final PlayerReadyTask parentTask;
	
	CoverImageLoader(PlayerReadyTask parentTask)
	{
		this.parentTask = parentTask;
	}
	
	public final void run()
	{
		// currentVideo is read on the worker thread, so if it has been cleared by then nothing is
		// loaded.
		if (parentTask.playerView.currentVideo != null)
		{
			String localPath = CacheManager.getCachePath(parentTask.playerView.currentVideo.imageUrl, CacheType.Image);
			Bitmap bitmap = null;
			try
			{
				// Catching Throwable also covers Errors raised while decoding. The bitmap then
				// stays null and nothing is posted.
				bitmap = BitmapLoader.decodeBitmap(localPath, 1, null);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			if (bitmap != null)
				Utility.runInUIThread(new CoverImageApplier(this, bitmap));
		}
	}

}
