/*
 * Deferred task that calls MRListView.reselectItem on its list, but only once the list reports
 * isReady.
 */
package com.jalronor.android.view.widget;

final class ListReselectRunnable implements Runnable {
    final MRListView list;

    ListReselectRunnable(MRListView listView) {
        this.list = listView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.list.isReady()) {
            MRListView.reselectItem(this.list);
        }
    }
}
