/*
 * Click handler for the exit popup's Cancel button: it keeps the popup it was built with and hands
 * every click to that popup's slideOutAndHide.
 */
package com.jalronor.android.view.widget;

import android.view.View;

/**
 * The Cancel button closes the exit popup the same way as Back: it slides out, then dismisses.
 */
final class ExitCancelListener implements View.OnClickListener {
    final ExitPopup popup;

    ExitCancelListener(ExitPopup exitPopup) {
        this.popup = exitPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.popup.slideOutAndHide();
    }
}
