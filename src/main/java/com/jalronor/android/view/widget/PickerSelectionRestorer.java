/*
 * Runnable that reapplies a PickerListView's stored pendingPosition and pendingTop with
 * setSelectionFromTop, then has the picker refresh its selection state.
 */
package com.jalronor.android.view.widget;

final class PickerSelectionRestorer implements Runnable {
   final PickerListView picker;

   PickerSelectionRestorer(PickerListView picker) {
      this.picker = picker;
   }

   public final void run() {
      this.picker.setSelectionFromTop(this.picker.pendingPosition, this.picker.pendingTop);
      PickerListView.refreshSelection(this.picker);
   }
}
