/*
 * Only drops the shared dialog reference, so closeDialog at the end of the download no longer
 * touches this dialog.
 */
package com.jalronor.android;

import android.view.View;

/**
 * "Download in background" on the upgrade download dialog: it closes, the download goes on and
 * installs when done.
 */
final class BackgroundDownloadClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		UpgradeDialogHelper.downloadDialog = null;
	}
}
