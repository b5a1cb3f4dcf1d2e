package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

final class SetImageTask implements Runnable {
   final LoadImageTask loadImageTask;
   final Bitmap bitmap;

   SetImageTask(LoadImageTask loadImageTask, Bitmap bitmap) {
      this.loadImageTask = loadImageTask;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // A later load changes the tag, so a stale image is dropped here. It is applied only while
      // isDetached() is false.
      if(this.loadImageTask.url.equals(this.loadImageTask.detailView.posterImage.getTag()) && !this.loadImageTask.detailView.isDetached()) {
         this.loadImageTask.detailView.posterImage.setVisibility(View.VISIBLE);
         this.loadImageTask.detailView.posterImage.setImageBitmap(this.bitmap);
      } else {
         this.loadImageTask.detailView.posterImage.setVisibility(View.GONE);
      }
   }
}
