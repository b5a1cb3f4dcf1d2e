package com.jalronor.android.view.widget;

import com.belnovio.android.util.Utility;

/**
 * Runs after key scrolling settles. It snaps selectedPos to its selector row, for example a
 * offsetIndex of 2 and an itemHeight of 80 put it 160 from the top, and then reports the selection
 * with id 0.
 */
final class ListFixPositionRunnable implements Runnable {
    final MRListView list;

    ListFixPositionRunnable(MRListView listView) {
        this.list = listView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.list.listView != null && this.list.isReady()) {
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(this.list.selectedPos);
            objArr[1] = Integer.valueOf(this.list.offsetIndex);
            Utility.LogD("Debug", String.format("_fixPosRunnable _selectedPos=%d _selectorPos=%d", objArr));
            this.list.listView.setSelectionFromTop(this.list.selectedPos, this.list.offsetIndex * this.list.itemHeight);
            if (this.list.onItemSelectedListener != null) {
                this.list.onItemSelectedListener.onItemSelected(this.list.listView, this.list.getSelectedItemView(), this.list.selectedPos, 0L);
            }
        }
    }
}
