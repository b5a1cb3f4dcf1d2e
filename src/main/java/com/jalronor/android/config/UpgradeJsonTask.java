/*
 * Background task run by AppConfig.refreshSettings before the settings deadline passes; it parses
 * the saved config_upgrade_json and passes a JSONObject result to
 * UpgradeDialogHelper.checkUpgrade.
 */
package com.jalronor.android.config;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UpgradeDialogHelper;

import org.json.JSONObject;

final class UpgradeJsonTask implements Runnable {
	@Override
	public void run() {
		String fext_upgrade_json = AppConfig.getConfig("config_upgrade_json");
		Object upgradeJson = Utility.parseJSONObject(fext_upgrade_json);
		if (upgradeJson != null && upgradeJson instanceof JSONObject) {
			UpgradeDialogHelper.checkUpgrade((JSONObject)upgradeJson, false);
		}
	}
}
