/*
 * Rebuilds the related-keywords panel of the search view. It removes the old entries and adds one
 * focusable, single-line TextView for each keyword, wiring in the search view's shared click and
 * focus listeners. It then shows the panel unless the hint is visible.
 */
package com.jalronor.android.view;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;

import java.util.ArrayList;

final class SearchKeywordsTask implements Runnable {
   final FVideoSearchResultView searchView;
   final ArrayList keywords;

   SearchKeywordsTask(FVideoSearchResultView searchView, ArrayList keywords) {
      this.searchView = searchView;
      this.keywords = keywords;
   }

   @Override
   public final void run() {
      if(this.searchView.itemContainer != null) {
         this.searchView.itemContainer.removeAllViews();
      }

      // A single WRAP_CONTENT params object with a scaled bottom margin of 24 is shared by every
      // keyword view.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      params.setMargins(0, 0, 0, DisplayUtil.scale(24));

      // at most 7 keywords are shown
      for(int i = 0; i < this.keywords.size() && i != 7; ++i) {
         TextView keywordView = new TextView(this.searchView.getContext());
         keywordView.setLayoutParams(params);
         keywordView.setPadding(DisplayUtil.scale(25), DisplayUtil.scale(20), DisplayUtil.scale(25), DisplayUtil.scale(20));
         // Gravity 17 centers the text, and text size unit 0 means the scaled size is given in
         // pixels.
         keywordView.setGravity(17);
         keywordView.setText((CharSequence)this.keywords.get(i));
         keywordView.setTextSize(0, DisplayUtil.scale(30));
         keywordView.setTextColor(this.searchView.getResources().getColor(2131230749));
         keywordView.setBackgroundResource(2130837599);
         keywordView.setFocusable(true);
         keywordView.setSingleLine();
         keywordView.setEllipsize(TextUtils.TruncateAt.END);
         // Each listener is attached only when it is set, so keyword views created while a
         // listener is null never get that listener.
         if(this.searchView.clickListener != null) {
            keywordView.setOnClickListener(this.searchView.clickListener);
         }

         if(this.searchView.focusListener != null) {
            keywordView.setOnFocusChangeListener(this.searchView.focusListener);
         }

         this.searchView.itemContainer.addView(keywordView);
      }

      if(!this.searchView.isHintVisible()) {
         this.searchView.showPanel();
      }

   }
}
