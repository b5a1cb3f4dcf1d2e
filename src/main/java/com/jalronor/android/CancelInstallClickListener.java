/*
 * Cancel handler for the install confirmation. It dismisses the owner's original dialog,
 * interrupts any running download thread for the item's package, and drops its entry from
 * AppInstaller.downloadTasks.
 */
package com.jalronor.android;

import android.view.View;

final class CancelInstallClickListener implements View.OnClickListener {

	final ConfirmInstallClickListener owner;

	CancelInstallClickListener(ConfirmInstallClickListener confirminstallclicklistener) {
		this.owner = confirminstallclicklistener;
	}

	public final void onClick(View view) {
		if (this.owner.dialog != null) {
			this.owner.dialog.dismiss();
		}
		DownloadTask downloadtask = AppInstaller.downloadTasks.get(this.owner.item.packageName);
		if (downloadtask != null && downloadtask.thread != null) {
			downloadtask.thread.interrupt();
		}
		AppInstaller.downloadTasks.remove(this.owner.item.packageName);
	}
}
