/*
 * Deferred task that queries the recycler's first and last visible positions when its keyHeld flag
 * is clear and a keyHelper is set.
 */
package com.jalronor.android.view.widget;

final class RecyclerLayoutRunnable implements Runnable {
    final MoliRecyclerView recycler;

    RecyclerLayoutRunnable(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.recycler.keyHeld && this.recycler.keyHelper != null) {
            RecyclerScrollCallback callback = this.recycler.keyHelper;
            this.recycler.getFirstVisiblePosition();
            this.recycler.getLastVisiblePosition();
        }
    }
}
