/*
 * Loads the poster bitmap for a URL through its image cache path, then posts two jobs to the UI
 * thread: SetImageTask shows the full image, and SaveImageTask sets a shrunken, blurred copy as
 * the background. Both jobs first check that the poster's tag still equals this URL.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.BitmapUtil;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class LoadImageTask implements Runnable {
   final FVideoFeedDetailView detailView;
   final String url;

   LoadImageTask(FVideoFeedDetailView detailView, String url) {
      this.detailView = detailView;
      this.url = url;
   }

   @Override
   public final void run() {
      String cachePath = CacheManager.getCachePath(this.url, CacheType.Image);
      Bitmap bitmap = BitmapLoader.loadBitmap(this.url, cachePath);
      // If playerReady is false, the loaded bitmap is recycled at once and nothing is posted.
      if(!this.detailView.playerReady) {
         if(bitmap != null) {
            bitmap.recycle();
         }

      } else if(bitmap != null) {
         Utility.runInUIThread(new SetImageTask(this, bitmap));
         // a shrunken, processed copy is used as the background
         Bitmap scaled = BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10);
         if(scaled != null) {
            Bitmap blurred = BitmapUtil.blurBitmap(scaled);
            // Only the blurred result is kept, so the scaled copy is recycled right after
            // blurring.
            scaled.recycle();
            Utility.runInUIThread(new SaveImageTask(this, blurred));
         }

      } else {
         // A failed load hides the poster on the UI thread.
         final FVideoFeedDetailView view = this.detailView;
         Utility.runInUIThread(new Runnable() {
            @Override
            public void run() {
               view.posterImage.setVisibility(View.GONE);
            }
         });
      }
   }
}
