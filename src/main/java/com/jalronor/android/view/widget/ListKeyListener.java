/*
 * Key listener for MRListView that moves the list's selection one row per D-pad up or down press.
 * On each accepted press it moves the selector row and restarts the list's delayed fixPosRunnable.
 * It then smooth-scrolls the ListView to the new row and stores the new selectedPos, writing the
 * list's shared fields directly. The return value tells Android whether the key was consumed.
 */
package com.jalronor.android.view.widget;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

/**
 * Other keys than D-pad up and down go to list.keyListener, while up and down are consumed on both
 * press and release.
 */
final class ListKeyListener implements View.OnKeyListener {
    final MRListView list;

    ListKeyListener(MRListView listView) {
        this.list = listView;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int action = event.getAction();
        boolean handled = false;
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            // Counts as handled only if a listener exists and returns true; otherwise false is
            // returned and the event goes on to the ListView.
            if (this.list.onKeyListener != null && this.list.onKeyListener.onKey(view, keyCode, event)) {
                handled = true;
            }
        } else {
            if (action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    int nextPos = this.list.selectedPos + 1;
                    // Stops at the last row: with itemCount 5 and selectedPos 4, nextPos 5 is
                    // rejected. With scrollEnabled false nothing moves, but the key is still
                    // consumed.
                    if (nextPos < this.list.itemCount && this.list.scrollEnabled) {
                        MRListView.moveSelector(this.list, this.list.offsetIndex + 1);
                        // Removing before posting keeps at most one pending run, so presses less
                        // than 300 ms apart delay the snap until 300 ms after the last press.
                        this.list.listView.removeCallbacks(this.list.fixPosRunnable);
                        this.list.listView.postDelayed(this.list.fixPosRunnable, 300L);
                        // From API 11 the row is kept at offsetIndex * itemHeight from the top.
                        // Older releases only bring it into view.
                        if (Build.VERSION.SDK_INT >= 11) {
                            // offsetIndex is read after moveSelector has run.
                            this.list.listView.smoothScrollToPositionFromTop(nextPos, this.list.offsetIndex * this.list.itemHeight, 200);
                        } else {
                            this.list.listView.smoothScrollToPosition(nextPos);
                        }
                        // selectedPos changes at once while the scroll still animates, so a quick
                        // next press counts from the new row.
                        this.list.selectedPos = nextPos;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    int nextPos2 = this.list.selectedPos - 1;
                    // -1 means selectedPos was 0; with focusOutOnTop false nothing moves, yet the
                    // key still falls through to be consumed.
                    if (nextPos2 == -1) {
                        // at the top row the key is left unhandled so focus can move out
                        if (this.list.focusOutOnTop) {
                            return handled;
                        }
                    } else if (nextPos2 >= 0 && this.list.scrollEnabled) {
                        MRListView target = this.list;
                        int selector = 0;
                        // Row 0 gets selector 0; any other target gets one less than the current
                        // selector but at least 1. For example offsetIndex 3 gives 2, and
                        // offsetIndex 1 stays 1, so the selector reaches the top only when the
                        // first item is selected.
                        if (nextPos2 != 0) {
                            selector = Math.max(1, this.list.offsetIndex - 1);
                        }
                        MRListView.moveSelector(target, selector);
                        this.list.listView.removeCallbacks(this.list.fixPosRunnable);
                        this.list.listView.postDelayed(this.list.fixPosRunnable, 300L);
                        if (Build.VERSION.SDK_INT >= 11) {
                            this.list.listView.smoothScrollToPositionFromTop(nextPos2, this.list.offsetIndex * this.list.itemHeight, 200);
                        } else {
                            this.list.listView.smoothScrollToPosition(nextPos2);
                        }
                        this.list.selectedPos = nextPos2;
                    }
                }
            }
            // Reached also for rejected moves at either end of the list or with scrolling
            // disabled.
            handled = true;
        }
        return handled;
    }
}
