/*
 * Handles a click on a search result. For a video it records a click stat, notifies observers with
 * notify_playactivity_begin carrying the video, and saves the current keyword to input history.
 * Null items and items of other types are ignored.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.InputHistory;
import com.jalronor.android.view.widget.ItemIndexListener;

final class SearchItemClickListener implements ItemIndexListener {
   final FVideoSearchResultView searchView;

   SearchItemClickListener(FVideoSearchResultView searchView) {
      this.searchView = searchView;
   }

   @Override
   public final void onItemIndex(int position) {
      Object item = this.searchView.resultAdapter.getItemValue(position);
      if(item != null && item instanceof FVideo) {
         FVideo video = (FVideo)item;
         MoliStatHelper.recordAction("click_searchvideo", String.valueOf(video.id));
         ObserverManager.getInstance().notify("notify_playactivity_begin", null, video);
         InputHistory.insertInputRecord(this.searchView.keyword);
      }
   }
}
