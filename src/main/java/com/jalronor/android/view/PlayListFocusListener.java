/*
 * Shows the whole play list at full opacity while the watched view has focus and dims it to 40
 * percent when focus leaves, using ViewHelper.
 */
package com.jalronor.android.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

final class PlayListFocusListener implements View.OnFocusChangeListener {
   final FVideoPlayListlView playListView;

   PlayListFocusListener(FVideoPlayListlView playListView) {
      this.playListView = playListView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      FVideoPlayListlView listView = this.playListView;
      float alpha;
      if(hasFocus) {
         alpha = 1.0F;
      } else {
         alpha = 0.4F;
      }

      ViewHelper.setAlpha(listView, alpha);
   }
}
