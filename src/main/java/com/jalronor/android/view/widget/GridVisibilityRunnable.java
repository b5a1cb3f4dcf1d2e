/*
 * Reports the grid's first and last visible positions to its scroll listener's onRangeChanged. The
 * report is skipped while the grid's keyDown flag is set or no listener is registered.
 */
package com.jalronor.android.view.widget;

final class GridVisibilityRunnable implements Runnable {
    final MoliGridView grid;

    GridVisibilityRunnable(MoliGridView moliGridView) {
        this.grid = moliGridView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.grid.keyDown && this.grid.scrollListener != null) {
            this.grid.scrollListener.onRangeChanged(this.grid.getFirstVisiblePosition(), this.grid.getLastVisiblePosition());
        }
    }
}
