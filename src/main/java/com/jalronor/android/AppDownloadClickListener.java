/*
 * Handles a tap on a download dialog button. While a download for the app's package is still
 * registered in AppInstaller.downloadTasks, it asks the user to confirm quitting, and OK hands off
 * to CancelDownloadClickListener. With nothing running it just dismisses the dialog it was given.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class AppDownloadClickListener implements View.OnClickListener {
    final AppItem appItem;
    final Context context;
    final MoliDialogBuilder dialog;

    AppDownloadClickListener(AppItem appItem, Context context, MoliDialogBuilder moliDialogBuilder) {
        this.appItem = appItem;
        this.context = context;
        this.dialog = moliDialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        // The map is keyed by package name, so a running download of the same app counts, whatever
        // dialog started it.
        if (AppInstaller.downloadTasks.containsKey(this.appItem.packageName)) {
            Utility.showDialog(new MoliDialogBuilder(this.context, 2130903066).setTitle(R.string.downloading_confirm_quit).setButton(R.id.btn_ok, R.string.dialog_ok, new CancelDownloadClickListener(this)).setButton(R.id.btn_cancel, R.string.dialog_cancel, null).show(null));
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
