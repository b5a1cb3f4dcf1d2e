/*
 * Clearing NativeLibManager.progressDialog makes the update, complete and error tasks skip the
 * dialog from then on.
 */
package com.jalronor.android;

import android.view.View;

/**
 * "Download in background": the dialog closes and the downloads go on without it.
 */
final class ProgressDialogListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NativeLibManager.progressDialog = null;
    }
}
