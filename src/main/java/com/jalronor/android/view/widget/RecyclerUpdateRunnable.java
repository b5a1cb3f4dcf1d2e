/*
 * Deferred task that calls MoliRecyclerView.refreshChildren on the recycler it was built with.
 */
package com.jalronor.android.view.widget;

final class RecyclerUpdateRunnable implements Runnable {
    final MoliRecyclerView recycler;

    RecyclerUpdateRunnable(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MoliRecyclerView.refreshChildren(this.recycler);
    }
}
