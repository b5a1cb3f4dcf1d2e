/*
 * Deferred task that, while the MoliHScrollView still holds focus, clears its layout-wait flag,
 * shows its focused child and scrolls to the target child, smoothly when asked.
 */
package com.jalronor.android.view.widget;

import android.view.View;

/**
 * Runs only if focus is still held. focusedChild must be non-null
 * here.
 */
final class ScrollShowRunnable implements Runnable {
    final MoliHScrollView view;
    final View targetChild;
    final boolean smooth;

    ScrollShowRunnable(MoliHScrollView moliHScrollView, View child, boolean z) {
        this.view = moliHScrollView;
        this.targetChild = child;
        this.smooth = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.view.isFocusHeld()) {
            this.view.waitingForLayout = false;
            // VISIBLE here undoes the INVISIBLE that ScrollHideRunnable sets on the same child.
            if (this.view.focusedChild != null)
                this.view.focusedChild.setVisibility(View.VISIBLE);
            this.view.scrollToChild(this.targetChild, this.smooth);
        }
    }
}
