/*
 * Deferred task that re-runs updateSelectedItem on its recycler each time it is executed, with no
 * readiness check.
 */
package com.jalronor.android.view.widget;

final class RecyclerRelayoutRunnable implements Runnable {
    final MoliRecyclerView recycler;

    RecyclerRelayoutRunnable(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.recycler.updateSelectedItem();
    }
}
