/*
 * A click empties the shared upgrade dialog slot; this listener neither dismisses the dialog nor
 * does anything else.
 */
package com.jalronor.android;

import android.view.View;

/**
 * Back on the upgrade dialog: it closes like "later".
 */
final class UpgradeDialogCancelListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		UpgradeDialogHelper.upgradeDialog = null;
	}
}
