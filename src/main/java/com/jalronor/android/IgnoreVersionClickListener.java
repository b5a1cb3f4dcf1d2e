/*
 * Stores the version code as a string under config_ignoreversion and drops UpgradeDialogHelper's
 * reference to the dialog; nothing here dismisses the dialog itself.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.config.AppConfig;

/**
 * "Ignore this version": the automatic check does not offer this version again.
 */
final class IgnoreVersionClickListener implements View.OnClickListener {
	final int versionCode;

	IgnoreVersionClickListener(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(View v) {
		UpgradeDialogHelper.upgradeDialog = null;
		AppConfig.setConfig("config_ignoreversion", String.valueOf(versionCode));
	}
}
