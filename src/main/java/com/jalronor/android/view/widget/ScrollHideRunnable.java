package com.jalronor.android.view.widget;

import android.view.View;

/**
 * Runs unconditionally. INVISIBLE keeps the child's layout space before the
 * listener hears of focus loss.
 */
final class ScrollHideRunnable implements Runnable {
    final MoliHScrollView view;

    ScrollHideRunnable(MoliHScrollView moliHScrollView) {
        this.view = moliHScrollView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.waitingForLayout = false;
        MoliHScrollView.clearFocusState(this.view);
        if (this.view.focusedChild != null) {
            this.view.focusedChild.setVisibility(View.INVISIBLE);
        }
        if (this.view.focusListener != null) {
            this.view.focusListener.onFocusChange(this.view, false);
        }
    }
}
