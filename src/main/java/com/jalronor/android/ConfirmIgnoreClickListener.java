/*
 * Saves the version code taken from its owning listener, as text, under config_ignoreversion.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.config.AppConfig;

/**
 * Confirms ignoring the offered version (UpgradeIgnoreClickListener's question).
 */
final class ConfirmIgnoreClickListener implements View.OnClickListener {
	final UpgradeIgnoreClickListener owner;

	ConfirmIgnoreClickListener(UpgradeIgnoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		AppConfig.setConfig("config_ignoreversion", String.valueOf(owner.versionCode));
	}
}
