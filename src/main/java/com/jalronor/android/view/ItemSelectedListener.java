/*
 * Selects the detail view row that matches the newly selected adapter position; clearing the
 * selection does nothing.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final FVideoFeedDetailView detailView;

   ItemSelectedListener(FVideoFeedDetailView detailView) {
      this.detailView = detailView;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      FVideoFeedDetailView.selectRow(this.detailView, position);
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
