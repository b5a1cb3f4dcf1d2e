/*
 * Deferred task that keeps a position captured at construction and selects it through selectItem
 * once the list is ready; otherwise the run does nothing.
 */
package com.jalronor.android.view.widget;

final class ListScrollRunnable implements Runnable {
    final int position;
    final MRListView view;

    ListScrollRunnable(MRListView listView, int i) {
        this.view = listView;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.view.isReady()) {
            this.view.selectItem(this.position);
        }
    }
}
