/*
 * Deferred task that sets the recycler's selected position to the value captured at construction,
 * with no readiness check.
 */
package com.jalronor.android.view.widget;

final class RecyclerSelectRunnable implements Runnable {
    final int position;
    final MoliRecyclerView recycler;

    RecyclerSelectRunnable(MoliRecyclerView moliRecyclerView, int i) {
        this.recycler = moliRecyclerView;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.recycler.setSelectedPosition(this.position);
    }
}
