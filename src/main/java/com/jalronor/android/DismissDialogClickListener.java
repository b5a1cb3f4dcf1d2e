/*
 * Click handler that dismisses the dialog it was built with; with a null dialog the click does
 * nothing.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.view.widget.MoliDialogBuilder;

final class DismissDialogClickListener implements View.OnClickListener {

    final MoliDialogBuilder dialog;

    DismissDialogClickListener(MoliDialogBuilder moliDialog) {
        this.dialog = moliDialog;
    }

    public final void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
