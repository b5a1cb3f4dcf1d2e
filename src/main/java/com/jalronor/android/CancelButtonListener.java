/*
 * Set as the OK button's handler once a download starts. It only closes the download dialog and
 * leaves the thread and its task entry alone.
 */
package com.jalronor.android;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final InstallButtonClickListener listener;

    CancelButtonListener(InstallButtonClickListener installButtonClickListener) {
        this.listener = installButtonClickListener;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener.dialog != null) {
            this.listener.dialog.dismiss();
        }
    }
}
