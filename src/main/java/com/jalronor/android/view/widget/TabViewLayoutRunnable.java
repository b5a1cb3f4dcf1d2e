/*
 * Holds a TabHorizontalView and calls its layoutItems when the message queue reaches it, after the
 * current pass.
 */
package com.jalronor.android.view.widget;

/**
 * Posted from onSizeChanged: places the tabs again once the new size has reached them.
 */
final class TabViewLayoutRunnable implements Runnable {
    final TabHorizontalView tabView;

    TabViewLayoutRunnable(TabHorizontalView tabHorizontalView) {
        this.tabView = tabHorizontalView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.tabView.layoutItems();
    }
}
