/*
 * Makes ExitPopup's shared popupWindow focusable again, checking the field afresh when it runs so
 * that a dismissed or hidden popup is left alone.
 */
package com.jalronor.android.view.widget;

/**
 * Runs 50 ms after ExitPopup.releaseFocus and makes the shown popup focusable again, so it takes
 * key input back once the other window has had its turn.
 */
final class ResetFocusTask implements Runnable {

    @Override // java.lang.Runnable
    public final void run() {
        if (ExitPopup.popupWindow != null && ExitPopup.popupWindow.isShowing()) {
            try {
                ExitPopup.popupWindow.setFocusable(true);
                // update applies the changed focusable flag to the window that is already showing.
                ExitPopup.popupWindow.update();
            } catch (Throwable e) {
            }
        }
    }
}
