/*
 * This is the background-thread half of a two-step image load. It resolves the image cache path
 * for the URL and loads the bitmap through that path. Any non-null result goes to a
 * BackgroundImageApplier posted to the UI thread, which checks the view's tag before applying it.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class BackgroundImageLoader implements Runnable
{
	final HomePlayerView playerView;
	final String url;
	final View targetView;
	
	BackgroundImageLoader(HomePlayerView playerView, String url, View targetView)
	{
		this.playerView = playerView;
		this.url = url;
		this.targetView = targetView;
	}
	
	public final void run()
	{
		String localPath = CacheManager.getCachePath(url, CacheType.Image);
		Bitmap bitmap = BitmapLoader.loadBitmap(url, localPath);
		// A null bitmap posts nothing, so the view keeps its current background.
		if (bitmap != null)
			Utility.runInUIThread(new BackgroundImageApplier(this, bitmap));
	}

}
