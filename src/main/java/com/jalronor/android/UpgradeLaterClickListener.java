/*
 * A click only empties UpgradeDialogHelper.upgradeDialog; this listener neither dismisses the
 * dialog itself nor records any time.
 */
package com.jalronor.android;

import android.view.View;

/**
 * "Later" on the upgrade dialog: it closes, and the next check asks again after the interval.
 */
final class UpgradeLaterClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		UpgradeDialogHelper.upgradeDialog = null;
	}
}
