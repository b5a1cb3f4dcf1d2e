/*
 * Moves the forced-selected look of a MoliGridView from its previously stored item view to its
 * current selected view. It then stores that view on the grid and reports the selection to the
 * grid's item-selected listener. Nothing happens while the grid is not attached.
 */
package com.jalronor.android.view.widget;

final class GridSelectRunnable implements Runnable {
    final MoliGridView grid;

    GridSelectRunnable(MoliGridView moliGridView) {
        this.grid = moliGridView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.grid.isAttached()) {
            if (this.grid.selectedItemView != null) {
                this.grid.selectedItemView.forceSelected(false);
            }
            // getSelectedView may return null; then the old view is only cleared and null is
            // stored on the grid.
            MoliGridItemView moliGridItemView = (MoliGridItemView) this.grid.getSelectedView();
            if (moliGridItemView != null) {
                moliGridItemView.forceSelected(true);
            }
            this.grid.selectedItemView = moliGridItemView;
            if (this.grid.itemSelectedListener != null) {
                // The listener gets the stored view, which may be null, and the grid's
                // selectedPosition field.
                this.grid.itemSelectedListener.onItemSelected(this.grid, this.grid.selectedItemView, this.grid.selectedPosition, this.grid.getSelectedItemId());
            }
        }
    }
}
