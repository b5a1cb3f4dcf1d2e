package com.jalronor.android.view;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapLoader;

final class SaveImageTask implements Runnable {
   final LoadImageTask loadImageTask;
   final Bitmap bitmap;

   SaveImageTask(LoadImageTask loadImageTask, Bitmap bitmap) {
      this.loadImageTask = loadImageTask;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // Same tag and isDetached() check as SetImageTask. A dropped blurred bitmap is recycled here
      // because nothing else uses it.
      if(this.loadImageTask.url.equals(this.loadImageTask.detailView.posterImage.getTag()) && !this.loadImageTask.detailView.isDetached()) {
         if(this.bitmap != null) {
            BitmapLoader.setBackgroundBitmap(this.loadImageTask.detailView.posterBackground, this.bitmap);
         }

      } else {
         if(this.bitmap != null) {
            this.bitmap.recycle();
         }

      }
   }
}
