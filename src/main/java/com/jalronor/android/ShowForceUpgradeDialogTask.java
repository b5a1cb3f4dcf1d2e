/*
 * Builds and shows the forced upgrade dialog each time it runs, and replaces any upgrade dialog
 * already on screen. The dialog is kept in the shared slot UpgradeDialogHelper.upgradeDialog,
 * which the upgrade listeners also clear. Its single button hands the url and version code to
 * UpgradeDownloadClickListener.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

/**
 * This version is below the server's minimum: shows the upgrade dialog with the upgrade button
 * only; back does not close it.
 */
final class ShowForceUpgradeDialogTask implements Runnable {
	final int versionCode;
	final String message;
	final String url;

	ShowForceUpgradeDialogTask(int versionCode, String message, String url) {
		this.versionCode = versionCode;
		this.message = message;
		this.url = url;
	}

	@Override
	public final void run() {
		// The current context is tried first and Utility.getContext() is the fallback; if both are
		// null, the task does nothing.
		Context context = Utility.getCurrentContext();
		if (context == null) {
			context = Utility.getContext();
		}
		if (context == null) {
			return;
		}
		// The old dialog is dismissed before the shared slot is overwritten, so at most one
		// upgrade dialog stays on screen.
		if (UpgradeDialogHelper.upgradeDialog != null) {
			UpgradeDialogHelper.upgradeDialog.dismiss();
		}
		UpgradeDialogHelper.upgradeDialog = new MoliDialogBuilder(context, DisplayUtil.getScaledSize(564), (byte) 0)
				.setMessage(message)
				.setButton(2131165241, 2131361944, new UpgradeDownloadClickListener(url, versionCode));
		Utility.showDialog(UpgradeDialogHelper.upgradeDialog.buildDialog(null, false));
	}
}
