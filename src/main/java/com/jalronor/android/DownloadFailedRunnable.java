/*
 * Shown on the UI thread after a download error.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class DownloadFailedRunnable implements Runnable {

    final AppDownloadListener owner;

    DownloadFailedRunnable(AppDownloadListener appdownloadlistener) {
        this.owner = appdownloadlistener;
    }

    public final void run() {
        // onError posts no separate dismiss, so the progress dialog is closed here before the
        // error dialog is shown.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        Context context = Utility.getCurrentContext();
        // With no current context, the dialog is silently skipped.
        if (context != null) {
            MoliDialogBuilder moliDialog = (new MoliDialogBuilder(context, 0x7f03001a))
                    .setTitle(0x7f0a00a0)
                    .setConfirmButton(0x7f0a0008, null);
            Utility.showDialog(moliDialog.show((View.OnClickListener) null));
        }
    }
}
