package com.jalronor.android.view.widget;

import android.view.View;

/**
 * Runs only while the focused state remains. The placeholder is shown
 * before scrolling to the child.
 */
final class MoliScrollShowRunnable implements Runnable {
    final MoliScrollView view;
    final View targetChild;
    final boolean smooth;

    MoliScrollShowRunnable(MoliScrollView moliScrollView, View child, boolean z) {
        this.view = moliScrollView;
        this.targetChild = child;
        this.smooth = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.view.hasFocusedState()) {
            MoliScrollView.clearPendingScroll(this.view);
            if (this.view.placeholderView != null)
                this.view.placeholderView.setVisibility(View.VISIBLE);
            this.view.scrollToChild(this.targetChild, this.smooth);
        }
    }
}
