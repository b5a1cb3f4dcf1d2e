/*
 * Dismiss callback that clears ExitPopup's shared popupWindow field; it holds no state, so any
 * instance does the same.
 */
package com.jalronor.android.view.widget;

import android.widget.PopupWindow;

/**
 * Drops the static reference once the exit popup window is gone, however it was dismissed, so the
 * next show builds a new one.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // ResetFocusTask checks this field for null, so once it is cleared a pending task does
        // nothing.
        ExitPopup.popupWindow = null;
    }
}
